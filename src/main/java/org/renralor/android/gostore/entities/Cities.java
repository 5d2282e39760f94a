/*
 * Response object holding an array of city name strings.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class Cities extends RemoteServices.HttpResponseObject {
	
	public String[] cities;

}
