/*
 * Last step of a three-screen sign-up. It collects first and last name and joins them with the
 * email, PIN and code passed in by the previous screen into a Register, which a background task
 * sends to the backend. On success it opens MainActivity with the email and PIN as extras and
 * closes itself. On failure it shows the exception message in a popup and stays open.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Register;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.tools.ProgressDialogTask;

public class RegActivityThree extends BaseActivity implements View.OnClickListener {
	private Button regBtn3;
	private EditText firstNameEdit, lastNameEdit;
	private String activationCode, pin, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_act_three);
		firstNameEdit = (EditText) findViewById(R.id.firstNameEdit);
		lastNameEdit = (EditText) findViewById(R.id.lastNameEdit);

		regBtn3 = (Button) findViewById(R.id.regBtn3);
		regBtn3.setOnClickListener(this);

		// These are the values RegActivityTwo puts under the keys "code", "email" and "pin" when
		// it starts this screen.
		activationCode = getIntent().getExtras().getString("code");
		pin = getIntent().getExtras().getString("pin");
		email = getIntent().getExtras().getString("email");
	}

	@Override
	public void onClick(View v) {
		if (v.equals(regBtn3)) {
			Register register = new Register();
			register.email = email;
			register.pin = pin;
			register.invit_code = activationCode;
			// Names are copied only when both fields are non-empty. If either is blank, neither
			// name is set and the request is still sent.
			if (firstNameEdit.getText().toString().length() > 0
					&& lastNameEdit.getText().toString().length() > 0) {
				register.firstName = firstNameEdit.getText().toString();
				register.lastName = lastNameEdit.getText().toString();
			}
			new RegisterTask(register).execute();
		}
	}

	// A BackEnben regisztrál, és elindítja a programot, vagy hiba rétpesze
	private class RegisterTask extends ProgressDialogTask<Object, Object, String> {
		private Register register;

		public RegisterTask(Register register) {
			super(RegActivityThree.this, getString(R.string.pop_msg_regisztracio), false);
			this.register = register;
		}

		@Override
		protected String doInBackground(Object... params) {
			// Null means success, and onPostExecute branches on exactly that.
			String errorMessage = null;

			try {
				RemoteServices rs = new RemoteServices(getApplication());
				rs.register(register);
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = e.getMessage();
			}

			return errorMessage;
		}

		@Override
		protected void onPostExecute(String errorMessage) {
			super.onPostExecute(errorMessage);

			if (errorMessage == null) {
				Intent intent = new Intent(RegActivityThree.this, MainActivity.class);
				intent.putExtra("reg_email", email);
				// The PIN is passed on under the key "reg_pass", next to the email under
				// "reg_email".
				intent.putExtra("reg_pass", pin);
				startActivity(intent);
				finish();
			} else {
				Activities.showPopUp(getString(R.string.pop_tit_hiba), errorMessage,
						RegActivityThree.this);
			}
		}
	}

}
