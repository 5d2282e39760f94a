/*
 * Builds its whole screen in code: a square QR image sized to 80% of the shorter screen side, the
 * formatted card number and a button. The button launches QrReaderActivity for a result. Only a
 * RESULT_OK answer to that request is passed on to this activity's caller, after which the
 * activity finishes. Any other outcome leaves the RESULT_CANCELED set in onCreate.
 */
package org.renralor.android.gostore.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.renralor.android.gostore.util.App;

/**
 * Shows the user's QR code and card number for the cashier. The button scans the purchase code
 * (S... spend, C... collect) that the caller accepts: it comes back with RESULT_OK in "data",
 * with "tr_elfogadas" true.
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to recognise the reader's answer.
	 */
	private static final int ACTIVITY_QR_READER = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so leaving by back or by any path other than a successful scan reports
		// cancellation to the caller.
		setResult(RESULT_CANCELED);
		
		App app = (App) getApplication();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For example, a 1080x1920 screen gives min 1080 * 0.8 = 864 pixels for both the bitmap
		// and the ImageView; the cast truncates any fraction.
		int size = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8);
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		
		ImageView qrImage = new ImageView(this);
		String qrCode = app.getQrCode();
		// Without a stored QR code no bitmap is set, but the ImageView still takes its size by
		// size space below.
		if (qrCode != null)
			qrImage.setImageBitmap(createQrBitmap(qrCode, size));
		layout.addView(qrImage, new LinearLayout.LayoutParams(size, size));
		
		TextView tv_card_number = new TextView(this);
		tv_card_number.setTextColor(Color.BLACK);
		tv_card_number.setTextSize(20);
		tv_card_number.setGravity(Gravity.CENTER);
		if (app.getCardNumber() != null)
			tv_card_number.setText(App.formatCardNumber(app.getCardNumber()));
		layout.addView(tv_card_number);
		
		Button btn_beolvasas = new Button(this);
		btn_beolvasas.setText("Vásárlás elfogadása");
		btn_beolvasas.setOnClickListener(this);
		layout.addView(btn_beolvasas);
		
		setContentView(layout);
	}
	
	/**
	 * Encodes content into a QR BitMatrix of the requested size and copies it pixel by pixel into
	 * an ARGB_8888 bitmap, with set modules black and the rest white. On a WriterException it
	 * prints the trace and returns null.
	 */
	private Bitmap createQrBitmap(String content, int size) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
			// Dimensions are read back from the matrix, so the pixel array matches what the writer
			// produced.
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			// Row-major layout: index y * w + x, so on an 864-wide matrix pixel (3, 2) lands at 2
			// * 864 + 3 = 1731.
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, QrReaderActivity.class);
		intent.putExtra("infoText", "");
		startActivityForResult(intent, ACTIVITY_QR_READER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: any other request code or a cancelled scan leaves the earlier
		// RESULT_CANCELED in place and the activity open.
		if (requestCode == ACTIVITY_QR_READER && resultCode == RESULT_OK) {
			Intent result = new Intent();
			// The scanned text is forwarded under the same "data" key, together with the
			// tr_elfogadas flag the caller expects.
			result.putExtra("data", data.getStringExtra("data"));
			result.putExtra("tr_elfogadas", true);
			setResult(RESULT_OK, result);
			finish();
		}
	}
}
