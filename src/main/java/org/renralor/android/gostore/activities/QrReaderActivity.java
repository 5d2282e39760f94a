/*
 * Reads barcodes from the camera preview with the ZBar ImageScanner and returns the first decoded
 * symbol's text as the "data" extra with RESULT_OK. Each preview frame goes to previewCb as a
 * greyscale image, and a hit stops the preview and finishes the activity. Autofocus runs in a
 * loop: each focus callback posts doAutoFocus a second later, and it focuses again while
 * previewing is true. The camera is released on pause and reopened on resume through
 * openCameraPreview.
 */
package org.renralor.android.gostore.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Iterator;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.util.CameraPreview;

public class QrReaderActivity extends BaseActivity {
    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;
    /**
     * Set after a decode and reset by the rescan button, which acts only while this is true.
     */
    private boolean barcodeScanned = false;
    /**
     * Gates the autofocus loop and is cleared when the camera is released or a code is found.
     */
    private boolean previewing = true;
    Button btn_ok, scanButton;
    TextView tv_info_text;
    ImageScanner scanner;

    static {
        // Runs when the class loads, before any ImageScanner is created.
        System.loadLibrary("iconv");
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setResult(RESULT_CANCELED);

        setContentView(R.layout.qr_reader);

        autoFocusHandler = new Handler();

        scanner = new ImageScanner();
        // A density of 3 on both axes makes the scanner read every third line across and down
        // rather than every line.
        scanner.setConfig( 0, Config.X_DENSITY, 3 );
        scanner.setConfig( 0, Config.Y_DENSITY, 3 );

        openCameraPreview();
        btn_ok = (Button) findViewById( R.id.btn_ok );
        tv_info_text = (TextView) findViewById( R.id.tv_info_text );
        scanButton = (Button) findViewById( R.id.btn_ujra );

        String infoText = "";
        if ( getIntent().hasExtra( "infoText" ) )
            infoText = getIntent().getStringExtra( "infoText" );

        tv_info_text.setText( infoText );
        btn_ok.setVisibility( View.INVISIBLE );
        scanButton.setVisibility( View.INVISIBLE );

        scanButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                // Rescanning reattaches the frame callback, restarts the preview and starts the
                // focus loop again.
                if ( barcodeScanned ) {
                    barcodeScanned = false;
                    tv_info_text.setText( R.string.tv_kereses);
                    mCamera.setPreviewCallback( previewCb );
                    mCamera.startPreview();
                    previewing = true;
                    mCamera.autoFocus( autoFocusCB );
                    btn_ok.setVisibility( View.INVISIBLE );
                    scanButton.setVisibility( View.INVISIBLE );
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause, and onResume opens it again.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the preview gets a newly opened camera in place of the released one.
        if ( mCamera == null ) {
            openCameraPreview();
        }
    }

    /**
     * Opens the camera and shows it in a new preview, in place of an earlier one. The camera may
     * be null if none could be opened.
     */
    private void openCameraPreview() {
        mCamera = getCameraInstance();
        previewing = true;
        FrameLayout preview = (FrameLayout) findViewById( R.id.cameraPreview );
        // Removing the old preview keeps two previews from stacking after a resume. On first use
        // mPreview is still null.
        preview.removeView( mPreview );
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB );
        preview.addView( mPreview );
    }

    public void onOkClick(View v) {
        Intent data = new Intent();
        // The result here is the text shown in the info label, not a scanned value.
        data.putExtra("data", tv_info_text.getText().toString() );
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public Camera getCameraInstance(){
        int camera_id = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext() ).getInt("camera_id", -1 );
        Camera c = null;
        try {
            if ( camera_id >= 0 && camera_id < Camera.getNumberOfCameras() ) {
                c = Camera.open( camera_id );
            } else {
                c = Camera.open();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return c;
    }

    private void releaseCamera() {
        if ( mCamera != null) {
            try {
                previewing = false;
                // The frame callback is removed before release so no frame reaches a released
                // camera.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            } catch ( Exception e ) {}
        }
    }

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if ( previewing )
                mCamera.autoFocus( autoFocusCB );
        }
    };

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // Y800 is 8-bit greyscale. Camera preview frames begin with width×height luminance
            // bytes, which is what the scanner reads.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);
            int result = scanner.scanImage(barcode);

            // scanImage returns the number of symbols found, so any non-zero value means at least
            // one decode.
            if (result != 0) {
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                SymbolSet syms = scanner.getResults();
                // only the first recognised symbol is returned
                Iterator<Symbol> iterator = syms.iterator();
                if (iterator.hasNext()) {
                    Symbol sym = iterator.next();
                    barcodeScanned = true;
                    Intent resultData = new Intent();
                    resultData.putExtra("data", sym.getData() );
                    setResult(Activity.RESULT_OK, resultData);
                    finish();
                }
            }
        }
    };

    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus( boolean success, Camera camera) {
            // Each focus attempt, whether it succeeded or not, schedules the next one 1000 ms
            // later.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

}
