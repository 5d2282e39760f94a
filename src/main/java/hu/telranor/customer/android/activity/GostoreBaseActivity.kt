/*
 * Base for the app's activities. It injects analytics, auth and the event bus, and it stays
 * registered on the bus from onCreate until onDestroy. It passes message string ids between
 * activities under the extra key messageId. An id can arrive as a start extra, shown shortly after
 * creation, or as a result that onActivityResult reads for messageRequest. The inForeground flag,
 * kept by onResume and onPause, gates both the delayed message and the reaction to
 * LoginRequiredEvent, which clears the user and restarts the stack at LoginActivity.
 */
package hu.telranor.customer.android.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import com.belvelor.analytics.AnalyticsService
import com.belvelor.core.snack
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import hu.telranor.customer.FragmentTags
import hu.telranor.customer.android.fragment.GostoreBaseDialogFragment
import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.LoginRequiredEvent
import hu.telranor.customer.service.AuthService
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.renralor.android.gostore.R

/**
 * Base activity
 */
open class GostoreBaseActivity : RxAppCompatActivity() {
    companion object {
        /**
         * Request code for startActivityForMessage, checked again in onActivityResult.
         */
        val messageRequest = 123
        /**
         * Extra key holding a string resource id; reads use -1 as the value meaning absent.
         */
        val messageId = "extra.message"
    }

    @Inject lateinit var analytics: AnalyticsService
    @Inject lateinit var authService: AuthService
    @Inject lateinit var eventBus: EventBus

    /**
     * True only between onResume and onPause.
     */
    private var inForeground = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GostoreComponentInjector.instance.inject(this)

        // Must be paired with the unregister in onDestroy; onEvent receives nothing without it.
        eventBus.register(this)

        setTitle("")

        // The snack is posted 300 ms later. If the activity has been paused by then, the message
        // is dropped.
        val stringResId = intent.getIntExtra(messageId, -1)
        if (stringResId != -1) {
            Handler().postDelayed( {
                if (inForeground) snack(stringResId)
            }, 300)
        }
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // If the fragment tagged as dialog is a GostoreBaseDialogFragment, Back removes it instead
        // of leaving the activity. Any other case uses the default behaviour.
        fragmentManager.findFragmentByTag(FragmentTags.dialog)?.let {
            when(it) {
                is GostoreBaseDialogFragment -> it.removeFragment()
                else -> super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    /**
     * The started activity can reply with finishWithMessage, and onActivityResult below shows that
     * reply.
     */
    private inline fun <reified T : GostoreBaseActivity> startActivityForMessage() {
        startActivityForResult(Intent(this, T::class.java), messageRequest)
    }

    /**
     * The id goes in as a start extra, which the new activity's onCreate shows.
     */
    private inline fun <reified T : GostoreBaseActivity> startActivityWithMessage(stringResId: Int) {
        val startingIntent = Intent(this, T::class.java)
        startingIntent.putExtra(messageId, stringResId)
        startActivity(startingIntent)
    }

    /**
     * Returns the id as an RESULT_OK result and closes this activity.
     */
    protected fun finishWithMessage(stringResId: Int) {
        val resultIntent = Intent()
        resultIntent.putExtra(messageId, stringResId)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked, so any returned intent carrying the extra produces a snack.
        if (requestCode == messageRequest && data != null) {
            val stringResId = data.getIntExtra(messageId, -1)
            if (stringResId != -1) {
                snack(stringResId)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe
    fun onEvent(event: LoginRequiredEvent) {
        (findViewById(android.R.id.content) as? ViewGroup)?.getChildAt(0)?.post {
            if (inForeground && !isFinishing) {
                authService.clearUser()
                // Clears this task's activities before LoginActivity starts with the login
                // required message.
                finishAffinity()
                startActivityWithMessage<LoginActivity>(R.string.error_login_required)
            }
        }
    }

    override fun onResume() {
        // Set before super so work posted during resume sees the screen as in the foreground.
        inForeground = true
        super.onResume()
    }

    override fun onPause() {
        inForeground = false
        super.onPause()
    }
}
