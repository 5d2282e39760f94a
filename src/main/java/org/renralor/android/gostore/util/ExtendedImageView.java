/*
 * An ImageView that shows its real image as the background while the foreground holds the empty
 * drawable, then sizes itself to the full given width with the background's aspect ratio. The
 * two-argument setImageResource picks that mode or, with stretch false, a plain foreground image
 * over the shared empty background, which onMeasure recognises by identity and measures normally.
 */
package org.renralor.android.gostore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.renralor.android.gostore.R;

public class ExtendedImageView extends ImageView {

	private Drawable empty;

	public ExtendedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ExtendedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		init(context);
	}

	public ExtendedImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Each instance decodes its own copy of the empty bitmap, with filtering turned off.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty);
		empty = new BitmapDrawable(context.getResources(),bmp);
		empty.setFilterBitmap(false);
	}

	public void setImageResource(int resId, boolean stretch) {
		if (stretch) {
			setImageResource(resId);
		} else {
			this.setBackgroundDrawable(empty);
			super.setImageResource(resId);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageResource(R.drawable.empty);
		this.setBackgroundDrawable(new BitmapDrawable(getResources(),bitmap));
		invalidate();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(R.drawable.empty);
		this.setBackgroundResource(resId);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = this.getBackground();
		if (drawable != null && drawable != empty) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Height follows the image ratio: a 200x100 background with a 400px width gets height
			// 200.
			int height = (drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
