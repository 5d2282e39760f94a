package org.renralor.android.gostore.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * AsyncTask that shows a progress dialog with msg while it runs. A cancelable dialog cancels the
 * task when the user dismisses it. Subclasses must call the super versions of onPreExecute and
 * onPostExecute.
 */
public abstract class ProgressDialogTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private Activity act;
	private String msg;
	private boolean cancelable;
	private ProgressDialog dialog;
	
	public ProgressDialogTask(Activity act, String msg, boolean cancelable) {
		this.act = act;
		this.msg = msg;
		this.cancelable = cancelable;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(act);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancel(true);
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		dismissDialog();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissDialog();
	}
	
	private void dismissDialog() {
		// The activity may already be gone, and then its window cannot be dismissed.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
