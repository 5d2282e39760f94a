/*
 * Disk cache for catalogue images, kept as <id>.jpg under .img/<imagesType>/normal and /small in
 * the app's external storage dir. getImage serves a request from the cached file, builds a small
 * copy from a cached normal one, or downloads through RemoteServices. Each saved file's
 * katalogus_modositva value is kept in the fileModifiedDates preferences keyed by its path, and a
 * newer value triggers a re-download. When a positive max height is set for a size, images are
 * shrunk to it before saving.
 */
package org.renralor.android.gostore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.renralor.android.gostore.remoteservices.RemoteServices;
import org.renralor.android.gostore.tools.Device;
import org.renralor.android.gostore.tools.FileTools;

public class ImageManager {
	private App app;
	private File imageCacheDir = null;
	private File normalImages = null;
	private File smallImages = null;
	
	/**
	 * Per-size height limits indexed by SIZE_NORMAL or SIZE_SMALL; 0, the default, means images
	 * are saved unscaled.
	 */
	private int[] savedMaxHeight = new int[3];

	private SharedPreferences fileMDates;

	private String imagesType;
	
	public static final int SIZE_NORMAL = 0;
	public static final int SIZE_SMALL = 1;

	public ImageManager(App app, String imagesType) {
		this.app = app;
		this.imagesType = imagesType;
		
		imageCacheDir = new File(app.externalStorageDir.getAbsolutePath()+"/.img/"+imagesType+"/");
		if (!imageCacheDir.exists())
			imageCacheDir.mkdirs();

		fileMDates = app.getSharedPreferences("fileModifiedDates", Context.MODE_PRIVATE);

		normalImages = new File(imageCacheDir.getAbsolutePath() + "/normal");
		if (!normalImages.exists())
			normalImages.mkdirs();

		smallImages = new File(imageCacheDir.getAbsolutePath() + "/small");
		if (!smallImages.exists())
			smallImages.mkdirs();
	}
	
	private File getIconFile(int katalogus_id, int sizeType) {
		File icon = null;

		switch (sizeType) {
		case SIZE_NORMAL:
			icon = new File(normalImages.getAbsolutePath() + "/" + katalogus_id + ".jpg");
			break;
		case SIZE_SMALL:
			icon = new File(smallImages.getAbsolutePath() + "/" + katalogus_id + ".jpg");
			break;
		}
		return icon;
	}
	
	public void setSavedMaxHeight(int maxHeight, int sizeType) {
		// Non-positive heights are ignored, so a limit once set cannot be put back to 0 here.
		if (maxHeight > 0) {
			savedMaxHeight[sizeType] = maxHeight;	
		}
	}
	
	public int getSavedMaxHeight(int type) {
		return savedMaxHeight[type];
	}
	

	public File getDownloadedLogo(int katalogus_id, int type) {
		File icon = getIconFile(katalogus_id,type);
		// A file of 128 bytes or fewer counts as not downloaded.
		if (!icon.exists() || icon.length() <= 128) {
			icon = null;
		}
		return icon;
	}
	
	public void deleteDownloaded(int katalogus_id) {
		File f;
		f = getIconFile(katalogus_id,SIZE_SMALL) ; f.delete();
		f = getIconFile(katalogus_id,SIZE_NORMAL) ; f.delete();
	}
	
