/*
 * Response object carrying a verification code string, in the shape shown in the sample below.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class TransactionCode extends RemoteServices.HttpResponseObject {
	
	public String verification_code;
	
	/*
	
	{
	"verification_code":"1234"
	}
	*/

}
