/*
 * Response object for a user with name, numeric id, auth code, email and pin. Its toString prints
 * every field except the name.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class User extends RemoteServices.HttpResponseObject {
	
	public String name;
	
	public int user_id;
	
	public String auth_code;
	
	public String email;
	
	public String pin;

	@Override
	public String toString() {
		return "User [user_id=" + user_id + ", auth_code=" + auth_code + ", email=" + email + ", pin=" + pin + "]";
	}

}
