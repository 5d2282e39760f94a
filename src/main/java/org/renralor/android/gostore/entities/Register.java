/*
 * Plain holder of registration fields: first and last name, email, pin and invitation code.
 */
package org.renralor.android.gostore.entities;

public class Register {
	
	public String firstName;
	public String lastName;
	public String email;
	public String pin;
	public String invit_code;

}
