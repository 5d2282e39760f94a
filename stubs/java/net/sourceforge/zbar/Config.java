/*
 * Stand-in for the ZBar barcode reader (native-only, not served by Maven Central). Decoding is done
 * by zxing core; see ImageScanner.
 */
package net.sourceforge.zbar;

/**
 * Scanner configuration names for ImageScanner.setConfig.
 */
public class Config {
	public static final int X_DENSITY = 1;
	public static final int Y_DENSITY = 2;
}
