/*
 * Response object describing a payment by amount, name, account type and destination account. All
 * four are kept as strings and shown by toString.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class Payment extends RemoteServices.HttpResponseObject {
	
	public String amount;
	public String name;
	public String acc_type;
	public String destination_account;
	
	@Override
	public String toString() {
		return "Payment [amount=" + amount + ", name=" + name + ", acc_type=" + acc_type + ", destination_account="
				+ destination_account + "]";
	}

}
