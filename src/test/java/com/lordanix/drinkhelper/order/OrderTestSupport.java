package com.lordanix.drinkhelper.order;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Model.OutputVo.OutputSubmitWholesaleVo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import drinkserver.DrinkServer;

/** What the quick-order tests share: the signed-in user, pushes delivered as the XG stand-in's broadcast, taps. */
final class OrderTestSupport {
    static final String PHONE = "13800000000";

    private OrderTestSupport() {
    }

    static DrinkServer signedIn() {
        return signedIn(PHONE);
    }

    /** Starts the server, signs this user in as LoginActivity does (a new phone gets an account), wires the pushes. */
    static DrinkServer signedIn(final String phone) {
        DrinkServer server = TestSupport.startServer();
        // A known phone keeps its account; createUser runs only for an unknown one.
        if (server.getUser(phone) == null) {
            server.createUser(phone, "123456");
        }
        return TestSupport.signIn(phone);
    }

    /** An order for two beers at the default position, sent as ConfirmSubmitOrderActivity sends it; returns its id. */
    static long placeOrder() {
        // One-element array so the callback, which runs later, can hand the id back; 0 means no
        // answer yet.
        final long[] id = {0};
        NetWork.getInstance().submitOrder("{\"address\":\"北京市东城区东长安街\",\"gpsLatitude\":39.9087,"
                + "\"gpsLongitude\":116.3975,\"terminalId\":\"" + PHONE + "\",\"requireTime\":\"现在\","
                + "\"items\":[{\"itemId\":101,\"name\":\"青岛啤酒 500ml\",\"count\":2}]}", new NetTaskListener() {
            @Override
            public void onSuccess(int task, String json) {
                id[0] = CommonUtils.analyzeJson(json, OutputSubmitWholesaleVo.class).getOrderId();
            }

            @Override
            public void onException(int task) {
                // Fails the test on a network error instead of waiting on an id that never comes.
                throw new AssertionError("submit failed");
            }
        });
        // Returns only after onSuccess; an id of 0 from the server could not be told from no
        // answer.
        TestSupport.waitFor(() -> id[0] != 0);
        return id[0];
    }

    /** The tap on the index-th visible view with this id under the screen (lists re-bound before each tap). */
    static void tap(Activity activity, int id, int index) {
        // The pass before the tap lets lists rebind so the index counts current rows; the pass
        // after lets the tap take effect.
        TestSupport.pass(50);
        assertTrue(all(activity.getWindow().getDecorView(), id).get(index).performClick());
        TestSupport.pass(50);
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        assertTrue(v.performClick());
        TestSupport.pass(10);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity the given one started last, made from its Intent (asserting the class). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        T started = open(type, intent);
        // Destroys the starting screen only if it finished itself on starting the next.
        if (from.isFinishing()) {
            destroy(from);
        }
        return started;
    }

    /**
     * Each opened activity's controller, kept so destroy can drive its lifecycle; entries leave
     * only through destroy.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Starts an activity as the system does with this Intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, as a launch does.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.put(c.get(), c);
        return c.get();
    }

    /** Takes a finished screen through onDestroy, as the system does. */
    static void destroy(Activity activity) {
        ActivityController<?> c = controllers.remove(activity);
        // An activity not opened through open has no controller and is left alone.
        if (c != null) {
            c.pause().stop().destroy();
        }
    }

    /** Waits until the given activity starts one of the given type, then opens it. */
    static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        // peek leaves the Intent in place for next, which takes it.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Hands a finished activity's result back to the one that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        destroy(from);
        TestSupport.pass(10);
    }

    /** The row of this order in an order list (the pull-to-refresh header is row 0), or -1. */
    static int rowOf(ListView list, long orderId) {
        // Reads the adapter, not the visible children, so rows off screen are found too; non-order
        // rows such as the header are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof WineOrder && ((WineOrder) item).getId() == orderId) {
                return i;
            }
        }
        return -1;
    }

    /** The text a row of an order list shows in the given view. */
    static String rowText(ListView list, int row, int id) {
        // Builds a fresh row view from the adapter, so the row need not be on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** All views under the root with this id, in layout order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // A view that is not VISIBLE is skipped with all its children, so hidden rows never match.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Parent before children, depth first, which gives layout order.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
