/*
 * Screen for editing the user's email, PIN, first name and last name. onCreate fills the fields
 * from the App's current user and stored personal data. When the "fill_pin" extra is true, the PIN
 * is filled in and both PIN and email are locked. onOkClick checks that every field is filled and
 * the email is valid, then AdatModositasTask sends the update and reloads the personal data off
 * the UI thread. The activity returns RESULT_OK and closes only when both server calls succeed.
 */
package org.renralor.android.gostore.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.PersonalData;
import org.renralor.android.gostore.entities.UpdatePersonalData;
import org.renralor.android.gostore.entities.User;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.tools.ProgressDialogTask;
import org.renralor.android.gostore.tools.Tools;
import org.renralor.android.gostore.util.App;

public class AdatModositasActivity extends BaseActivity {
	private EditText edit_email;
	private EditText edit_pin;
	private EditText edit_keresztnev;
	private EditText edit_vezeteknev;
	
	private User user;
	private PersonalData personalData;
	private UpdatePersonalData updateData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adat_modositas);
		// Set first so that leaving by back, or staying after an error, reports the edit as
		// cancelled to the caller.
		setResult(RESULT_CANCELED);
				
		edit_email = (EditText)findViewById(R.id.edit_email);
		edit_pin = (EditText)findViewById(R.id.edit_pin);
		edit_keresztnev = (EditText)findViewById(R.id.edit_keresztnev);
		edit_vezeteknev = (EditText)findViewById(R.id.edit_vezeteknev);
		
		// Numeric keyboard with the typed digits masked like a password.
		edit_pin.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit_pin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		
		App app = (App)getApplication();
		
		
		user= app.getCurrentUser();
		personalData = app.getPersonalData();
		
		edit_email.setText(user.email);
				
		// Without stored personal data the name fields start empty and must be typed in before OK
		// passes the checks.
		if(personalData != null) {			
			edit_keresztnev.setText(personalData.firstname);
			edit_vezeteknev.setText(personalData.lastname);
		}
		
		
		if(getIntent().getBooleanExtra("fill_pin", false)) {
			edit_pin.setText(user.pin);			
			edit_pin.setEnabled(false);
			edit_email.setEnabled(false);
		}
	}
	
	
	public void onOkClick(View v) {
		// The array order sets which empty field is reported and focused first: email, then PIN,
		// last name, first name.
		EditText[] kotelezoMezok = new EditText[] {edit_email, edit_pin,edit_vezeteknev, edit_keresztnev};
		for(EditText edit : kotelezoMezok) {
			if(edit.getText().length() == 0) {
				Toast.makeText(this, R.string.msg_missing_data, Toast.LENGTH_LONG).show();
				edit.requestFocus();
				return;
			}
		}
		
		
		
		// Kept in a field because the background task reads it rather than taking it as an execute
		// parameter.
		updateData = new UpdatePersonalData();
		updateData.email = edit_email.getText().toString();
		updateData.pin = edit_pin.getText().toString();
		updateData.firstname = edit_keresztnev.getText().toString();
		updateData.lastname = edit_vezeteknev.getText().toString();
		
		if(!Tools.isEmailValid(updateData.email)) {
			edit_email.requestFocus();
			Toast.makeText(this, R.string.toast_email_hibas, Toast.LENGTH_LONG).show();
		} else {
			// The activity passed to execute is not used; doInBackground works from the updateData
			// field.
			new AdatModositasTask().execute(this);
		}		
	}
	
	
	
	
	private class AdatModositasTask extends ProgressDialogTask<Object, Object, String> {
		
		public AdatModositasTask() {			
			super(AdatModositasActivity.this, getString(R.string.pop_msg_kis_turelmet), false);			
		}
		
		@Override
		protected String doInBackground(Object... params) {			
			App app = (App)getApplication();
			RemoteServices rs = new RemoteServices(getApplication());
			
			try {
				rs.updatePersonalData(AdatModositasActivity.this, updateData);
			} catch(Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
			
			try {
				// Reloaded from the server after the update so the App holds the stored version
				// rather than the typed values.
				personalData = rs.getPersonalData(AdatModositasActivity.this);
				app.setPersonalData(personalData, true);
			} catch(Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
		
			return null;
		}
		
		@Override
		protected void onPostExecute(String error) {			
			super.onPostExecute(error);
			if(error == null) {
				setResult(RESULT_OK);				
				finish();
			} else
			
				Activities.showPopUp(getString(R.string.pop_tit_hiba), error, AdatModositasActivity.this);
		}
		
				
	}

}
