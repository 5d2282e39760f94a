/*
 * Response object whose single field holds an array of Ad values.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class Advertisements extends RemoteServices.HttpResponseObject {
	
	public Ad[] ad;
	
}
