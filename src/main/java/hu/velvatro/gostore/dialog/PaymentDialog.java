/*
 * A confirmation dialog for a transfer. The constructor shows the amount in forints and the
 * beneficiary's name, account type label and destination account. Pressing the pay button with a
 * non-empty PIN runs SendPayment. SendPayment disables the button, calls
 * RemoteServices.sendPayment on a background thread, then re-enables the button on the UI thread
 * and dismisses the dialog with an error popup or a success toast.
 */
package hu.velvatro.gostore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Payment;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;

public class PaymentDialog extends Dialog implements View.OnClickListener {
	Activity act;
	TextView utalasOsszegeTv;
	TextView kedvezmenyezettTv;
	EditText pinEdit;
	Button payBtn;
	Payment payment;
	String amount;
	
	/**
	 * Maps the three known account type codes to display labels; any other value is returned
	 * unchanged.
	 */
	private String getType(String type) {
		if(type.equals("sales"))
			type = "Üzletkötő";
		else if(type.equals("corporations"))
			type = "Kereskedő";
		else if(type.equals("customers"))
			type = "Vásárló";
		return type;
	}
	
	public PaymentDialog(Activity act, Payment paymentBack,
			String utalasOsszege) {
		super(act);
		this.act = act;
		this.payment = paymentBack;
		this.amount = utalasOsszege;
		
		setContentView(R.layout.payment_dialog);
		
		setTitle(getContext().getString(R.string.utalas_jovahagyasa));
		
		utalasOsszegeTv = (TextView) findViewById(R.id.utalas_osszege_tv);
		kedvezmenyezettTv = (TextView) findViewById(R.id.kedvezmenyezett_tv);
		pinEdit = (EditText) findViewById(R.id.pin_edit);
		payBtn = (Button) findViewById(R.id.atutalas_btn);
		payBtn.setOnClickListener(this);
		
		utalasOsszegeTv.setText(amount + " Ft");
		kedvezmenyezettTv.setText(paymentBack.name + " (" + getType(paymentBack.acc_type) + ")\n" + paymentBack.destination_account); 
		
	}

	@Override
	public void onClick(View v) {
		if(v.equals(payBtn)) {
			// An empty PIN never reaches the server: a popup reports it and the dialog stays open.
			if(pinEdit.getText().toString().length() != 0) {
				new SendPayment(amount, payment.destination_account, pinEdit.getText().toString()).execute();
			} else {
				Activities.showPopUp(act.getString(R.string.pop_tit_hiba), act.getString(R.string.pin_error), act);
			}
		}
	}
	
	private class SendPayment extends AsyncTask<String, Object, Object> {
		String osszeg;
		String kedv;
		String pin;
		Payment paymentBack;
		
		public SendPayment(String osszeg, String kedvezmenyezett, String pin) {
			this.kedv = kedvezmenyezett;
			this.osszeg = osszeg;
			this.pin = pin;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Keeping the button disabled until onPostExecute blocks a second submission while a
			// request is running.
			payBtn.setClickable(false);
			payBtn.setEnabled(false);
		}
		
		@Override
		protected Object doInBackground(String... params) {
			// Stays null on success; a HttpPostException message becomes the result, and
			// onPostExecute uses it to choose between the popup and the toast.
			String error = null;

			RemoteServices rs = new RemoteServices(act.getApplication());
			try {
				paymentBack = rs.sendPayment(osszeg, kedv, pin);
			} catch (RemoteServices.HttpPostException e) {
				e.printStackTrace();
				error = e.getMessage();
			}
			
			return error;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			payBtn.setClickable(true);
			payBtn.setEnabled(true);
			if(result != null) {
				// The dialog also closes on failure, before the popup with the server's message
				// appears.
				dismiss();
				Activities.showPopUp(act.getString(R.string.pop_tit_hiba), result.toString(), act);
			} else {
				Toast.makeText(act, "Sikeres utalás.", Toast.LENGTH_LONG).show();
				dismiss();
			}
			
		}
	}
}
