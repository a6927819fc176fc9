/*
 * Builds and caches two ApiService instances: one created with forceDefault true and one with
 * false. The flag is passed both to the zone lookup that fills the base URL and to the
 * ApiInterceptor added to that service's HTTP client. Each getter builds its service on first use
 * and reuses it until clear or reset drops both. A zone or host change therefore takes effect only
 * on the next build. Every build uses a fresh Gson with the same adapter set.
 */
package app.network

import android.content.Context
import app.prefs.LocationPreferences
import com.norneno.data.dto.FieldError
import com.norneno.data.dto.Image
import com.norneno.data.dto.about.AboutWorkTime
import com.norneno.data.dto.about.SocialNetwork
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.dto.settings.FBSettings
import com.norneno.data.ws.serializers.AboutWorkTimeWeekSerializer
import com.norneno.data.ws.serializers.DateSerializer
import com.norneno.data.ws.serializers.FBSettingsSerializer
import com.norneno.data.ws.serializers.FieldErrorSerializer
import com.norneno.data.ws.serializers.ImageSerializer
import com.norneno.data.ws.serializers.SocialNetworkSerializer
import com.norneno.data.ws.serializers.TimePeriodSerializer
import com.norneno.data.ws.serializers.WorkTimeWeekSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

object ApiProvider {
    val instance get() = this

    /** System property that replaces the API host, e.g. http://127.0.0.1:8080 for a server on this machine */
    const val API_HOST_PROPERTY = "api.host"

    /**
     * Lazily built service for forceDefault = true; it stays null until getDefaultApi runs, and
     * clear sets it back to null.
     */
    private var defaultApi: ApiService? = null
    private var liveApi: ApiService? = null

    /**
     * Dropping both references makes the next getter call rebuild Retrofit, which reads the host
     * property and the zone again at that time.
     */
    fun clear() {
        liveApi = null
        defaultApi = null
    }

    fun reset() = clear()

    fun getDefaultApi(context: Context): ApiService {
        if (defaultApi == null) {
            // Built once; later calls return this same instance even if the zone has changed
            // since.
            defaultApi = buildRetrofit(context, true).create(ApiService::class.java)
        }
        return defaultApi as ApiService
    }

    fun getLiveApi(context: Context): ApiService {
        if (liveApi == null) {
            liveApi = buildRetrofit(context, false).create(ApiService::class.java)
        }
        return liveApi as ApiService
    }

    private fun buildRetrofit(context: Context, forceDefault: Boolean): Retrofit {
        val converterFactory = GsonConverterFactory.create(buildGson())
        val builder = Retrofit.Builder()
        builder.addConverterFactory(converterFactory)

        val baseUrl: String = String.format(
            System.getProperty(API_HOST_PROPERTY, "https://%1\$s.orders.example") + "/api/main/v18/",
            LocationPreferences.instance.getZone(forceDefault)
        )
        builder.baseUrl(baseUrl)
        builder.client(buildHttpClient(context, forceDefault))
        return builder.build()
    }

    private fun buildHttpClient(context: Context, forceDefault: Boolean): OkHttpClient {
        // Starts from the shared base client, so anything not set here comes from it; per service
        // this adds only the 60-second connect and read timeouts and the ApiInterceptor.
        val httpClient: OkHttpClient.Builder = HttpClientFactory.getBaseClient().newBuilder()
        httpClient.connectTimeout(60000, TimeUnit.MILLISECONDS)
        httpClient.readTimeout(60000, TimeUnit.MILLISECONDS)
        httpClient.addInterceptor(ApiInterceptor(forceDefault))
        return httpClient.build()
    }

    /**
     * Public so other code can parse JSON with the same adapters as the Retrofit converter; it
     * creates a new Gson on every call.
     */
    fun buildGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(WorkTime::class.java, WorkTimeWeekSerializer())
        gsonBuilder.registerTypeAdapter(TimePeriod::class.java, TimePeriodSerializer())
        gsonBuilder.registerTypeAdapter(AboutWorkTime::class.java, AboutWorkTimeWeekSerializer())
        gsonBuilder.registerTypeAdapter(SocialNetwork::class.java, SocialNetworkSerializer())
        gsonBuilder.registerTypeAdapter(Image::class.java, ImageSerializer())
        gsonBuilder.registerTypeAdapter(Date::class.java, DateSerializer())
        gsonBuilder.registerTypeAdapter(FBSettings::class.java, FBSettingsSerializer())
        gsonBuilder.registerTypeAdapter(FieldError::class.java, FieldErrorSerializer())
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
        return gsonBuilder.create()
    }
}
