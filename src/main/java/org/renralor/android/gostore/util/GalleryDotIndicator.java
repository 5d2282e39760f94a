/*
 * A horizontal row of page dots: setCount rebuilds the dots and setSelected marks one of them with
 * the selected image.
 */
package org.renralor.android.gostore.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.renralor.android.gostore.R;

public class GalleryDotIndicator extends LinearLayout {
	

	public GalleryDotIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	public GalleryDotIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GalleryDotIndicator(Context context) {
		super(context);
		init();
	}

	private static final int HEIGHT = 8;
	
	private void init() {
		this.setOrientation(HORIZONTAL);
	}
	
	public void setCount(int count) {
		float density = getContext().getResources().getDisplayMetrics().density; 
		// Dot size is 8 density-independent units, so at density 2.0 each dot is 16px square with
		// 10px side margins.
		int height= (int)(HEIGHT * density);

		// Old dots are removed so repeated calls leave exactly count dots; count <= 0 leaves none.
		removeAllViews();
		for (int i=0;i<count;i++) {
			int margin = (int)(5 * density);			
			
			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.gallery_indicator);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			addView(imageView);				
			
			// Layout params exist only after addView, which is why they are read and changed
			// afterwards; the LinearLayout parent makes the cast hold.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

			
			params.height = height; 
			params.width = height;
			params.setMargins(margin, 0,margin, 0);
			
			imageView.setLayoutParams(params);
		}
		
	}
	
	/**
	 * A position outside 0..count-1 leaves every dot unselected; every child must be an ImageView
	 * for the cast to hold.
	 */
	public void setSelected(int position) {
		int n = getChildCount();
		for(int i=0;i<n;i++) {
			ImageView im = (ImageView)(getChildAt(i));
			im.setImageResource((position==i) ? R.drawable.gallery_indicator_selected : R.drawable.gallery_indicator);
		}
	}
}
