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

    private var stagingApi: ApiService? = null
    private var liveApi: ApiService? = null

    fun clear() {
        liveApi = null
        stagingApi = null
    }

    fun getStagingApi(context: Context): ApiService {
        if (stagingApi == null) {
            stagingApi = buildRetrofit(context, true).create(ApiService::class.java)
        }
        return stagingApi as ApiService
    }

    fun getLiveApi(context: Context): ApiService {
        if (liveApi == null) {
            liveApi = buildRetrofit(context, false).create(ApiService::class.java)
        }
        return liveApi as ApiService
    }

    private fun buildRetrofit(context: Context, useForced: Boolean): Retrofit {
        val converterFactory = GsonConverterFactory.create(buildGson())
        val builder = Retrofit.Builder()
        builder.addConverterFactory(converterFactory)

        val webSocketHost: String = String.format(
            "https://%1\$s.orders.example/api/main/v18/",
            LocationPreferences.instance.getZone(useForced)
        )
        builder.baseUrl(webSocketHost)
        builder.a(buildHttpClient(context, useForced))
        return builder.build()
    }

    private fun buildHttpClient(context: Context, useForced: Boolean): OkHttpClient {
        val httpClient: OkHttpClient.Builder = HttpClientFactory.getBaseClient().newBuilder()
        httpClient.a(60000, TimeUnit.MILLISECONDS)
        httpClient.b(60000, TimeUnit.MILLISECONDS)
        httpClient.a(ApiInterceptor(useForced))
        return httpClient.build()
    }

    fun buildGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.a(WorkTime::class.java, WorkTimeWeekSerializer())
        gsonBuilder.a(TimePeriod::class.java, TimePeriodSerializer())
        gsonBuilder.a(AboutWorkTime::class.java, AboutWorkTimeWeekSerializer())
        gsonBuilder.a(SocialNetwork::class.java, SocialNetworkSerializer())
        gsonBuilder.a(Image::class.java, ImageSerializer())
        gsonBuilder.a(Date::class.java, DateSerializer())
        gsonBuilder.a(FBSettings::class.java, FBSettingsSerializer())
        gsonBuilder.a(FieldError::class.java, FieldErrorSerializer())
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
        return gsonBuilder.create()
    }
}
