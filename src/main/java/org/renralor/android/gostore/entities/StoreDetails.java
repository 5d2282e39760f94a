/*
 * Response object with a store name that defaults to empty, plus an email.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class StoreDetails extends RemoteServices.HttpResponseObject {
	
	public String name = "";
	
	public String email;

}
