/*
 * Plain holder of an email and a pin, both printed by toString.
 */
package org.renralor.android.gostore.entities;

public class Login {
	
	public String email;
	public String pin;
	
	@Override
	public String toString() {
		return "Login [email=" + email + ", pin=" + pin + "]";
	}

}
