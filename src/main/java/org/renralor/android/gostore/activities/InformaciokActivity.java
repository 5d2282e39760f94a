/*
 * Displays a fixed help page: onCreate builds a WebView in code, makes it the whole content view
 * and hands it the INFO HTML through Tools.setWebviewContent.
 */
package org.renralor.android.gostore.activities;

import android.os.Bundle;
import android.webkit.WebView;

import org.renralor.android.gostore.tools.Tools;

/**
 * Static information page about using the app.
 */
public class InformaciokActivity extends BaseActivity {
	
	/**
	 * Hungarian HTML text passed to the WebView; editing it changes the page's wording directly.
	 */
	private static final String INFO = "<h3>Információk</h3>"
			+ "<p>Vásárláskor mutasd fel a QR-kódodat a partnerboltokban, és az elköltött összeg egy része "
			+ "jóváíródik az egyenlegeden.</p>"
			+ "<p>Az egyenleged és a korábbi vásárlásaid a főoldalon, a közeli boltok, az átutalás és a "
			+ "beállítások a menüben érhetők el.</p>";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is created in code, so no layout resource is involved.
		WebView webView = new WebView(this);
		setContentView(webView);
		Tools.setWebviewContent(webView, INFO);
	}
}
