/*
 * Single-screen registration form, marked deprecated. It asks for an email prefilled from the
 * device account, a PIN typed twice, and an optional invite code that can be typed or scanned
 * through QrReaderActivity. onOkClick validates the fields, builds the register field and starts a
 * background task that registers with the backend. On success the email is saved in default
 * preferences, and the email and PIN returned by the backend go back to the caller as an OK
 * result.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Register;
import org.renralor.android.gostore.entities.User;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.tools.Device;
import org.renralor.android.gostore.tools.ProgressDialogTask;
import org.renralor.android.gostore.tools.Tools;

@Deprecated
public class RegisztracioActivity extends BaseActivity {
  /**
   * Request code for the QR scan, matched again in onActivityResult.
   */
  public static final int ACTIVITY_QR_READER = 1;

  private EditText edit_email, edit_pin, edit_pin_ujra, edit_meghivo_kod;
  private Register register;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.regisztracio);
    // Sets the result to cancelled up front, so leaving with back reports RESULT_CANCELED. Only a
    // successful registration replaces it.
    setResult(RESULT_CANCELED);

    edit_email = (EditText) findViewById(R.id.edit_email);
    edit_pin = (EditText) findViewById(R.id.edit_pin);
    edit_pin_ujra = (EditText) findViewById(R.id.edit_pin_ujra);
    edit_meghivo_kod = (EditText) findViewById(R.id.edit_meghivo_kod);

    edit_pin.setInputType(InputType.TYPE_CLASS_NUMBER);
    // Both PIN fields take digits only and show them masked.
    edit_pin.setTransformationMethod(PasswordTransformationMethod.getInstance());
    edit_pin_ujra.setInputType(InputType.TYPE_CLASS_NUMBER);
    edit_pin_ujra.setTransformationMethod(PasswordTransformationMethod.getInstance());

    edit_email.setText(Device.getAccountEmail(getApplicationContext()));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
    case ACTIVITY_QR_READER:
      // The scanner returns its text under "data". A cancelled scan leaves any typed invite code
      // untouched.
      if (resultCode == RESULT_OK) {
        edit_meghivo_kod.setText(data.getStringExtra("data"));
      }
      break;
    }
  }

  public void onQrOlvasasClick(View v) {
    Intent intent = new Intent(this, QrReaderActivity.class);
    // If a QrReaderActivity is already in the back stack, CLEAR_TOP clears the activities above it
    // instead of stacking a second scanner.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("infoText", "");
    startActivityForResult(intent, ACTIVITY_QR_READER);
  }

  public void onOkClick(View v) {
    // The invite code is not in this list, so it may stay empty.
    EditText[] kotelezoMezok = {edit_email, edit_pin, edit_pin_ujra};
    for (EditText edit : kotelezoMezok) {
      if (edit.getText().length() == 0) {
        Toast.makeText(this, R.string.msg_missing_data2, Toast.LENGTH_LONG).show();
        edit.requestFocus();
        // Stops at the first empty field and focuses it, so only one message appears at a time.
        return;
      }
    }

    register = new Register();
    register.email = edit_email.getText().toString();
    register.pin = edit_pin.getText().toString();
    register.invit_code = edit_meghivo_kod.getText().toString();

    // PIN match is checked before email format. For example, PINs "1234" and "1243" fail here even
    // if the email is also bad.
    if (!register.pin.equals(edit_pin_ujra.getText().toString())) {
      edit_pin_ujra.requestFocus();
      Toast.makeText(this, R.string.toast_pin_nem_egyezik, Toast.LENGTH_LONG).show();
    }
    else if (!Tools.isEmailValid(register.email)) {
      edit_email.requestFocus();
      Toast.makeText(this, R.string.toast_email_hibas, Toast.LENGTH_LONG).show();
    } else {
      // Registration runs off the UI thread, and the task reads the register field built just
      // above.
      new RegisztracioTask().execute(this);
    }
  }

  // A BackEnben regisztrál, és elindítja a programot, vagy hiba rétpesze
  private class RegisztracioTask extends ProgressDialogTask<Object, Object, String> {
    /**
     * Filled by doInBackground with the backend's reply and read in onPostExecute, which runs
     * after it.
     */
    private User user = null;

    public RegisztracioTask() {
      super(RegisztracioActivity.this, getString(R.string.pop_msg_regisztracio), false);
    }

    @Override
    protected String doInBackground(Object... params) {
      String errorMessage = null;

      try {
        RemoteServices rs = new RemoteServices(getApplication());
        user = rs.register(register);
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
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // commit() writes synchronously, so the email is stored before the result is set and the
        // activity finishes.
        preferences.edit().putString("email", edit_email.getText().toString()).commit();

        Intent data = new Intent();
        // Returns the email and PIN as the backend reports them, not the typed values.
        data.putExtra("email", user.email);
        data.putExtra("pin", user.pin);
        setResult(RESULT_OK, data);
        finish();
      } else {
        Activities.showPopUp(getString(R.string.pop_tit_hiba), errorMessage,
            RegisztracioActivity.this);
      }
    }
  }
}
