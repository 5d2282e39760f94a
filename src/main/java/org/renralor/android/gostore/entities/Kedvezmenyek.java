/*
 * Response object with two string fields, discount1 and discount2.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class Kedvezmenyek extends RemoteServices.HttpResponseObject {
	
	public String discount1;
	public String discount2;

}
