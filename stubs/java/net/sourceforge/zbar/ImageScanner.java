/*
 * Stand-in for the ZBar barcode reader (native-only, not served by Maven Central): the frame's
 * luminance plane is decoded by zxing core's MultiFormatReader (QR codes and the common 1D codes).
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
	private MultiFormatReader reader = new MultiFormatReader();
	private SymbolSet results = new SymbolSet();

	/**
	 * zxing reads every pixel, so the scan densities have nothing to set.
	 */
	public void setConfig(int symbology, int config, int value) {
	}

	/**
	 * Returns the number of codes found (0 or 1); they are then in getResults.
	 */
	public int scanImage(Image image) {
		results = new SymbolSet();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
				0, 0, image.width, image.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			results.symbols.add(new Symbol(result.getText()));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
		return results.symbols.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
