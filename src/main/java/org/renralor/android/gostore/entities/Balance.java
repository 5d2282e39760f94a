/*
 * Response object carrying a balance, its currency name, code and sign, and the remaining credit,
 * with the currency strings defaulting to empty.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class Balance extends RemoteServices.HttpResponseObject {
	
	public float balance;
	
	public String currency_name = "";
	
	public String currency_code = "";
	
	public String currency_sign = "";
	
	public float remaining_credit;

}
