/*
 * Response object for a nested category with an id and a name, both printed by toString.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class InnerCategory extends RemoteServices.HttpResponseObject {
	
	public int id;
	
	public String name;
	
	@Override
	public String toString() {
		return "InnerCategory [id=" + id + ", name=" + name + "]";
	}

}
