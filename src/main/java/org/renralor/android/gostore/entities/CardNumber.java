/*
 * Response object carrying a card number and a QR code string.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class CardNumber extends RemoteServices.HttpResponseObject {
	
	public String card_number;
	
	public String qr_code;

}
