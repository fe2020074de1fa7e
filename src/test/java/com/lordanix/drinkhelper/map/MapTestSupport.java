package com.lordanix.drinkhelper.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.lordanix.drinkhelper.Activity.MainActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import drinkserver.DrinkServer;

/** Steps the map and shop tests share: a fresh app on the server stand-in, signing in, taps. */
final class MapTestSupport {
    /** The location setting's default fix (北京 东城区 东长安街). */
    static final double LAT = 39.9087, LNG = 116.3975;

    /**
     * Holds only static helpers and is never built.
     */
    private MapTestSupport() {
    }

    /** The server stand-in, nobody signed in, City.db copied as the splash screen does. */
    static DrinkServer fresh() {
        // Signs out and clears isLogon after the server starts, so no user from an earlier test
        // carries into this one.
        DrinkServer server = TestSupport.startServer();
        UserInfoUtils.logout();
        DrinkHelperApplication.isLogon = false;
        TestSupport.freshCityDb();
        return server;
    }

    /** A new user, signed in; returns the phone. */
    static String signIn(DrinkServer server) {
        // Builds "137" plus eight digits taken from the microsecond clock. For example, a nanoTime
        // of 1234567890123456 gives 67890123 and the phone "13767890123", so each test gets a new
        // user.
        String phone = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        server.createUser(phone, "123456");
        TestSupport.signIn(phone);
        return phone;
    }

    /** The main screen once the fix, the address and both shop searches have come in. */
    static MainActivity startMain() {
        // Both views start out showing placeholders. The wait ends only when the shop count is no
        // longer "0个" and the address prompt has been replaced.
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TestSupport.waitFor(() -> !"0个".equals(text(main, R.id.tv_poi_count_end))
                && !"请选择您的收酒地址".equals(text(main, R.id.tv_select_address)));
        settle();
        return main;
    }

    /** Lets the searches still under way (each move of the map starts new ones) come back. */
    static void settle() {
        // Always runs 1.5 s of wall time. Each turn lets 100 ms pass on the test clock and sleeps
        // 30 ms of real time, so work on other threads can post its answer.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            TestSupport.pass(100);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of cutting the wait short.
                throw new AssertionError(e);
            }
        }
    }

    /** Draws the screen for a second of frames, so animations that move on drawing (the drawer) run. */
    static void frames(Activity a) {
        View root = a.getWindow().getDecorView();
        // The decor view must already be laid out: createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms make about 960 ms.
        for (int i = 0; i < 60; i++) {
            TestSupport.pass(16);
            root.draw(canvas);
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the whole start-up through resume and makes the window visible, so views
        // are laid out.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen the given one started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the intent off the queue, so the next call sees the screen started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Compares component class names, so an intent without a component fails here.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        // performClick is false when the view has no click listener, which fails the test.
        assertTrue(v.performClick());
        TestSupport.pass(10);
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A finger tap on the map at a pixel of the map view. */
    static void tapMap(MapView map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the down time t, which makes them one gesture; UP comes 50 ms later at
        // the same pixel.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.pass(10);
    }

    /** A finger drag across the map from its centre, dx pixels sideways. */
    static void dragMap(MapView map, float dx) {
        long t = SystemClock.uptimeMillis();
        // Starts at the centre: on a 720 px wide map, x is 360.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Moving the map starts new searches, so their answers are waited for.
        settle();
    }
}
