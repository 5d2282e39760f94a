/*
 * Renders one balance-history entry as a list row. The constructor inflates the payment_item
 * layout into this view and looks up the five text fields. initView then fills them from a
 * BalanceHistoryItem, so it must be called before the row shows any data. The transaction type
 * picks the colour of the points text and the description label. A credit-to-amount percentage is
 * added after the date, or a fixed label when the credit reaches the amount or the entry is a
 * transfer.
 */
package hu.velvatro.gostore.views;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.BalanceHistoryItem;

public class PaymentView extends LinearLayout {
	
	/**
	 * Static, so every row shares it; "#,###" groups thousands, e.g. 12345 becomes "12,345" with
	 * the locale's separator.
	 */
	private static DecimalFormat format = new DecimalFormat("#,###");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy. MM. dd.  HH:mm");
	
	TextView tv_datum;
	TextView tv_bolt;
	TextView tv_osszeg;
	TextView tv_pontok;
	TextView tv_tr_desc;
	
	BalanceHistoryItem item;
		
	
	public PaymentView(Context context) {
		super(context);
		inflate(context, R.layout.payment_item, this);
		
		 tv_datum = (TextView)findViewById(R.id.tv_datum);
		 tv_bolt = (TextView)findViewById(R.id.tv_bolt);
		 tv_osszeg = (TextView)findViewById(R.id.tv_osszeg);
		 tv_pontok = (TextView)findViewById(R.id.tv_pontok);
		 tv_tr_desc = (TextView)findViewById(R.id.tv_tr_desc);
		 
	}
	
	
	
	public void initView (BalanceHistoryItem item) {
		this.item = item;
		Log.i("initing PaymentView", item.toString());
		
		// A null type keeps the server's own description in black; any type not matched below
		// falls to the last branch and gets the bonus label and green colour.
		if(item.transaction_type == null) {
			tv_pontok.setTextColor(0xFF000000);
			tv_tr_desc.setText((item.transaction_desc == null ? "" : item.transaction_desc ));
		} else if(item.transaction_type.equals("increase")) {
			tv_pontok.setTextColor(0xFF8FAB07);
			tv_tr_desc.setText(R.string.tv_jovairva);
		} else if(item.transaction_type.equals("decrease")) {
			tv_pontok.setTextColor(0xFFC11717);
			tv_tr_desc.setText(R.string.tv_levasarolva);
		} else if(item.transaction_type.equals("constant")) {
			tv_pontok.setTextColor(0xFF888888);
			tv_tr_desc.setText(R.string.tv_fuggoben);
		} else {					
			tv_pontok.setTextColor(0xFF8FAB07);
			tv_tr_desc.setText(R.string.tv_bonusz);						
		}
		
		// Example: credit 50 on an amount of 1000 gives 5, shown as "5%"; the "0.##" pattern keeps
		// at most two decimals.
		float percent = (item.credit / item.amount) * 100;
		DecimalFormat df = new DecimalFormat("0.##");
		String percentStr = df.format(percent);

	    // A credit at least as large as the amount is labelled as a bonus, except for decrease
	    // entries, which are labelled as a transfer.
	    if (percent >= 100) {
		      percentStr = "Bónusz";
		      
		      if("decrease".equals(item.transaction_type))
		    	  percentStr = "Átutalás";
		      
	    } else
		      percentStr = percentStr + "%";
	    
	    // A "Átutalás" description overrides whatever label was chosen above.
	    if("Átutalás".equals(item.transaction_desc))
	    	percentStr = "Átutalás";
	    
		// item.time is in seconds and Date wants milliseconds; the 1000L literal keeps the product
		// a long so large timestamps don't overflow int.
		tv_datum.setText(Html.fromHtml(dateFormat.format(new Date(item.time * 1000L)) + " - " + percentStr));
		tv_bolt.setText(item.store_name);
		tv_osszeg.setText(format.format(item.amount) + " " + item.currency_sign);
		tv_pontok.setText(format.format(item.credit));
	}

}
