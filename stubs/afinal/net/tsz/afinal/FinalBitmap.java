// Stand-in for afinal (net.tsz.afinal): FinalBitmap, a small working image loader. display shows the
// placeholder, then takes the image from memory, from the disk cache (Utils.getDiskCacheDir(ctx, "afinalCache"),
// one file per URL) or from the URL itself (HttpURLConnection on a worker thread, saved to the disk cache),
// and sets it on the view on the main thread if the view still wants that URL. The round variants crop the
// image to a circle; displayWithRoundAndRefresh fetches the URL again instead of using the caches.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDecoder;
import net.tsz.afinal.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

    private static final int MAX_SIZE = 1024;
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalBitmap");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32);

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(ImageView imageView, String url, int placeholderResId) {
        load(imageView, url, placeholderResId, false, false);
    }

    public void displayWithRound(ImageView imageView, String url, int placeholderResId) {
        load(imageView, url, placeholderResId, true, false);
    }

    public void displayWithRoundAndRefresh(ImageView imageView, String url, int placeholderResId) {
        load(imageView, url, placeholderResId, true, true);
    }

    private void load(final ImageView imageView, final String url, int placeholderResId, final boolean round,
                      final boolean refresh) {
        if (imageView == null) {
            return;
        }
        final String key = (round ? "round:" : "") + url;
        synchronized (wanted) {
            wanted.put(imageView, key);
        }
        Bitmap cached = refresh || url == null ? null : memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = fetch(url, refresh);
                if (bitmap != null && round) {
                    bitmap = toCircle(bitmap);
                }
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(key, bitmap);
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (wanted) {
                            if (!key.equals(wanted.get(imageView))) {
                                return;
                            }
                        }
                        imageView.setImageBitmap(result);
                    }
                });
            }
        });
    }

    private Bitmap fetch(String url, boolean refresh) {
        File dir = Utils.getDiskCacheDir(context, "afinalCache");
        File file = new File(dir, hash(url));
        try {
            byte[] data;
            if (!refresh && file.isFile()) {
                data = readAll(new FileInputStream(file));
            } else {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    data = readAll(conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            return BitmapDecoder.decodeSampledBitmapFromByteArray(data, 0, data.length, MAX_SIZE, MAX_SIZE);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size <= 0) {
            return source;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    private static String hash(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
