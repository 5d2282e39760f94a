/*
 * A base fragment that shows a dialog sliding up from the bottom over a fading background, with
 * each subclass supplying the content layout. In onViewCreated the subclass layout is placed in
 * the shared frame and the open animation starts. The fragment then waits for an OK tap, a Cancel
 * tap, or a touch that reaches the root view. OK calls done() and Cancel calls cancel() before
 * closeDetails(). closeDetails() plays the reverse animation and removes the fragment when it
 * ends. The isOpening and isClosing flags keep a touch from cutting the open animation short and
 * let the close run only once.
 */
package hu.telranor.customer.android.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.belvelor.animation.AbstractAnimatorListener
import com.belvelor.view.widget.TypefaceTextView
import com.trello.rxlifecycle.components.RxFragment
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

import hu.telranor.customer.setBoldFont

import javax.inject.Inject

import org.jetbrains.anko.sdk15.listeners.onClick

import org.renralor.android.gostore.R

abstract class GostoreBaseDialogFragment: RxFragment() {
    companion object {
        /**
         * Argument key for the container height that onCreate reads into containerHeight.
         */
        val containerHeightKey = "container.height"
    }

    /**
     * Its heightPixels is the off-screen start and end point of the slide animations.
     */
    @Inject lateinit var displayMetrics: DisplayMetrics

    /**
     * The subclass layout inflated into contentLayout below the shared dialog frame.
     */
    protected abstract val layoutId: Int

    protected var containerHeight: Int = -1
    private var isClosing: Boolean = false
    private var isOpening: Boolean = false

    private lateinit var parent: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so the -1 default is always overwritten
        // here.
        containerHeight = arguments.getInt(containerHeightKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_base_dialog, container, false)

        parent = view

        // Stays hidden until the slide-in animation starts
        parent.visibility = View.INVISIBLE

        return parent
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val contentLayout = view?.findViewById(R.id.contentLayout) as FrameLayout
        contentLayout.addView(View.inflate(activity, layoutId, null))

        animateFragmentIn()

        // Returning true consumes every touch that reaches the root. The touch is ignored while
        // the slide-in runs, so the dialog cannot start closing half-opened.
        parent.setOnTouchListener { view, motionEvent ->
            if (!isOpening) {
                closeDetails()
            }

            return@setOnTouchListener true
        }

        (view.findViewById(R.id.okButton) as TypefaceTextView).setBoldFont()
        (view.findViewById(R.id.okButton) as TypefaceTextView).onClick {
            // The subclass hook runs before the close animation starts. A second tap does nothing,
            // because closeDetails returns early once closing.
            done()
            closeDetails()
        }

        (view.findViewById(R.id.cancelButton) as TypefaceTextView).setBoldFont()
        (view.findViewById(R.id.cancelButton) as TypefaceTextView).onClick {
            cancel()
            closeDetails()
        }
    }

    /**
     * Lets outside code close the dialog with the same animation and removal as the buttons.
     */
    fun removeFragment() {
        closeDetails()
    }

    protected open fun reset() {}
    protected open fun done() {}
    protected open fun cancel() {}

    private fun animateFragmentIn() {
        isOpening = true

        // The dialog moves from one screen height below its place back to 0. On a 1920 px tall
        // screen it travels from 1920 to 0 over 300 ms.
        val slideIn = ObjectAnimator.ofFloat(view?.findViewById(R.id.dialogLayout) as LinearLayout, "translationY", displayMetrics.heightPixels.toFloat(), 0f)
        slideIn.interpolator = DecelerateInterpolator()
        slideIn.duration = 300L
        slideIn.addListener(object : AbstractAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                parent.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // From now on a touch on the root closes the dialog.
                isOpening = false
            }
        })

        val fadeIn = ObjectAnimator.ofFloat(view?.findViewById(R.id.bgLayer), "alpha", 0.0f, 1.0f)
        fadeIn.interpolator = DecelerateInterpolator()
        fadeIn.duration = 300L


        val animSetXY = AnimatorSet()

        animSetXY.playTogether(slideIn, fadeIn)
        animSetXY.start()
    }

    private fun closeDetails() {
        if (isClosing) {
            return
        }

        // The flag is set before the activity check and never cleared. If the activity is not an
        // RxAppCompatActivity, this call and every later call return without animating.
        isClosing = true

        if (activity !is RxAppCompatActivity) {
            return
        }

        val slideOut = ObjectAnimator.ofFloat(view?.findViewById(R.id.dialogLayout) as LinearLayout, "translationY", 0f, displayMetrics.heightPixels.toFloat())
        slideOut.interpolator = AccelerateInterpolator()
        slideOut.duration = 300L
        slideOut.addListener(object : AbstractAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                (view?.findViewById(R.id.dialogLayout) as LinearLayout).visibility = View.GONE

                // Removal waits for the end of the slide-out so that the exit animation stays
                // visible.
                activity.fragmentManager.beginTransaction()
                        .remove(this@GostoreBaseDialogFragment)
                        .commit()
            }
        })

        val fadeOut = ObjectAnimator.ofFloat(view?.findViewById(R.id.bgLayer), "alpha", 1.0f, 0.0f)
        fadeOut.interpolator = AccelerateInterpolator()
        fadeOut.duration = 300L

        val animSetXY = AnimatorSet()

        animSetXY.playTogether(slideOut, fadeOut)
        animSetXY.start()
    }
}
