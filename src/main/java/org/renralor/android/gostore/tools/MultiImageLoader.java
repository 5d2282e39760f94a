package org.renralor.android.gostore.tools;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images on an AsyncTaskQueue into ImageViews. While loading the view shows loadingBitmap,
 * and errorBitmap when loadImage fails or gives null. Loaded bitmaps can be kept in a memory cache
 * limited in bytes. A view that was rebound meanwhile (a recycled list row) keeps its new image.
 */
public abstract class MultiImageLoader<K> {
	private AsyncTaskQueue queue;
	private Bitmap loadingBitmap;
	private Bitmap errorBitmap;
	private LruCache<K, Bitmap> bitmapCache;
	private Map<ImageView, K> boundKeys = new WeakHashMap<ImageView, K>();
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public MultiImageLoader(AsyncTaskQueue queue, Bitmap loadingBitmap, Bitmap errorBitmap) {
		this.queue = queue;
		this.loadingBitmap = loadingBitmap;
		this.errorBitmap = errorBitmap;
		setBitmapCacheSize((int) (Runtime.getRuntime().maxMemory() / 8));
	}
	
	/**
	 * Runs on a queue thread.
	 */
	public abstract Bitmap loadImage(Object source, K key) throws Exception;
	
	public void setBitmapCacheSize(int bytes) {
		bitmapCache = new LruCache<K, Bitmap>(bytes) {
			@Override
			protected int sizeOf(K key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}
	
	/**
	 * Call on the UI thread. With useCache the bitmap is taken from and put into the cache.
	 */
	public void bindImage(final Object source, final K key, final ImageView imageView, final boolean useCache) {
		boundKeys.put(imageView, key);
		Bitmap cached = useCache ? bitmapCache.get(key) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(loadingBitmap);
		queue.addNewTask(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = loadImage(source, key);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null && useCache)
					bitmapCache.put(key, bitmap);
				final Bitmap shown = bitmap != null ? bitmap : errorBitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(boundKeys.get(imageView)))
							imageView.setImageBitmap(shown);
					}
				});
			}
		});
	}
}
