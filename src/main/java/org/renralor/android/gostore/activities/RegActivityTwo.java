/*
 * Second sign-up screen. It checks that the email and PIN are filled in and that the email is well
 * formed. It then forwards both, with the activation code from the first screen, to
 * RegActivityThree. Any error shows a dialog and keeps the user here.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.tools.ADialog;

public class RegActivityTwo extends BaseActivity implements View.OnClickListener {
	private Button regBtn2;
	private EditText emailEdit, pinEdit;
	private String activationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_act_two);

		regBtn2 = (Button) findViewById(R.id.regBtn2);
		emailEdit = (EditText) findViewById(R.id.reg2EmailEdit);
		pinEdit = (EditText) findViewById(R.id.reg2PinEdit);
		// Restricts the PIN keyboard to digits.
		pinEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		activationCode = getIntent().getExtras().getString("code");

		regBtn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(regBtn2)) {
			// Emptiness is checked before format, so a blank email gets the missing-field message
			// rather than the format one.
			if (emailEdit.getText().toString().length() > 0
					&& pinEdit.getText().toString().length() > 0) {
				if (checkEmail(emailEdit.getText().toString())) {
					Intent regIntent = new Intent(this, RegActivityThree.class);
					regIntent.putExtra("code", activationCode);
					regIntent.putExtra("email", emailEdit.getText().toString());
					regIntent.putExtra("pin", pinEdit.getText().toString());
					// This screen is not finished, so pressing back in RegActivityThree returns
					// here.
					startActivity(regIntent);
				} else {
					ADialog.show(this, getString(R.string.e_mail_rossz_formatum));
					return;
				}
			} else {
				ADialog.show(this, getString(R.string.pop_msg_hianyzo_mezo));
				return;
			}
		}
	}

	private boolean checkEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

}