	public Bitmap getImage(int katalogus_id, String url, int sizeType, int katalogus_modositva, boolean loadBitmap) {
		File icon = getIconFile(katalogus_id,sizeType);
		Bitmap bitmap = null;

		if (!icon.exists()) {
			
			// ha kicsire próbálunk elmenteni egy képet, megnezzuk, nem-e van
			// mondjuk nagyban ami aztan át lehet méretezni
			if (sizeType == ImageManager.SIZE_SMALL) {
				// A cached normal image is copied, or shrunk when a small limit is set, and
				// returned without any download or stamp write, even if the result is null.
				File nagyikonn = getDownloadedLogo(katalogus_id,ImageManager.SIZE_NORMAL);
				if (nagyikonn != null) {
					if (savedMaxHeight[sizeType] == 0) {
						FileTools.copyfile(nagyikonn.getAbsolutePath(), icon.getAbsolutePath());
						bitmap = BitmapFactory.decodeFile(icon.getAbsolutePath());	
					} else {
						try {
							bitmap = loadResizeSave(nagyikonn, icon, katalogus_id, sizeType, false, loadBitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}		
					}
					return bitmap;
				}
			}

			// letöltjük
			if (Device.isNetworkAvailable(app)) {
				bitmap = downloadImage(icon, katalogus_id, url, sizeType, loadBitmap);
				// The stamp is saved only for a file over 128 bytes, so a failed download is
				// retried on the next call.
				if (icon.exists() && icon.length() > 128) {
					fileMDates.edit().putInt(icon.getAbsolutePath(), katalogus_modositva).commit();
				}
			}
		} else {
			// A missing stamp reads as 0, so any positive katalogus_modositva forces a refresh;
			// e.g. stored 5 and asked for 7 re-downloads.
			int fileMDate = fileMDates.getInt(icon.getAbsolutePath(), 0);
			if (Device.isNetworkAvailable(app) && fileMDate < katalogus_modositva) {
				// The new image goes to a temp file first, so the old one is kept when the
				// download fails and is decoded below instead.
				File temp = app.getTempFile("jpg");
				bitmap = downloadImage(temp, katalogus_id, url, sizeType, loadBitmap);
				if (temp.exists() && temp.length() > 128) {
					icon.delete();
					temp.renameTo(icon);
					fileMDates.edit().putInt(icon.getAbsolutePath(), katalogus_modositva).commit();
					return bitmap;
				} else {
					temp.delete();
				}
			}

			// Clearing the result means only the cached file feeds it; with loadBitmap false the
			// method returns null.
			bitmap = null;
            if (loadBitmap) {
            	try {
        			bitmap = BitmapFactory.decodeFile(icon.getAbsolutePath());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Streams the URL into a fresh temp file, then moves it to icon or resizes it there; every
	 * failure is printed and gives null.
	 */
	private Bitmap downloadImage(File icon, int katalogus_id, String url, int sizeType, boolean loadBitmap) {
		Bitmap bitmap = null;
		try {
			InputStream is;
			is = RemoteServices.openUrl(url, false);
			File temp = app.getTempFile("jpg");
			FileOutputStream fos = new FileOutputStream(temp);
			try {
				copyStream(is, fos);
			} catch (Exception e) {
				temp.delete();
				throw e;
			} finally {
				fos.close();
				is.close();
			}
			if (savedMaxHeight[sizeType] == 0) {
				temp.renameTo(icon);
				if (loadBitmap) {
					bitmap = BitmapFactory.decodeFile(icon.getAbsolutePath());
				}	
			} else {
				bitmap = loadResizeSave(temp, icon, katalogus_id, sizeType, true, loadBitmap);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Saves temp as icon within the size's height limit, deleting temp only when deleteTemp is set
	 * so a cached normal source survives; returns null when needBitmap is false in the no-resize
	 * case or when decoding fails.
	 */
	private Bitmap loadResizeSave(File temp, File icon, int id, int sizeType, boolean deleteTemp, boolean needBitmap) throws IOException {
		Bitmap b;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded here, so the height is known without loading pixels.
		options.inJustDecodeBounds = true;

		FileInputStream is = new FileInputStream(temp);
		BitmapFactory.decodeStream(is, null, options);
		is.close();
		
		int fullHeight = options.outHeight;
				
		int currentHeight = fullHeight;
		int scale = 1;
		int requiredHeight = savedMaxHeight[sizeType];
		
		if (currentHeight <= requiredHeight) {
			// nem kell lejjebb méretezni
			if (deleteTemp)
				temp.renameTo(icon);
			else
				FileTools.copyfile(temp.getAbsolutePath(), icon.getAbsolutePath());
			
			if (needBitmap)
				b = BitmapFactory.decodeFile(icon.getAbsolutePath());
			else 
				b = null;
			return b;
		}
		
		// Picks the largest whole sample factor that keeps the height at or above the limit:
		// 1000px against 300 tries 2 (500), 3 (333), then stops as 250 falls short, so scale is 3.
		while ((currentHeight / (scale+1)) >= requiredHeight)  {
			scale = scale + 1;			
		}
		
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
	
		is = new FileInputStream(temp);
		b = BitmapFactory.decodeStream(is, null, options);
		is.close();
		
		if (deleteTemp)
			temp.delete();
		
		if (b == null) {
			return null;
		}
		
		// The sampled bitmap can still be taller than the limit, so it is scaled to exactly
		// requiredHeight with the width in ratio: 500x333 becomes 450x300.
		if (b.getHeight() > requiredHeight) {
			try {
				Bitmap b2 = Bitmap.createScaledBitmap(b, (int)((float)requiredHeight / b.getHeight() * b.getWidth()), requiredHeight, true);
				if (b2 != null)
					b = b2;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		// The file is written before the bitmap is returned, as getImage checks it right after.
		new BitmapWriter(icon, b).run();		
				
		return b;		
	}

	/**
	 * Copies in 4096-byte chunks until read returns 0 or less; neither stream is closed here.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) > 0){
			out.write(buf, 0, len);
		}
	}
	
	/**
	 * Compresses the bitmap as JPEG at quality 95 into a temp file and renames it onto the target,
	 * so the target is replaced only after a full write; on error the temp is deleted.
	 */
	private class BitmapWriter implements Runnable {
		private File file;
		private Bitmap bitmap;
		
		public BitmapWriter(File file, Bitmap bitmap) {
			this.file = file;
			this.bitmap = bitmap;
		}
		
		

		@Override
		public void run() {
			File temp = app.getTempFile("jpg");			
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(temp));
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
				} finally {
					bos.close();
				}
				temp.renameTo(file);
			} catch (Exception e) {
				temp.delete();
				e.printStackTrace();
			}
			
		}
		
	}
}
