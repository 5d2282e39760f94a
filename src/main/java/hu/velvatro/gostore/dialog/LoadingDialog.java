/*
 * A full-window loading indicator using the platform Theme style, with no title and a transparent
 * background, which the back button cannot cancel.
 */
package hu.velvatro.gostore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import org.renralor.android.gostore.R;

public class LoadingDialog extends Dialog {
	
	public LoadingDialog(Context ctx) {
		super(ctx, android.R.style.Theme);		
		
		setCancelable(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
