package com.lordanix.drinkhelper.wholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.InputVo.InputSumbitWholesaleOrderVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputSubmitWholesaleVo;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import drinkserver.DrinkServer;

/** What the wholesale tests share: the signed-in buyer, the area, taps and the screens started. */
final class Wholesale {
    /**
     * Also sent as the order's terminal id in submit.
     */
    static final String PHONE = "13800000000";
    static final String AREA = "110100";
    static final String ADDRESS = "北京市东城区东长安街";

    private Wholesale() {
    }

    /** The server, the seeded buyer signed in as LoginActivity does, and an empty cart. */
    static DrinkServer signedIn() {
        // The cart map is static application state, so a cart from an earlier test in the same
        // process would otherwise carry over.
        DrinkHelperApplication.areaCartMap.clear();
        return TestSupport.signIn(PHONE);
    }

    /** Submits a wholesale order of one shop through the app's NetWork (goods id, count, ...); returns its id. */
    static long submit(long shopId, long... goodsAndCounts) {
        InputSumbitWholesaleOrderVo vo = new InputSumbitWholesaleOrderVo();
        vo.setShopId(shopId);
        vo.setAddress(ADDRESS);
        vo.setAreaCode(AREA);
        vo.setContactUsername("王先生");
        vo.setTerminalId(PHONE);
        vo.setRequireTime("现在");
        vo.setSubmitUserId(UserInfoUtils.getUser().getUserId());
        List<WineOrderItem> items = new ArrayList<>();
        // Arguments come in pairs. An odd count throws at i + 1, and each count is cut to an int.
        for (int i = 0; i < goodsAndCounts.length; i += 2) {
            WineOrderItem item = new WineOrderItem();
            item.setItemId(goodsAndCounts[i]);
            item.setCount((int) goodsAndCounts[i + 1]);
            items.add(item);
        }
        vo.setItems(items);
        String reply = call(l -> NetWork.getInstance().submitWholesaleOrder(vo.toString(), l));
        return CommonUtils.analyzeJson(reply, OutputSubmitWholesaleVo.class).getOrderId();
    }

    /**
     * Blocks until the request answers and returns its raw JSON.
     */
    static String call(java.util.function.Consumer<NetTaskListener> request) {
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals.
        final String[] reply = {null};
        request.accept(new NetTaskListener() {
            @Override
            public void onSuccess(int id, String json) {
                reply[0] = json;
            }

            @Override
            public void onException(int id) {
                // Any failed request fails the test.
                throw new AssertionError("request failed");
            }
        });
        // A success carrying null JSON would keep this waiting.
        TestSupport.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** The dialog on top: taps its button (1 or 2). */
    static void tapDialog(int button) {
        // Any value other than 1 taps button2.
        tap(ShadowDialog.getLatestDialog().findViewById(button == 1 ? R.id.button1 : R.id.button2));
    }

    /** The Intent the wholesale screens pass on: the delivery place and its area. */
    static Intent at(Class<?> cls) {
        // Fixed coordinates go with the fixed address and area, so every screen sees the same
        // delivery place.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("OrderAddress", ADDRESS)
                .putExtra("AREA_CODE", AREA).putExtra("ShowLat", 39.9087).putExtra("ShowLng", 116.3975);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Waits until the given screen started another, checks its class and starts it with that Intent. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        // Peek waits without consuming. The get below consumes it, so a later follow sees only the
        // next start.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    static void tap(View v) {
        assertNotNull(v);
        // performClick returns false when no click listener is set, so tapping an inert view fails
        // here.
        assertTrue(v.performClick());
        TestSupport.pass(10);
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Visible views with this id under the root, in layout order (list rows). */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        // The root itself counts, and hidden views are skipped. The depth-first walk keeps layout
        // order.
        if (root.getId() == id && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : all(a.getWindow().getDecorView(), id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The order as the order list hands it to the detail screen. */
    static WineOrder order(DrinkServer server, long id) {
        // The JSON round trip turns the server's map into a WineOrder, the type the detail screen
        // is given.
        return JSON.parseObject(JSON.toJSONString(server.getOrder(id)), WineOrder.class);
    }
}
