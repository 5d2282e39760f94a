/*
 * Transfer screen. On create, GetBalanceTask fetches the balance off the UI thread and shows it as
 * whole forints; if that fails, an error popup is shown and the activity closes. The check button
 * requires both amount and beneficiary. ValidatePayment then asks the server to validate the
 * transfer while a LoadingDialog is shown. On success it opens a PaymentDialog with the returned
 * Payment and the entered amount. Both tasks report failure as a non-null message string from
 * doInBackground.
 */
package org.renralor.android.gostore.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hu.velvatro.gostore.dialog.LoadingDialog;
import hu.velvatro.gostore.dialog.PaymentDialog;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Balance;
import org.renralor.android.gostore.entities.Payment;
import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Activities;

public class AtutalasActivity extends BaseActivity implements View.OnClickListener {
	
	TextView egyenlegTv;
	Button ellenorzesBtn;
	EditText osszegEdit;
	EditText kedvezmenyezettEdit;
	PaymentDialog pd;

	
	/**
	 * When true, the beneficiary field is prefilled with a fixed test value on create.
	 */
	boolean DEBUG = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atutalas);
		
		ellenorzesBtn = (Button)findViewById(R.id.adatok_ellen_btn);
		egyenlegTv = (TextView)findViewById(R.id.egyenleg_tv);
		osszegEdit = (EditText)findViewById(R.id.atutalas_edit);
		kedvezmenyezettEdit = (EditText)findViewById(R.id.kedvezmenyezett_edit);
		
		ellenorzesBtn.setOnClickListener(this);
		
		if(DEBUG)
			kedvezmenyezettEdit.setText("1234567890123456");
		
		new GetBalanceTask().execute();
	}

	@Override
	public void onClick(View v) {
		if(v.equals(ellenorzesBtn)) {
			// The amount is checked before the beneficiary, and only the first missing value is
			// reported.
			if(osszegEdit.getText().toString().length() == 0) {
				Activities.showPopUp("", getString(R.string.hianyzo_ossz), this);
				return;
			} else if(kedvezmenyezettEdit.getText().toString().length() == 0) {
				Activities.showPopUp("", getString(R.string.hianyzo_kedv), this);
				return;
			}

			
			ValidatePayment vp = new ValidatePayment(osszegEdit.getText().toString(), kedvezmenyezettEdit.getText().toString());
			vp.execute();
		}
	}
	
	
	/**
	 * Inputs come through the constructor, so execute is called with no arguments and the params
	 * array is unused.
	 */
	private class ValidatePayment extends AsyncTask<String, Object, Object> {

		LoadingDialog ld;
		Payment paymentBack;
		
		String kedv;
		String osszeg;
		
		public ValidatePayment(String osszeg, String kedvezmenyezett) {
			kedv = kedvezmenyezett;
			this.osszeg = osszeg;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ld = new LoadingDialog(AtutalasActivity.this);			
			ld.show();
		}
		
		@Override
		protected Object doInBackground(String... params) {
			String error = null;
			RemoteServices rs = new RemoteServices(getApplication());
			try {
				// Only an HttpPostException is turned into an error message; on success
				// paymentBack carries the server's answer to onPostExecute.
				paymentBack = rs.validateTransfer(osszeg, kedv);
			} catch (RemoteServices.HttpPostException e) {
				e.printStackTrace();
				error = e.getMessage();
			}
			
			return error;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The loading dialog is closed before either the error popup or the payment dialog
			// appears.
			ld.dismiss();
			if(result != null)			
				Activities.showPopUp(getString(R.string.pop_tit_hiba), result.toString(), AtutalasActivity.this);
			
			else {				
				pd = new PaymentDialog(AtutalasActivity.this, paymentBack, osszeg);
				pd.show();
			}
		}
		
	}
	
	/**
	 * The fetched Balance is kept in a field for onPostExecute; the String result is null on
	 * success or the exception message.
	 */
	private class GetBalanceTask extends AsyncTask<Object, Balance, String> {
		Balance balance;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
		}
		@Override
		protected String doInBackground(Object... params) {
			RemoteServices rs = new RemoteServices(getApplication());
			String error = null;

			try {
				balance = rs.getBalance(AtutalasActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				error= e.getMessage();
			}
			
			return error;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null) {
				Activities.showPopUp(getString(R.string.pop_tit_hiba), result, AtutalasActivity.this);
				// A balance that cannot be loaded closes the screen, so no transfer is started
				// without one.
				AtutalasActivity.this.finish();
			} else 
				egyenlegTv.setText((int)balance.balance + " Ft");
		}
	}
	
}
