package com.belvelor.animation

import android.animation.Animator

/**
 * Animator listener with empty callbacks, so only the needed ones are overridden.
 */
abstract class AbstractAnimatorListener : Animator.AnimatorListener {

  override fun onAnimationStart(animation: Animator) {
  }

  override fun onAnimationEnd(animation: Animator) {
  }

  override fun onAnimationCancel(animation: Animator) {
  }

  override fun onAnimationRepeat(animation: Animator) {
  }
}
