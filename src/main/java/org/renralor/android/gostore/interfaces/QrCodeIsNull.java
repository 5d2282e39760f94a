/*
 * Declares a single callback that takes a username and a Login entity.
 */
package org.renralor.android.gostore.interfaces;

import org.renralor.android.gostore.entities.Login;

public interface QrCodeIsNull {
	public void handleQrCodeIsNull(String username, Login login);
}
