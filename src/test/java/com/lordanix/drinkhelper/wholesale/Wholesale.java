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
import com.lordanix.drinkhelper.Constants.LoginType;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.OutputVo.OutputLoginVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import drinkserver.DrinkServer;

/** What the wholesale tests share: the signed-in buyer, the area, taps and the screens started. */
final class Wholesale {
    static final String PHONE = "13800000000";
    static final String AREA = "110100";
    static final String ADDRESS = "北京市东城区东长安街";

    private Wholesale() {
    }

    /** The server, the seeded buyer signed in as LoginActivity does, and an empty cart. */
    static DrinkServer signedIn() {
        DrinkServer server = TestSupport.startServer();
        DrinkHelperApplication.areaCartMap.clear();
        final boolean[] done = {false};
        NetWork.getInstance().login(PHONE, "123456", LoginType.ACCOUNT, new NetTaskListener() {
            @Override
            public void onSuccess(int id, String json) {
                UserInfo user = new UserInfo();
                user.setTerminalId(PHONE);
                UserInfoUtils.readAccountInfo(user, CommonUtils.analyzeJson(json, OutputLoginVo.class));
                DrinkHelperApplication.isLogon = true;
                done[0] = true;
            }

            @Override
            public void onException(int id) {
                throw new AssertionError("login failed");
            }
        });
        TestSupport.waitFor(() -> done[0]);
        return server;
    }

    /** The Intent the wholesale screens pass on: the delivery place and its area. */
    static Intent at(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("OrderAddress", ADDRESS)
                .putExtra("AREA_CODE", AREA).putExtra("ShowLat", 39.9087).putExtra("ShowLng", 116.3975);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Waits until the given screen started another, checks its class and starts it with that Intent. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    static void tap(View v) {
        assertNotNull(v);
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
        return JSON.parseObject(JSON.toJSONString(server.getOrder(id)), WineOrder.class);
    }
}
