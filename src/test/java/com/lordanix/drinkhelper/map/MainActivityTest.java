/*
 * Robolectric tests of the map main screen on a 360x640 dp xhdpi configuration. Each test begins
 * with MapTestSupport.fresh for a new server, and some move or switch off the starting position
 * through the drinkhelper.lat, drinkhelper.lng and drinkhelper.location system properties, which
 * defaultPosition clears after every test. The tests start MainActivity, wait for results driven
 * by the position (address, nearby count, area code, cached wine catalogue), then drive map drags,
 * marker taps and buttons and follow the intents they start to the next screens.
 * MainActivity.allPoiInfoList is read as static state holding the list last shown.
 */
package com.lordanix.drinkhelper.map;

import static com.lordanix.drinkhelper.map.MapTestSupport.LAT;
import static com.lordanix.drinkhelper.map.MapTestSupport.LNG;
import static com.lordanix.drinkhelper.map.MapTestSupport.click;
import static com.lordanix.drinkhelper.map.MapTestSupport.follow;
import static com.lordanix.drinkhelper.map.MapTestSupport.fresh;
import static com.lordanix.drinkhelper.map.MapTestSupport.signIn;
import static com.lordanix.drinkhelper.map.MapTestSupport.startMain;
import static com.lordanix.drinkhelper.map.MapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.baidu.mapapi.map.MapView;
import com.lordanix.drinkhelper.Activity.ConfirmSubmitOrderActivity;
import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Activity.MainActivity;
import com.lordanix.drinkhelper.Activity.ProgressingOrderActivity;
import com.lordanix.drinkhelper.Activity.ShopDetalActivity;
import com.lordanix.drinkhelper.Activity.WaitAcceptActivity;
import com.lordanix.drinkhelper.Model.ShowPoiInfo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.Model.WineShop;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.FileCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import drinkserver.DrinkServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /**
     * Runs after every test, so a position or location switch set by one test cannot reach the
     * next.
     */
    @After
    public void defaultPosition() {
        System.clearProperty("drinkhelper.lat");
        System.clearProperty("drinkhelper.lng");
        System.clearProperty("drinkhelper.location");
    }

    /** With the location service off no fix comes, and after 10 s the screen says so. */
    @Test
    public void noFixAfterTenSecondsShowsTheLocationDialog() {
        fresh();
        // Set before the screen starts so that no position ever arrives.
        System.setProperty("drinkhelper.location", "off");
        MapTestSupport.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The latest dialog at 9 s is recorded; one more second must bring a different, showing
        // dialog, so the prompt comes at 10 s and not earlier.
        TestSupport.pass(9000);
        Dialog before = ShadowDialog.getLatestDialog();
        TestSupport.pass(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        assertEquals("您没有开启定位服务", text(dialog.findViewById(R.id.message)));

        // a main screen closed within the 10 s asks nothing afterwards
        Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().pause().stop().destroy();
        // After another 10 s that message has still been shown only once, so the screen destroyed
        // early asked nothing.
        TestSupport.pass(10000);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.message) != null
                && "您没有开启定位服务".equals(text(d.findViewById(R.id.message)))).count());
    }

    /** Around the default fix: 5 server shops within 10 km, 27 places of the map list within 20 km. */
    @Test
    public void fixGivesAddressAreaCodeAndNearbyShops() {
        fresh();
        MainActivity main = startMain();
        assertEquals("东长安街1号长安街烟酒行", text(main, R.id.tv_select_address));
        // 32个 is the 5 server shops plus the 27 map places.
        assertEquals("32个", text(main, R.id.tv_poi_count_end));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_local_pop).getVisibility());
        // Server shops come first, then the map's places; the sum is the count.
        List<ShowPoiInfo> shown = MainActivity.allPoiInfoList;
        assertEquals(32, shown.size());
        assertEquals("东长安街名酒行", shown.get(0).getVerPoiInfo().getName());
        // Exactly the first five entries carry a server shop; every later entry has none.
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(i < 5, shown.get(i).getVerPoiInfo() != null);
        }
        // 北京市 -> 北京 -> 110100 in City.db: the area's wine catalogue is fetched and cached.
        FileCache cache = FileCache.newInstance(main);
        // The catalogue arrives in the background, so the test waits for the cache entry named by
        // area code plus _wine_json.
        TestSupport.waitFor(() -> cache.getJsonFromFile("110100_wine_json") != null);
        assertTrue(cache.getJsonFromFile("110100_wine_json").contains("110100"));
    }

    /** 深圳市 -> 440300; the server has no catalogue for it and answers for 000000, which is kept under that name. */
    @Test
    public void anotherCityHasItsOwnAreaAndShops() {
        // Set before fresh and startMain so that the first position the screen gets is in 深圳.
        System.setProperty("drinkhelper.lat", "22.5455");
        System.setProperty("drinkhelper.lng", "114.0845");
        fresh();
        MainActivity main = startMain();
        assertEquals("华强北路1002号华强北烟酒行", text(main, R.id.tv_select_address));
        assertEquals("2个", text(main, R.id.tv_poi_count_end));
        FileCache cache = FileCache.newInstance(main);
        // The cache is named after the area code in the server's answer, so a 000000 entry appears
        // and no 440300 entry does.
        TestSupport.waitFor(() -> cache.getJsonFromFile("000000_wine_json") != null);
        assertNull(cache.getJsonFromFile("440300_wine_json"));
    }

    /** The map centre is the delivery point, searched again: 854 m east is 北京饭店酒廊; 12 km away the screen asks first. */
    @Test
    public void movingTheMapPicksANewPoint() {
        fresh();
        MainActivity main = startMain();
        MapView map = (MapView) main.findViewById(R.id.mapview);
        MapTestSupport.dragMap(map, -854);
        assertEquals("东长安街33号北京饭店酒廊", text(main, R.id.tv_select_address));
        // Index 5 is the first map place, right after the five server shops, and it now comes from
        // a search around the new centre.
        assertEquals("北京饭店酒廊", MainActivity.allPoiInfoList.get(5).getUnVerPoiInfo().name);
        // A drag of 12000 m is far enough to bring the confirmation dialog instead of a new search
        // at once.
        MapTestSupport.dragMap(map, -12000);
        Dialog far = ShadowDialog.getLatestDialog();
        assertEquals("您所选的位置距离您较远，是否确认送到这里？", text(far.findViewById(R.id.message)));
        click(far.findViewById(R.id.button1));
        MapTestSupport.settle();
        // After button1 and settling, the address and the first map place are those of the
        // starting point again.
        assertEquals("东长安街1号长安街烟酒行", text(main, R.id.tv_select_address));
        assertEquals("长安街烟酒行", MainActivity.allPoiInfoList.get(5).getUnVerPoiInfo().name);
    }

    /** At start the app asks the server for a newer version (1.1 there) and offers it. */
    @Test
    public void startOffersTheNewerVersion() {
        fresh();
        startMain();
        // Picked as the first shown dialog with a versioncode view, whatever order the dialogs
        // appeared in.
        Dialog update = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.versioncode) != null).findFirst().get();
        assertEquals("版本号:1.1", text(update.findViewById(R.id.versioncode)));
    }

    @Test
    public void markerTapShowsItsPopupAndOpensTheShop() {
        fresh();
        MainActivity main = startMain();
        MapView map = (MapView) main.findViewById(R.id.mapview);
        WineShop shop = MainActivity.allPoiInfoList.get(0).getVerPoiInfo();
        // The shop's map position is projected to screen pixels, and the tap lands 5 px above that
        // point.
        Point p = map.getMap().getProjection().toScreenLocation(shop.getLocation());
        MapTestSupport.tapMap(map, p.x, p.y - 5);
        assertEquals("东长安街名酒行", text(map.findViewById(R.id.tv_pop_name)));
        // The centre pin is hidden while a marker popup is open.
        assertEquals(View.GONE, main.findViewById(R.id.icon_pin).getVisibility());
        click(map.findViewById(R.id.view_detail_shop));
        ShopDetalActivity detail = follow(main, ShopDetalActivity.class);
        // The shop details arrive asynchronously, so the test waits for a non-empty name before
        // reading the rest.
        TestSupport.waitFor(() -> text(detail, R.id.tv_name).length() > 0);
        assertEquals("东长安街名酒行", text(detail, R.id.tv_name));
        assertEquals("北京市东城区东长安街1号", text(detail, R.id.tv_address));
        assertEquals("010-65120001", text(detail, R.id.tv_phone));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.rb_level)).getRating(), 0.01f);
        assertTrue(text(detail, R.id.tv_distance).endsWith("内"));
        MapTestSupport.dragMap(map, -854); // back on the map, a drag picks a new point
        assertEquals("东长安街33号北京饭店酒廊", text(main, R.id.tv_select_address));
    }

    @Test
    public void toOrderOpensTheOrderFormWithThePoint() {
        // signIn takes the server fresh returned, so the signed-in user exists on that server.
        signIn(fresh());
        MainActivity main = startMain();
        click(main, R.id.view_to_order);
        // peekNextStartedActivity reads the intent without removing it, so follow can still open
        // the same screen afterwards.
        Intent next = shadowOf(main).peekNextStartedActivity();
        // The point handed on is the default position, compared within 1e-6 degrees.
        assertEquals(LAT, next.getDoubleExtra("ShowLat", 0), 1e-6);
        assertEquals(LNG, next.getDoubleExtra("ShowLng", 0), 1e-6);
        assertEquals("110100", next.getStringExtra("AREA_CODE"));
        ConfirmSubmitOrderActivity confirm = follow(main, ConfirmSubmitOrderActivity.class);
        assertEquals("东长安街1号长安街烟酒行", text(confirm, R.id.et_select_address));
    }

    @Test
    public void phoneOrderIsRegisteredBeforeTheCall() {
        DrinkServer server = fresh();
        signIn(server);
        // Counted before the screen starts, so the new record is the one at index before.
        int before = server.getRecords("phoneOrders").size();
        MainActivity main = startMain();
        click(main, R.id.view_call_order);
        // The phone order is registered with the server on the tap itself, before any call is
        // placed.
        TestSupport.waitFor(() -> server.getRecords("phoneOrders").size() == before + 1);
        Map<String, Object> reg = server.getRecords("phoneOrders").get(before);
        assertEquals(LAT, ((Number) reg.get("gpsLatitude")).doubleValue(), 1e-6);
        assertEquals(LNG, ((Number) reg.get("gpsLongitude")).doubleValue(), 1e-6);
        // Confirming the dialog with button2 starts an ACTION_CALL intent to the order number.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void openOrdersPanelOpensEachOrderOnItsScreen() {
        DrinkServer server = fresh();
        String phone = signIn(server);
        // Declarators run left to right, so waiting is placed first; only the second order is
        // accepted below.
        long waiting = placeOrder(phone), accepted = placeOrder(phone);
        server.acceptOrder(accepted, 1);
        MainActivity main = startMain();
        // The badge appears once the open orders have loaded; it counts both, 2.
        TestSupport.waitFor(() -> main.findViewById(R.id.tv_new_msg).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main, R.id.tv_new_msg));
        TestSupport.pass(16); // the badge leaves the menu icon uncovered
        assertTrue(main.findViewById(R.id.layout_right).getLeft() >= main.findViewById(R.id.layout_left).getRight());
        click(main, R.id.layout_right);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_progressing).getVisibility());
        ListView list = (ListView) main.findViewById(R.id.listview_progressing);
        // Position 1 is the earlier, still waiting order, and its row shows no view_time.
        View row = list.getAdapter().getView(1, null, list); // newest first
        assertEquals("东长安街1号", text(row.findViewById(R.id.tv_address)));
        assertEquals(View.GONE, row.findViewById(R.id.view_time).getVisibility());
        list.performItemClick(row, 1, 0);
        // A waiting order opens WaitAcceptActivity with its id as a long extra.
        assertEquals(waiting, follow(main, WaitAcceptActivity.class).getIntent().getLongExtra("orderId", 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent progress = shadowOf(main).getNextStartedActivity();
        // An accepted order opens ProgressingOrderActivity with the whole WineOrder as a
        // serializable extra.
        assertEquals(ProgressingOrderActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(accepted, ((WineOrder) progress.getSerializableExtra("WineOrder")).getId());
    }

    /**
     * Submits an order through the app's own NetWork client and waits until the reply's orderId is
     * set. The one-element array lets the anonymous listener write the id back. If the call fails,
     * or the reply has no orderId, the value stays 0, which the wait below treats as not done.
     */
    private static long placeOrder(String phone) {
        long[] orderId = {0};
        NetWork.getInstance().submitOrder("{\"address\":\"东长安街1号\",\"gpsLatitude\":" + LAT + ",\"gpsLongitude\":" + LNG
                + ",\"terminalId\":\"" + phone + "\",\"requireTime\":\"现在\"}", new NetTaskListener() {
            @Override
            public void onSuccess(int id, String json) {
                // fastjson's getLongValue gives 0 when the key is missing, so such a reply never
                // ends the wait.
                orderId[0] = com.alibaba.fastjson.JSON.parseObject(json).getLongValue("orderId");
            }

            @Override
            public void onException(int id) {
            }
        });
        TestSupport.waitFor(() -> orderId[0] != 0);
        return orderId[0];
    }

    @Test
    public void menuOpensTheDrawerWithItsEntries() {
        fresh();
        MainActivity main = startMain();
        click(main, R.id.layout_left);
        // frames lets the drawer animation run before its state is read.
        MapTestSupport.frames(main);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With no user signed in, view_login is shown, and layout_order leads to LoginActivity.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_login).getVisibility());
        click(main, R.id.layout_order);
        follow(main, LoginActivity.class);
        // After returning to the main screen, back closes the open drawer.
        main.onBackPressed();
        MapTestSupport.frames(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }
}
