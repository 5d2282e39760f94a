/*
 * Stand-in for the ZBar barcode reader (native-only, not served by Maven Central). Decoding is done
 * by zxing core; see ImageScanner.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The codes found by the last scan.
 */
public class SymbolSet implements Iterable<Symbol> {
	List<Symbol> symbols = new ArrayList<Symbol>();

	@Override
	public Iterator<Symbol> iterator() {
		return symbols.iterator();
	}
}
