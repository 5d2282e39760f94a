/*
 * Response object holding an array of Category values. Its toString prints them through
 * Arrays.toString, so a null array shows as null.
 */
package org.renralor.android.gostore.entities;

import java.util.Arrays;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class Categories extends RemoteServices.HttpResponseObject {
	
	public Category[] industries;

	public Categories() {
	}
	
	@Override
	public String toString() {
		return "Categories [industries=" + Arrays.toString(industries) + "]";
	}

}
