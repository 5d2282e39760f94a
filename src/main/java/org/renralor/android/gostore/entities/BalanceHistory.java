/*
 * Response object wrapping an array of BalanceHistoryItem entries.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class BalanceHistory extends RemoteServices.HttpResponseObject {
	
	public BalanceHistoryItem[] balance_history;

}
