/*
 * Response object holding the array of stores that Database.sync saves.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class Stores extends RemoteServices.HttpResponseObject {
	
	public Store[] stores;

}
