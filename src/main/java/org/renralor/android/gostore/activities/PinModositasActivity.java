/*
 * Changes the user's PIN using three masked numeric fields: the old PIN, the new PIN and the new
 * PIN again. onOkClick checks that both new entries match, then a background task with a progress
 * dialog sends the old and new codes. On success the activity returns RESULT_OK and closes. On
 * failure it shows a popup and stays open. A link to the forgotten-password screen is also
 * offered.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;
import org.renralor.android.gostore.tools.ProgressDialogTask;

public class PinModositasActivity extends BaseActivity {

    private EditText edit_pin;
    private EditText edit_pin_ujra;
    private EditText edit_pin_regi;

    private String oldCode, newCode;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.pin_modositas );

        // Any way of leaving before a successful update, including Back or the forgotten-password
        // path, reports RESULT_CANCELED.
        setResult( RESULT_CANCELED );

        edit_pin = (EditText) findViewById( R.id.edit_pin );
        edit_pin_ujra = (EditText) findViewById( R.id.edit_pin_ujra );
        edit_pin_regi = (EditText) findViewById( R.id.edit_pin_regi );

        // A number input type with a password transformation gives a numeric keypad with masked
        // digits, and the same pair is used for each field.
        edit_pin.setInputType( InputType.TYPE_CLASS_NUMBER );
        edit_pin.setTransformationMethod( PasswordTransformationMethod.getInstance() );
        edit_pin_ujra.setInputType( InputType.TYPE_CLASS_NUMBER );
        edit_pin_ujra.setTransformationMethod( PasswordTransformationMethod.getInstance() );
        edit_pin_regi.setInputType( InputType.TYPE_CLASS_NUMBER );
        edit_pin_regi.setTransformationMethod( PasswordTransformationMethod.getInstance() );
    }

    public void onOkClick(View v) {
        // The codes are kept in fields because the task reads them later in doInBackground.
        oldCode = edit_pin_regi.getText().toString();
        newCode = edit_pin.getText().toString();
        // Only equality is checked here, with no length or empty test, so two empty new fields
        // match and are sent.
        if (!newCode.equals(edit_pin_ujra.getText().toString())) {
            Activities.showPopUp(getString(R.string.pop_tit_hiba), getString(R.string.toast_pin_nem_egyezik), this);
            edit_pin_ujra.requestFocus();
        } else {
            new ModositasTask().execute( this );
        }
    }

    public void onElfelejtettJelszoClick(View v) {
        Intent intent = new Intent(this, ElfelejtettJelszoActivity.class);
        // If the forgotten-password activity is already in the task, CLEAR_TOP removes activities
        // above it instead of starting another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private class ModositasTask extends ProgressDialogTask<Object, Object, String> {

        public ModositasTask() {
            super(PinModositasActivity.this, getString(R.string.pop_msg_kis_turelmet), false);
        }

        @Override
        protected String doInBackground( Object... params ) {
            String errorMessage = null;
            try {
                RemoteServices rs = new RemoteServices(getApplication() );
                rs.updatePinCode(PinModositasActivity.this, oldCode, newCode);
            } catch ( Exception e ) {
                e.printStackTrace();
                errorMessage = e.getMessage();
            }
            return errorMessage;
        }

        @Override
        protected void onPostExecute(String errorMessage) {
            super.onPostExecute( errorMessage );
            // A non-null errorMessage is the exception message. The activity stays open so the user
            // can try again.
            if ( errorMessage != null ) {
                Activities.showPopUp(getString(R.string.pop_tit_hiba), errorMessage, PinModositasActivity.this);
            } else {
            	setResult( RESULT_OK );
                finish();
            }
        }

    }

}
