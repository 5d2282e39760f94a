/*
 * Takes the first interceptor of the OkHttp client behind the Retrofit instance that GostoreModule
 * builds, and runs it against a chain that records the request passed on. With a token and a user
 * id stored, a form POST's body gains auth_code and user_id ahead of its own fields, while a GET
 * passes as the same object. With only a token stored, the POST is passed on unchanged.
 */
package hu.telranor.customer.di

import hu.telranor.customer.service.RuntimeConfig

import okhttp3.Connection
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith

import testsupport.GostoreTestRunner
import testsupport.app

@RunWith(GostoreTestRunner::class)
class AuthInterceptorTest {

    private val config = RuntimeConfig(app.preferences)
    /**
     * Index 0 is taken as the auth interceptor; another interceptor placed before it would change
     * what these tests run.
     */
    private val authInterceptor = (GostoreModule().providesRetrofit(config).callFactory() as OkHttpClient).interceptors()[0]

    private fun sent(request: Request): Request {
        var proceeded: Request? = null
        authInterceptor.intercept(object : Interceptor.Chain {
            override fun request() = request
            // The response is never read, so returning null is enough to capture the request the
            // interceptor passes on.
            override fun proceed(r: Request): Response? {
                proceeded = r
                return null
            }
            override fun connection(): Connection? = null
        })
        return proceeded!!
    }

    private fun formPost() = Request.Builder().url("http://localhost/api/customerlogin")
            .post(FormBody.Builder().add("email", "a@b.hu").add("pin", "1234").build()).build()

    private fun body(request: Request) = Buffer().also { request.body()!!.writeTo(it) }.readUtf8()

    @Test
    fun loggedInFormPostsGetAuthFieldsFirst() {
        config.updateToken("tok en")
        config.updateUserId("1001")

        // Form encoding turns the space in the token into %20 and the at sign in the email into
        // %40.
        assertEquals("auth_code=tok%20en&user_id=1001&email=a%40b.hu&pin=1234", body(sent(formPost())))
        val get = Request.Builder().url("http://localhost/api/getcitieslist").build()
        // Only form POST bodies are rewritten, so the GET comes back as the same instance.
        assertSame(get, sent(get))
    }

    @Test
    fun requestsPassUnchangedWhenNotLoggedIn() {
        // A token is set but no user id, and with that the POST must be left as it is.
        config.updateToken("token")
        val post = formPost()

        assertSame(post, sent(post))
    }
}
