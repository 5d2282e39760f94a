/*
 * Stand-in for the ZBar barcode reader (native-only, not served by Maven Central). Decoding is done
 * by zxing core; see ImageScanner.
 */
package net.sourceforge.zbar;

/**
 * One decoded code.
 */
public class Symbol {
	private String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
