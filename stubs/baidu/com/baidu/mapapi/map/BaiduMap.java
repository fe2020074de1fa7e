// Stand-in for the Baidu map SDK's BaiduMap, not the real SDK: a plain map controller. It keeps the
// centre and zoom, the overlays, the info window, the "my location" dot and the listeners, draws them
// into its MapView and calls the listeners back on the main thread as the real map does.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final double METRES_PER_DEGREE = 111319.49;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    // The real map opens on Beijing at city level.
    private LatLng target = new LatLng(39.914935, 116.403119);
    private float zoom = 12;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.refreshMap();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.refreshMap();
    }

    /** Moves the map at once; the listener set now hears start, change and finish just after. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(3, Math.min(21, update.zoom));
        }
        mapView.refreshMap();
        final OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            final MapStatus status = currentStatus();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapStatusChangeStart(status);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            });
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        mapView.refreshMap();
        return overlay;
    }

    /** Removes all overlays and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        mapView.refreshMap();
    }

    /** Shows the window's view as a child of the MapView, pinned above its point; its clicks work. */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        if (window == null || window.view == null) {
            return;
        }
        infoWindow = window;
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        mapView.addView(window.view, new MapViewLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, window.position, window.yOffset));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            if (infoWindow.view.getParent() == mapView) {
                mapView.removeView(infoWindow.view);
            }
            infoWindow = null;
        }
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            mapView.refreshMap();
        }
    }

    // ---- used by MapView ----

    private double metresPerPixel() {
        return Math.pow(2, 18 - zoom) / mapView.getResources().getDisplayMetrics().density;
    }

    /**
     * The projection is flat, unlike the real map's Mercator one: longitude offsets are scaled by
     * a fixed metres per degree and the cosine of the centre latitude. At zoom 18 and density 1,
     * one pixel is one metre, so a point 0.001° east of a centre at latitude 40° lands about 85 px
     * right of centre.
     */
    PointF toScreen(LatLng p) {
        double mpp = metresPerPixel();
        double cos = Math.cos(Math.toRadians(target.latitude));
        float x = (float) (mapView.getWidth() / 2.0 + (p.longitude - target.longitude) * METRES_PER_DEGREE * cos / mpp);
        float y = (float) (mapView.getHeight() / 2.0 - (p.latitude - target.latitude) * METRES_PER_DEGREE / mpp);
        return new PointF(x, y);
    }

    LatLng fromScreen(float x, float y) {
        double mpp = metresPerPixel();
        double cos = Math.cos(Math.toRadians(target.latitude));
        double lat = target.latitude - (y - mapView.getHeight() / 2.0) * mpp / METRES_PER_DEGREE;
        double lng = target.longitude + (x - mapView.getWidth() / 2.0) * mpp / (METRES_PER_DEGREE * cos);
        return new LatLng(lat, lng);
    }

    private MapStatus currentStatus() {
        return new MapStatus(target, zoom, new LatLngBounds(target));
    }

    void mapLoaded() {
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    /** A finger drag: the map follows it, with start, change and finish as the real map reports them. */
    void dragStart() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(currentStatus());
        }
    }

    void dragBy(float dx, float dy) {
        target = fromScreen(mapView.getWidth() / 2f - dx, mapView.getHeight() / 2f - dy);
        mapView.refreshMap();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(currentStatus());
        }
    }

    void dragFinish() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(currentStatus());
        }
    }

    /** A tap: the topmost marker under the finger gets the marker listener, otherwise the map is clicked. */
    void tap(float x, float y) {
        float r = 16 * mapView.getResources().getDisplayMetrics().density;
        List<Overlay> sorted = sortedOverlays();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            if (!(sorted.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) sorted.get(i);
            PointF p = toScreen(marker.position);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(mapView.getResources());
            float halfW = Math.max(r, icon == null ? 0 : icon.getWidth() / 2f);
            float h = Math.max(r, icon == null ? 0 : icon.getHeight());
            if (Math.abs(x - p.x) <= halfW && y >= p.y - h && y <= p.y + r) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private List<Overlay> sortedOverlays() {
        List<Overlay> sorted = new ArrayList<Overlay>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex - b.zIndex;
            }
        });
        return sorted;
    }

    /** Draws the plain map: pale ground, a grid that moves with the map, markers, my location, centre cross. */
    void draw(Canvas canvas) {
        float d = mapView.getResources().getDisplayMetrics().density;
        int w = mapView.getWidth();
        int h = mapView.getHeight();
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE6));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(d);
        paint.setColor(Color.rgb(0xDD, 0xD8, 0xCC));
        float step = 64 * d;
        PointF origin = toScreen(new LatLng(0, 0));
        for (float x = ((origin.x % step) + step) % step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = ((origin.y % step) + step) % step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }
        // Only Marker overlays are drawn; other overlay kinds stay in the list but never appear,
        // whereas the real map renders them.
        for (Overlay overlay : sortedOverlays()) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            PointF p = toScreen(marker.position);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(mapView.getResources());
            if (icon != null) {
                // Only the part inside the map is drawn.
                int left = Math.round(p.x - icon.getWidth() / 2f);
                int top = Math.round(p.y) - icon.getHeight();
                Rect dst = new Rect(left, top, left + icon.getWidth(), top + icon.getHeight());
                if (dst.intersect(0, 0, w, h)) {
                    Rect src = new Rect(dst.left - left, dst.top - top, dst.right - left, dst.bottom - top);
                    canvas.drawBitmap(icon, src, dst, null);
                }
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0xE0, 0x40, 0x30));
                canvas.drawCircle(p.x, p.y, 6 * d, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(p.x, p.y, 6 * d, paint);
            }
        }
        if (myLocationEnabled && myLocationData != null) {
            PointF p = toScreen(new LatLng(myLocationData.latitude, myLocationData.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(0x40, 0x30, 0x80, 0xF0));
            canvas.drawCircle(p.x, p.y, (float) Math.max(12 * d, myLocationData.accuracy / metresPerPixel()), paint);
            paint.setColor(Color.rgb(0x30, 0x80, 0xF0));
            canvas.drawCircle(p.x, p.y, 6 * d, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * d);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(w / 2f - 8 * d, h / 2f, w / 2f + 8 * d, h / 2f, paint);
        canvas.drawLine(w / 2f, h / 2f - 8 * d, w / 2f, h / 2f + 8 * d, paint);
    }

    void zoomBy(float step) {
        setMapStatus(new MapStatusUpdate(null, zoom + step));
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        statusChangeListener = null;
        mapLoadedCallback = null;
    }
}
