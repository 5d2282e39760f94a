/*
 * Form with email and card number fields, pre-filled from the current user and the stored card
 * number. OK sends both to RemoteServices.elfelejtettJelszo in a background task that shows a
 * progress dialog. A failure message appears in a pop-up; success shows a dialog that cannot be
 * cancelled, and its OK button finishes the activity.
 */
package org.renralor.android.gostore.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.tools.ProgressDialogTask;
import org.renralor.android.gostore.util.App;

public class ElfelejtettJelszoActivity extends BaseActivity {

	private EditText edit_email, edit_card_number;

	private String email, card_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elfelejtett_jelszo);

		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_card_number = (EditText) findViewById(R.id.edit_card_number);

		// Fill previously entered or known email & cardnumber.
		String email = "";
		App app = (App) getApplication();
		if (app.getCurrentUser() != null) {
			email = app.getCurrentUser().email;
		}
		if (email != null) {
			edit_email.setText(email);
		}
		String cardNumber = app.getCardNumber();
		if (cardNumber != null) {
			edit_card_number.setText(cardNumber);
		}
	}

	public void onOkClick(View v) {
		email = edit_email.getText().toString();
		// Empty inputs are passed on as null, not as empty strings.
		if (email.isEmpty()) {
			email = null;
		}

		card_number = edit_card_number.getText().toString();
		if (card_number.isEmpty()) {
			card_number = null;
		}
		new JelszoKeresTask().execute(this);
	}

	private class JelszoKeresTask extends ProgressDialogTask<Object, Object, String> {

		public JelszoKeresTask() {
			super(ElfelejtettJelszoActivity.this, getString(R.string.pop_msg_kis_turelmet), true);
		}

		@Override
		protected String doInBackground(Object... params) {
			// A null return means success. On an exception, "Hiba" is used when the message is
			// null, so onPostExecute still treats the result as a failure.
			String msg = null;
			try {
				RemoteServices rs = new RemoteServices(getApplication());
				rs.elfelejtettJelszo(email, card_number);
			} catch (Exception e) {
				e.printStackTrace();
				msg = e.getMessage();
				if (msg == null) {
					msg = "Hiba";
				}
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				Log.i("res", result);
				Activities.showPopUp(getString(R.string.pop_tit_hiba), result, ElfelejtettJelszoActivity.this);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ElfelejtettJelszoActivity.this);
				builder.setMessage(R.string.tv_elfelejtett_jelszo_kesz);
				// Not cancellable, so the only way out is the OK button, which finishes the
				// activity.
				builder.setCancelable(false);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
				builder.show();
			}
		}
	}
}
