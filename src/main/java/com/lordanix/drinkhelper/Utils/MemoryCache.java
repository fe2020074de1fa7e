package com.lordanix.drinkhelper.Utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存类
 * 
 * 
 */
public class MemoryCache {
	private final static int MAX_CAPACITY = 10;
	private static final String TAG = "MemoryCache";
	/* 一级缓存，强引用缓存 */
	private HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(
			MAX_CAPACITY / 2, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			// The map is in access order, so when an insert pushes the size to 11 the least
			// recently used entry is moved into the soft-reference cache instead of being dropped.
			if (size() > MAX_CAPACITY) {
				mSecondLevelCache.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else
				return false;
		}
	};
	/* 二级缓存，软引用缓存 */
	private ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			MAX_CAPACITY / 2);
	private static MemoryCache imageCache;

	public static synchronized MemoryCache newInstance() {
		if (imageCache == null) {
			imageCache = new MemoryCache();
		}
		return imageCache;
	}

	private MemoryCache() {

	}

	/**
	 * 公开获取图片的方法
	 * 
	 * @param key
	 * @return image
	 */
	public Bitmap getBitmap(final String key) {
		if (key == null)
			return null;
		Bitmap bitmap = null;
		// find from first cache
		bitmap = getFromFirstLevelCache(key);
		if (bitmap != null)
			return bitmap;
		// find from second cache
		bitmap = getFromSecondLevelCache(key);
		return bitmap;
	}

	/**
	 * 从一级缓存（强引用）中获取图片， 如果找到，则将其移到LinkedHashMap的末尾（最近使用）
	 * 
	 * @param key
	 * @return image
	 */
	private Bitmap getFromFirstLevelCache(final String key) {
		// The first-level map is a plain LinkedHashMap and not thread-safe, so every access locks
		// on it. The second-level map is concurrent and needs no lock.
		synchronized (mFirstLevelCache) {
			final Bitmap value = mFirstLevelCache.get(key);
			// move image to the most recently used end of LinkedHashMap
			if (value != null) {
				mFirstLevelCache.remove(key);
				mFirstLevelCache.put(key, value);
				return value;
			}

		}
		return null;
	}

	/**
	 * 从二级缓存（软引用）中获取图片
	 * 
	 * @param key
	 * @return image
	 */
	private Bitmap getFromSecondLevelCache(final String key) {
		SoftReference<Bitmap> reference = null;
		reference = mSecondLevelCache.get(key);
		if (reference == null)
			return null;
		Bitmap bitmap = reference.get();
		// if not find,remove from second cache
		if (bitmap == null) {
			// The bitmap was reclaimed by the garbage collector, so the empty reference is dropped
			// to keep the map small.
			mSecondLevelCache.remove(key);
		}
		return bitmap;
	}

	/**
	 * 缓存图片
	 * 
	 * @param key
	 * @param value
	 */
	public void putCache(final String key, final Bitmap value) {
		// A null key or bitmap is ignored without error.
		if ((key != null) && (value != null)) {
			synchronized (mFirstLevelCache) {
				mFirstLevelCache.put(key, value);

			}// put image to the first cache

		}
	}

	public void clear() {
		synchronized (mFirstLevelCache) {
			mFirstLevelCache.clear();
		}
		mSecondLevelCache.clear();
	}

}
