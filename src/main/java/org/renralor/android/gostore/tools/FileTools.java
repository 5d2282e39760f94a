package org.renralor.android.gostore.tools;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileTools {
	
	/**
	 * Copies src over dst. Errors are printed and swallowed.
	 */
	public static void copyfile(String src, String dst) {
		try {
			FileUtils.copyFile(new File(src), new File(dst));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
