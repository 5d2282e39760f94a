/*
 * First step of registration: the user types a numeric code or scans a QR code. A non-empty code
 * goes to RegActivityTwo as the "code" extra, and an empty one shows a missing-field dialog. A
 * scan result is cut down to its last path segment, and OK is then clicked in code.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.tools.ADialog;

public class RegActivityOne extends BaseActivity implements View.OnClickListener {

    public static final int ACTIVITY_QR_READER = 1;

    private EditText regCodeEdit;
    private Button regOkBtn;
    private View qrClickable;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        this.setContentView( R.layout.reg_act_one );

        regOkBtn = (Button) findViewById( R.id.reg_act_one_btn );
        regCodeEdit = (EditText) findViewById( R.id.regCodeEdit );
        regCodeEdit.setInputType( InputType.TYPE_CLASS_NUMBER );
        qrClickable = findViewById(R.id.qr_clickable);

        qrClickable.setOnClickListener( this );
        regOkBtn.setOnClickListener( this );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        switch ( requestCode ) {
        case ACTIVITY_QR_READER:
            if ( resultCode == RESULT_OK ) {
                // Example: "a/reg/12345" splits into three parts and yields "12345". Text with no
                // "/" is used whole.
                String[] parts = data.getStringExtra("data").split("/");
                String code = parts[parts.length-1];
                regCodeEdit.setText( code );
                // A programmatic click runs the same empty-check and start path as a tap by the
                // user.
                regOkBtn.performClick();
            }
            break;
        }
    }

    @Override
    public void onClick( View v ) {

        if ( v.equals( regOkBtn ) ) {

            if ( regCodeEdit.getText().toString().length() > 0 ) {
                Intent regIntent = new Intent( this, RegActivityTwo.class );
                regIntent.putExtra("code", regCodeEdit.getText().toString() );
                startActivity( regIntent );
            } else {
                ADialog.show( this, getString( R.string.pop_msg_hianyzo_mezo ) );
            }

        } else if ( v.equals( qrClickable ) ) {
            Intent intent = new Intent( this, QrReaderActivity.class );
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            // An empty info text leaves the reader's label blank.
            intent.putExtra("infoText", "" );
            startActivityForResult( intent, ACTIVITY_QR_READER );
        }
    }
}
