/*
 * Store fields shared by the local table and the remote list. Database names its table after this
 * class and filters on city and on the three industry columns, so those field names are part of
 * its queries.
 */
package org.renralor.android.gostore.entities;

public class StoreBase {
	public String status;
	public String approach;
	public String name;
	public String description;
	public String email;
	public String website;
	public String[] images;
	public float discount;
	public String address1;
	public String address2;
	public String city;
	public String country;
	public String postcode;
	public double lat;
	public double lng;
	public  String industry1;
	public  String industry2;
	public  String industry3;
	public  String tel;
	public  String fax;
	public  String opening_hours;
	public int id;

}
