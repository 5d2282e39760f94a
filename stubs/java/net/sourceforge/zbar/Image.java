/*
 * Stand-in for the ZBar barcode reader (native-only, not served by Maven Central). Decoding is done
 * by zxing core; see ImageScanner.
 */
package net.sourceforge.zbar;

/**
 * A camera frame. Only formats that begin with a width * height luminance plane are read
 * ("Y800", and the preview's NV21).
 */
public class Image {
	int width;
	int height;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
