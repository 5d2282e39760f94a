/*
 * Response object carrying a single invitation code string.
 */
package org.renralor.android.gostore.entities;

import org.renralor.android.gostore.remoteservices.RemoteServices;

public class InvitationCode extends RemoteServices.HttpResponseObject {
	
	public String invitation_code;

}
