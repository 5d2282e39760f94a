package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

/**
 * Personal data response holding the customer's first and last name.
 */
public class PersonalData extends RemoteServices.HttpResponseObject {
	
	public String firstname;
	
	public String lastname;

}
