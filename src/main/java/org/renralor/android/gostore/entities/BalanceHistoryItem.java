/*
 * One balance history entry. CacherDatabase stores each field in a column of the same name, in a
 * table named after this class, so renaming the class or a field changes that schema.
 */
package org.renralor.android.gostore.entities;

public class BalanceHistoryItem {
	
	public float amount;
	
	public float credit;

	public String currency_name;
	
	public String currency_code;
	
	public  String currency_sign;
	
	public String transaction_desc = "";
	
	public String transaction_type = "";
	
	public String store_name;
	
	public long time;
	
	@Override
	public String toString() {
		// Each field after amount starts on its own line.
		return "BalanceHistoryItem [amount=" + amount + "\n credit=" + credit + "\n currency_name="
				+ currency_name + "\n currency_code=" + currency_code + "\n currency_sign=" + currency_sign
				+ "\n transaction_desc=" + transaction_desc + "\n transaction_type=" + transaction_type
				+ "\n store_name=" + store_name + "\n time=" + time + "]";
	}

}
