/*
 * Runs a one-shot callback once a view has been laid out: setView registers the listener on the
 * view's tree observer, and the first global layout unregisters it, using the pre-Jelly Bean
 * method name on older devices, then hands the view and its layout params to onViewSizeCalculated.
 * setView must be called before a layout event reaches the listener.
 */
package org.renralor.android.gostore.tools;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public abstract class ViewSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private View v;

	public void setView(View v) {		
		this.v = v;
		ViewTreeObserver vto = v.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(this);
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
	        v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
	        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		
        ViewGroup.LayoutParams params = v.getLayoutParams();
        onViewSizeCalculated(v,params);
	}
	
	public abstract void onViewSizeCalculated(View v, ViewGroup.LayoutParams params);

}
