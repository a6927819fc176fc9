/*
 * Declares the HTTP endpoints as a Retrofit interface that ApiProvider turns into a working
 * implementation. Its base URL ends in /api/main/v18/, so each relative path here resolves beneath
 * it. A method call only builds a Call, and nothing is sent until the caller runs execute or
 * enqueue on it. Several paths carry a fixed action query inside the annotation, and Retrofit
 * appends the @Query arguments after it with &. Request bodies are JsonObject or Address values
 * written by the Gson converter. Responses are parsed into the wrapper type named in each Call.
 */
package app.network

import app.network.response.AboutResponse
import app.network.response.AddressesResponse
import app.network.response.AppSettingsResponse
import app.network.response.AuthSessionResponse
import app.network.response.BonusReportsResponse
import app.network.response.ClientResponse
import app.network.response.CountriesResponse
import app.network.response.EmptyResponse
import app.network.response.FeedBacksResponse
import app.network.response.IntegerListResponse
import app.network.response.MapResponse
import app.network.response.MenuResponse
import app.network.response.MessageSettingsResponse
import app.network.response.NotificationsResponse
import app.network.response.OkResponse
import app.network.response.OrderFeedbacksResponse
import app.network.response.OrderLocationResponse
import app.network.response.OrdersResponse
import app.network.response.PaymentCheckResponse
import app.network.response.SalesResponse
import app.network.response.StatusCheckResponse
import app.network.response.StatusResponse
import app.network.response.SuccessStatusResponse
import app.network.response.TimeDifferenceResponse
import app.network.response.UntypedResponse
import app.network.response.ValidStatusResponse
import app.network.response.VacanciesResponse
import app.network.response.VersionResponse
import com.norneno.data.dto.address.Address
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    /**
     * A POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST("client/?action=sign_out")
    fun signOut(): Call<ClientResponse>

    // loads the translation file with the given id
    @GET("client/application/?action=translate")
    fun getTranslations(
        @Query("file_id")
        fileId: String = "30",
        @Query("timestamp")
        timestamp: Long
    ): Call<MapResponse>


    @GET("client/application/?action=time_synchronization")
    fun getTimeSync(
        @Query("timestamp")
        timestamp: Long
    ): Call<TimeDifferenceResponse>

    @GET("client/application/?action=settings")
    fun getSettings(
        @Query("timestamp")
        timestamp: Long
    ): Call<AppSettingsResponse>

    /**
     * Registration goes over GET, with the token passed as a query parameter in the URL.
     */
    @GET("client/application/?action=registration")
    fun register(@Query("token") token: String): Call<StatusCheckResponse>

    @GET("client/application/?action=unregistration")
    fun unregister(): Call<SuccessStatusResponse>

    /**
     * Both version strings are sent exactly as the caller supplies them.
     */
    @GET("client/application/?action=version")
    fun getVersion(
        @Query("current_version_os")
        currentVersionOs: String,
        @Query("current_version_app")
        currentVersionApp: String
    ): Call<VersionResponse>

    /**
     * Uses the same path and method as signIn; only the caller's JSON body and the parsed response
     * type differ.
     */
    @POST("client/")
    fun updateClient(
        @Body
        body: JsonObject,
        @Header("Content-Type")
        contentType: String = "application/json"
    ): Call<ClientResponse>

    @POST("client/")
    fun signIn(
        @Body
        body: JsonObject,
        @Header("Content-Type")
        contentType: String = "application/json"
    ): Call<AuthSessionResponse>

    @GET("client/?action=info")
    fun getClientInfo(
        @Query("timestamp")
        timestamp: Long
    ): Call<ClientResponse>

    /**
     * The Content-Type argument defaults to application/json and is sent along with the JSON body,
     * so callers usually leave it out; the same pattern applies to the other JsonObject posts.
     */
    @POST("firm/order/")
    fun sendOrder(
        @Body
        body: JsonObject,
        @Header("Content-Type")
        contentType: String = "application/json"
    ): Call<MessageSettingsResponse>

    /**
     * A POST whose only input is a query parameter, so the body is empty.
     */
    @POST("client/address/?action=delete")
    fun deleteAddress(@Query("address_id") addressId: Int): Call<OkResponse>

    @GET("client/history_orders/")
    fun getHistoryOrders(
        @Query("limit")
        limit: Int,
        @Query("last_receive_id")
        lastReceiveId: String?
    ): Call<OrdersResponse>

    @GET("client/?action=bonuses")
    fun getBonuses(
        @Query("limit")
        limit: Int,
        @Query("last_receive_id")
        lastReceiveId: String?,
        @Query("timestamp")
        timestamp: Long
    ): Call<BonusReportsResponse>

    /**
     * type is required and is sent as given, next to the same limit and last_receive_id parameters
     * used by the other list calls.
     */
    @GET("firm/feedback/")
    fun getFeedback(
        @Query("limit")
        limit: Int,
        @Query("last_receive_id")
        lastReceiveId: String?,
        @Query("timestamp")
        timestamp: Long,
        @Query("type")
        type: String
    ): Call<FeedBacksResponse>

    @GET("firm/vacancies")
    fun getVacancies(
        @Query("timestamp")
        timestamp: Long
    ): Call<VacanciesResponse>

    /**
     * Takes city_id, whereas getAbout and getBranches take district_id; each is sent as a plain
     * integer query value.
     */
    @GET("client/addresses/")
    fun getAddresses(
        @Query("timestamp")
        timestamp: Long,
        @Query("city_id")
        cityId: Int
    ): Call<AddressesResponse>

    @GET("firm/notifications/")
    fun getNotifications(
        @Query("timestamp")
        timestamp: Long,
        @Query("last_receive_id")
        lastReceiveId: String?,
        @Query("limit")
        limit: Int
    ): Call<NotificationsResponse>

    @GET("firm/special_offers/")
    fun getSpecialOffers(
        @Query("timestamp")
        timestamp: Long
    ): Call<SalesResponse>

    /**
     * Content-Type is fixed by the annotation here rather than passed as a parameter; the Address
     * is serialized by the Gson that ApiProvider.buildGson configures.
     */
    @Headers("Content-Type: application/json")
    @POST("client/address/")
    fun saveAddress(@Body address: Address): Call<OkResponse>

    @GET("firm/special_offers/?action=check_first_purchase_exist")
    fun getFirstPurchaseCheck(): Call<ValidStatusResponse>

    @GET("firm/special_offers/?action=check_offer_reuse")
    fun getSpecialOfferReuse(@Query("offer_id") id: String): Call<ValidStatusResponse>

    @GET("firm/special_offers/?action=check_promo_code_count")
    fun getPromoCodeCount(@Query("promo_code") promoCode: String): Call<ValidStatusResponse>

    @POST("payment/")
    fun sendWebOrder(
        @Body
        body: JsonObject,
        @Header("Content-Type")
        contentType: String = "application/json"
    ): Call<PaymentCheckResponse>

    @GET("firm/about/")
    fun getAbout(
        @Query("timestamp")
        timestamp: Long,
        @Query("district_id")
        districtId: Int
    ): Call<AboutResponse>

    @GET("firm/locations/")
    fun getLocations(
        @Query("timestamp")
        timestamp: Long
    ): Call<CountriesResponse>

    @GET("firm/branch/")
    fun getBranches(
        @Query("timestamp")
        timestamp: Long,
        @Query("district_id")
        districtId: Int
    ): Call<MenuResponse>

    @Multipart
    @POST("firm/feedback/?action=new")
    fun postFeedbackMultipart(
        @Query("text")
        text: String,
        @Query("status")
        status: String,
        @Query("order_id")
        orderId: String,
        @Part
        file: MultipartBody.Part
    ): Call<StatusResponse>

    /**
     * Same path and action as postFeedbackMultipart, but sent as a GET with no file part.
     */
    @GET("firm/feedback/?action=new")
    fun postFeedback(
        @Query("text")
        text: String,
        @Query("status")
        status: String,
        @Query("order_id")
        orderId: String
    ): Call<StatusResponse>

    @GET("firm/feedback/?action=orders")
    fun getFeedbackOrders(): Call<OrderFeedbacksResponse>

    @GET("client/history_orders/?action=location")
    fun getOrderLocation(@Query("order_id") orderId: String): Call<OrderLocationResponse>

    @POST("client/favorite_items/")
    fun updateFavoriteItems(
        @Body
        body: JsonObject,
        @Header("Content-Type")
        contentType: String = "application/json"
    ): Call<EmptyResponse>

    @GET("client/favorite_items")
    fun getFavoriteItems(): Call<IntegerListResponse>

    /**
     * As in postFeedbackMultipart, the fields are query parameters. A null email or message is
     * left out, while empty messenger strings are still sent as empty values.
     */
    @Multipart
    @POST("firm/vacancies/?action=new_candidate")
    fun postCandidate(
        @Query("vacancy_id")
        vacancyId: String,
        @Query("name")
        name: String,
        @Query("phone")
        phone: String,
        @Query("email")
        email: String?, @Query("message")
        message: String?,
        @Query("messenger_telegram")
        tgNumber: String,
        @Query("messenger_whatsapp")
        waNumber: String,
        @Query("messenger_viber")
        viberNumber: String,
        @Query("messenger_facebook")
        fbName: String,
        @Part
        file: MultipartBody.Part
    ): Call<UntypedResponse>
}
