package org.renralor.android.gostore.entities;

public class Store extends StoreBase {

	public String ad_text;	
	
	public int distance;
	
	private transient String cachedAddress = null;
	
	/**
	 * Builds " address1 address2" with a leading space. It replaces a null address field with ""
	 * and leaves the cache of getAddress as it is.
	 */
	public String getAddressWithoutCityAndPostalCode() {
		StringBuilder sb = new StringBuilder();
		if (address1 == null) address1 = "";
		if (address2 == null) address2 = "";
		
		if (address1.length() > 0 || address2.length() > 0)
			sb.append(" ");
		if (address1.length() > 0)
			sb.append(address1 + " ");
		if (address2.length() > 0)
			sb.append(address2);
		
		return sb.toString();
	}
	
	/**
	 * Returns the cached string if this method has already run. Otherwise "P", "C", "A1", "A2"
	 * give "P C, A1 A2", and empty parts are skipped.
	 */
	public String getAddress() {
		if (cachedAddress != null) return cachedAddress;
		StringBuilder sb = new StringBuilder();
		if (postcode != null && postcode.length() > 0)
			sb.append(postcode + " ");
		if (city != null && city.length() > 0)
			sb.append(city);
		if (address1 == null) address1 = "";
		if (address2 == null) address2 = "";
		
		if (address1.length() > 0 || address2.length() > 0)
			sb.append(", ");
		if (address1.length() > 0)
			sb.append(address1 + " ");
		if (address2.length() > 0)
			sb.append(address2);
		
		cachedAddress = sb.toString();
		return cachedAddress;
	}
}
