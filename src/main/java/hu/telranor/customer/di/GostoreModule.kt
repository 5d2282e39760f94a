/*
 * Supplies the Retrofit client and two named Typeface singletons to the Dagger graph. Retrofit
 * gets an OkHttp client whose auth interceptor reads the token and user id from RuntimeConfig on
 * every request. A login that happens after the graph is built therefore still takes effect
 * without rebuilding the client. Fonts are loaded from the APK assets through the Context bound
 * elsewhere in the graph.
 */
package hu.telranor.customer.di

import android.content.Context
import android.graphics.Typeface

import dagger.Module
import dagger.Provides

import hu.telranor.customer.Constants
import hu.telranor.customer.service.RuntimeConfig

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class GostoreModule {

    @Provides
    @Singleton
    fun providesRetrofit(runtimeConfig: RuntimeConfig): Retrofit {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE keeps the logging interceptor in the chain but logs nothing; raise the level
        // to inspect traffic.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // Prepends the auth_code and user_id fields to form POST bodies once the user is logged in
        val authInterceptor = Interceptor { chain ->
            val request = chain?.request()
            val token = runtimeConfig.token
            val userId = runtimeConfig.userId
            val originalBody = request?.body()

            // Only POST requests with a form-encoded body are rewritten; GET requests, JSON or
            // multipart bodies, and any request made while the token or user id is null pass
            // through untouched.
            val newRequest = if (token != null
                    && userId != null
                    && request != null
                    && request.method() == "POST"
                    && originalBody is FormBody) {
                val newRequestBuilder = request.newBuilder()
                val newBodyBuilder = FormBody.Builder()
                        .add("auth_code", token)
                        .add("user_id", userId)

                if (originalBody.size() > 0) {
                    // Original fields are re-added in their encoded form via addEncoded, so they
                    // are not encoded twice; a body a=1 becomes auth_code, user_id, a in that
                    // order.
                    for (i in 0..originalBody.size() - 1) {
                        newBodyBuilder.addEncoded(originalBody.encodedName(i), originalBody.encodedValue(i))
                    }
                }

                newRequestBuilder?.post(newBodyBuilder.build())?.build()
            } else {
                request
            }
            chain.proceed(newRequest)
        }

        val client = OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(authInterceptor)
                .addInterceptor(loggingInterceptor)
                .build()

        return Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
    }

    @Provides
    @Singleton
    @Named("regular")
    fun provideRegularFont(context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, "PT_Sans-Web-Regular.ttf")
    }

    @Provides
    @Singleton
    @Named("bold")
    fun provideBoldFont(context: Context): Typeface {
        return Typeface.createFromAsset(context.assets, "PT_Sans-Web-Bold.ttf")
    }
}
