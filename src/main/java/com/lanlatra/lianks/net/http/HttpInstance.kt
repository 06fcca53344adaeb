/*
 * Builds the OkHttpClient and Retrofit used for network calls. getInstance runs the HttpInstance()
 * method on first call. That method builds the client with body logging, a header-adding
 * interceptor and timeouts, and returns the object getInstance was called on. retrofit must be
 * read only after that, because it dereferences the client with !! and throws while the client is
 * still null. Each read of retrofit builds a new Retrofit over the same client.
 */
package com.lanlatra.lianks.net.http

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.lanlatra.common.utils.LogUtils
import com.lanlatra.lianks.MyApplication
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.net.UrlUtils

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HttpInstance {

    private var mInstance: HttpInstance? = null
    private var client: OkHttpClient? = null

    @Synchronized
    fun getInstance(): HttpInstance? {
        if (mInstance == null) {
            // HttpInstance() builds the client on this object and returns this, so mInstance ends
            // up referring to the receiver itself.
            mInstance = this.HttpInstance()
        }
        return mInstance
    }

    val instance: HttpInstance?
        @JvmName("instance") get() = getInstance()

    fun getClient(): OkHttpClient? {
        return client ?: return null
    }

    /**
     * 初始化okhttpclient和拦截器
     */
    fun HttpInstance(): HttpInstance {

        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { LogUtils.loge(it, "http========") })
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Logging is added before the header interceptor, so it logs each request as it was before
        // the headers were added.
        client = OkHttpClient.Builder().addInterceptor(loggingInterceptor)
                .addInterceptor { chain ->
                    val request = chain.request()
                    val builder = request.newBuilder()
                    // The token header is added only when a token is stored. The other four
                    // headers go on every request.
                    if (PreUtils().getToken(MyApplication.instance) != null) {
                        builder.addHeader(UrlUtils.TOKEN, PreUtils().getToken(MyApplication.instance))
                    }
                    builder.addHeader(UrlUtils.DEVICETYPE, UrlUtils.ANDROID)
                    builder.addHeader(UrlUtils.APPVERSION, Utils().getAppCodeOrName(MyApplication.instance))
                    builder.addHeader(UrlUtils.VERSIONMODEL, android.os.Build.BRAND + " " + android.os.Build.MODEL)
                    builder.addHeader(UrlUtils.ACCEPT_LANGUAGE, PreUtils().getLanguage(MyApplication.instance))
                    chain.proceed(builder.build())

                }
                .writeTimeout(20, TimeUnit.SECONDS).connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build()
        return this
    }

    /**
     * 初始化retrofit
     */
    val retrofit: Retrofit get() {
        val gson = GsonBuilder()
                .create()

        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//添加响应式回调
                .client(getClient()!!)
                .baseUrl(UrlUtils.URL)
                .build()


    }

    /**
     * 配置访问参数
     */
    val map: HashMap<String, Any> get() {
        // Returns a new empty map on every read, so entries put into one read are not seen by the
        // next.
        return HashMap()
    }

}
