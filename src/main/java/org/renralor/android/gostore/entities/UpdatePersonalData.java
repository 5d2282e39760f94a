/*
 * Plain holder of the email, pin, first name and last name for a personal data update.
 */
package org.renralor.android.gostore.entities;

public class UpdatePersonalData {
	
	public String email;
	
	public String pin;
	
	public String firstname;
	
	public String lastname;

}
