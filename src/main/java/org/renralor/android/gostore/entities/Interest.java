/*
 * Response object carrying an ad interval string and an array of industry strings, with toString
 * printing both.
 */
package org.renralor.android.gostore.entities;

import java.util.Arrays;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class Interest extends RemoteServices.HttpResponseObject {
	
	public String ad_interval;
	
	public String[] industries;

	@Override
	public String toString() {
		return "Interest [ad_interval=" + ad_interval + ", industries=" + Arrays.toString(industries) + "]";
	}

}
