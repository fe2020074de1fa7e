/*
 * Fetches images over HTTP and decodes them at a requested 90×90 size, through one process-wide
 * instance that owns a memory cache and a file cache. getBitmapFromNet goes straight to the
 * network and hands the result to a listener on the UI thread. AsyncImageLoaderTask checks the
 * file cache first, falls back to the network, and fills both caches. It sets the image only if
 * the view's tag still equals the URL. clearCache empties both caches.
 */
package com.lordanix.drinkhelper.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.lordanix.drinkhelper.Impl.ImageLoaderListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.bitmap.core.BitmapDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AsyncImageLoader {

    private final static String TAG = "AsyncImageLoader";

    private MemoryCache imageCache;
    private FileCache fileCache;
    private Context context;

    private static AsyncImageLoader imageLoader = null;


    /**
     * Synchronized so that concurrent first calls create only one instance; the first context
     * passed is kept, and later ones are ignored.
     */
    public synchronized static AsyncImageLoader getInstance(Context ctx) {
        if (null == imageLoader) {
            imageLoader = new AsyncImageLoader(ctx);
        }
        return imageLoader;
    }

    private AsyncImageLoader(Context ctx) {
        context = ctx;
        imageCache = MemoryCache.newInstance();
        fileCache = FileCache.newInstance(ctx);
    }

    /**
     * No cache is read or written here, and the listener is called even when the fetch fails and
     * the result is null.
     */
    public void getBitmapFromNet(final String url, final ImageLoaderListener listener) {
        AsyncTask<Void, Void, Bitmap> task;
        task = new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                return getBitmapFromUrl(url);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                listener.loadSuccess(result);
            }
        };
        task.execute();
    }

    private Bitmap getBitmapFromUrl(String imgUrl) {
        Log.i(TAG, "获取网络图片url = " + imgUrl);
        Bitmap bitmap = null;
        InputStream is = null;

        // The same 30-second value is used for both the connect timeout and the read timeout.
        int socketTimeout = 30000;// 30秒
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, socketTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        // Each request gets its own client, which is shut down in the finally block.
        HttpClient httpClient = new DefaultHttpClient(httpParams);

        try {
            HttpGet httpGet = new HttpGet(imgUrl);
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null; the finally block still releases the
            // connection.
            if (statusCode != HttpStatus.SC_OK) {
                Log.w(TAG, "Error " + statusCode + " while retrieving bitmap from " + imgUrl);
                return null;
            }
            is = response.getEntity().getContent();
            byte[] datas = toByteArray(is);
            // The whole body is held in memory before decoding, with a requested width and height
            // of 90.
            bitmap = BitmapDecoder.decodeSampledBitmapFromByteArray(datas, 0, datas.length, 90, 90);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(TAG, "InputStream close exception", e);
                }
            }
            httpClient.getConnectionManager().shutdown();
        }
        return bitmap;

    }

    /**
     * Reads until the stream returns -1 and collects every byte in memory; an empty stream gives
     * an empty array.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    public void clearCache() {
        imageCache.clear();
        fileCache.clear();
    }

    /**
     * fileName is the key for both caches, while url is used for fetching and for the tag check.
     */
    public class AsyncImageLoaderTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageView mImageView;

        private ImageLoaderListener listener;

        private String url, fileName;

        public AsyncImageLoaderTask(String url, ImageView mImageView, String fileName, ImageLoaderListener listener) {
            this.url = url;
            this.mImageView = mImageView;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap bitmap = null;
            // The memory cache is not consulted here; a file-cache hit is copied into memory so
            // later lookups can find it there.
            bitmap = fileCache.getBitmap(fileName);
            if (null != bitmap) {
                imageCache.putCache(fileName, bitmap);
            } else {
                bitmap = getBitmapFromUrl(url);
                if (null != bitmap) {
                    imageCache.putCache(fileName, bitmap);
                    fileCache.putBitmap(fileName, bitmap);
                    Log.i(TAG, "取自网络:" + url);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            //图片返回顺序问题
            if (null != result && null != mImageView) {
                // Recycled views may have been given a new URL by the time an older fetch
                // finishes, so a stale result is not shown, although the listener still receives
                // it.
                if (url.equals(mImageView.getTag())) {
                    mImageView.setImageBitmap(result);
                    mImageView.startAnimation(CommonUtils.getFadeInAnimation());
                }
            }
            // The listener is called only with a non-null bitmap, so failures give no callback.
            if (null != result && listener != null) {
                listener.loadSuccess(result);
            }
        }
    }
}
