/*
 * Checks the quick-order screens against a local DrinkServer under Robolectric. The server moves
 * an order through each status, and ProgressingOrderActivity is reopened each time to read its
 * title, buttons and panels. One test tries a cancel after the server has already moved on,
 * another reads WaitAcceptActivity's timer over simulated seconds, and the rest drive
 * SelectWineActivity's picks, cart and catalogue sources until the Intent it returns is read.
 * Orders are placed through the app's own NetWork call by OrderTestSupport.placeOrder. The wine
 * catalogue is seeded by writing FileCache entries keyed by area code before the screen opens, and
 * each screen is started fresh through OrderTestSupport.open so assertions see a new load rather
 * than a stale view.
 */
package com.lordanix.drinkhelper.order;

import static com.lordanix.drinkhelper.order.OrderTestSupport.all;
import static com.lordanix.drinkhelper.order.OrderTestSupport.click;
import static com.lordanix.drinkhelper.order.OrderTestSupport.open;
import static com.lordanix.drinkhelper.order.OrderTestSupport.placeOrder;
import static com.lordanix.drinkhelper.order.OrderTestSupport.tap;
import static com.lordanix.drinkhelper.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lordanix.drinkhelper.Activity.ProgressingOrderActivity;
import com.lordanix.drinkhelper.Activity.SelectWineActivity;
import com.lordanix.drinkhelper.Activity.WaitAcceptActivity;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.FileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import drinkserver.DrinkServer;

/** The rules the quick-order screens rest on: what each order status offers, the wait timer, the picked wine list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderRulesTest {

    /**
     * Opens the progress screen for an order and waits until its title is no longer 订单详情, so
     * callers read the screen only after the order's status has been applied.
     */
    private static ProgressingOrderActivity progressing(long orderId) {
        ProgressingOrderActivity a = open(ProgressingOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProgressingOrderActivity.class).putExtra("orderId", orderId));
        TestSupport.waitFor(() -> !"订单详情".equals(text(a, R.id.tv_title)));
        return a;
    }

    /**
     * Checks only the view's own visibility, not its parents', so a VISIBLE child inside a hidden
     * panel still counts as shown.
     */
    private static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachOrderStatusShowsItsStepAndOffersItsMove() {
        DrinkServer server = OrderTestSupport.signedIn();
        // With the push sink cleared, the status changes made below are not pushed to the app, so
        // each screen learns the status only from its own load when it is opened.
        server.setPushSink(null);
        long orderId = placeOrder();

        // waiting: the progress screen hands the order to the waiting screen
        ProgressingOrderActivity a = open(ProgressingOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProgressingOrderActivity.class).putExtra("orderId", orderId));
        // A freshly placed order is still waiting for the shop, so the progress screen finishes
        // itself at once and the Intent it started must name WaitAcceptActivity.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(WaitAcceptActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        server.acceptOrder(orderId, 1);
        // After the accept, a fresh screen offers only cancellation in the header: there is no
        // done button and no confirmed-order panel.
        a = progressing(orderId);
        assertEquals("商家已接单", text(a, R.id.tv_title));
        assertEquals("取消订单", text(a, R.id.head_edit));
        assertTrue(shown(a, R.id.head_edit) && !shown(a, R.id.btn_done) && !shown(a, R.id.view_confrim_info));

        // Confirming with 158 moves the order on; the amount comes back formatted as ￥158, and the
        // header's cancel is hidden.
        server.confirmOrder(orderId, 158, "青岛啤酒 x2", null);
        a = progressing(orderId);
        assertEquals("商家配送中", text(a, R.id.tv_title));
        assertTrue(!shown(a, R.id.head_edit) && shown(a, R.id.view_confrim_info) && !shown(a, R.id.view_pay_amount));
        assertEquals("完成", text(a, R.id.btn_done));
        assertEquals("￥158", text(a, R.id.tv_order_amount));

        // Once the order is delivered, the same done button turns into 评价, which leads to the
        // rating screen in the flow test.
        server.deliverOrder(orderId);
        a = progressing(orderId);
        assertEquals("订单已送达", text(a, R.id.tv_title));
        assertEquals("评价", text(a, R.id.btn_done));

        // A second order, cancelled by the shop with a reason, shows no progress panel, no done
        // button and no header action.
        long other = placeOrder();
        server.shopCancelOrder(other, "今天休息");
        a = progressing(other);
        assertEquals("订单已取消", text(a, R.id.tv_title));
        assertTrue(!shown(a, R.id.view_processing) && !shown(a, R.id.btn_done) && !shown(a, R.id.head_edit));
    }

    @Test
    public void aCancelTheShopOvertookShowsTheServersWordAndTheOrderAsItIs() {
        DrinkServer server = OrderTestSupport.signedIn();
        server.setPushSink(null);
        long orderId = placeOrder();
        server.acceptOrder(orderId, 1);
        ProgressingOrderActivity a = progressing(orderId);
        // The screen was opened while the order was only accepted, and the server now confirms it
        // behind the screen's back; with pushes off, the screen still offers the cancel it shows
        // for accepted orders.
        server.confirmOrder(orderId, 90, "", null);

        // The header's right area opens a confirm dialog whose button2 sends the cancel, which the
        // server refuses because the order has moved on.
        click(a, R.id.layout_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        ProgressingOrderActivity shown = a;
        // The refusal makes the screen reload, so its done button reads 完成 as for a confirmed
        // order, and the toast carries the server's own message.
        TestSupport.waitFor(() -> "完成".equals(text(shown, R.id.btn_done)));
        assertEquals("商家已确认订单，不能取消", ShadowToast.getTextOfLatestToast());
        // The stored status is read as a Number, so the check holds whether the server map boxes
        // it as Integer or Long; it must equal 7 after the refused cancel.
        assertEquals(7L, ((Number) server.getOrder(orderId).get("status")).longValue());
    }

    @Test
    public void theWaitTimerCountsFromTheSubmitTime() throws Exception {
        OrderTestSupport.signedIn();
        long orderId = placeOrder();
        // Real time passes before the screen opens. The timer must count from the order's submit
        // time, so on first read it already shows at least 2 seconds rather than 00:00.
        Thread.sleep(2100);
        WaitAcceptActivity wait = open(WaitAcceptActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAcceptActivity.class).putExtra("orderId", orderId));
        TestSupport.waitFor(() -> !all(wait.getWindow().getDecorView(), R.id.tv_timer).isEmpty());
        String first = text(wait, R.id.tv_timer);
        // The text is mm:ss: minutes are the first two characters and seconds are everything after
        // the colon, so 00:02 gives 0*60+2 = 2.
        int seconds = Integer.parseInt(first.substring(0, 2)) * 60 + Integer.parseInt(first.substring(3));
        assertTrue(first, seconds >= 2);
        // Each simulated second must advance the timer by exactly one, formatted again as mm:ss;
        // starting from 59 seconds, the first pass expects 60, shown as 01:00.
        for (int i = 1; i <= 3; i++) {
            TestSupport.pass(1000);
            assertEquals(String.format("%02d:%02d", (seconds + i) / 60, (seconds + i) % 60), text(wait, R.id.tv_timer));
        }
    }

    @Test
    public void theReturnedWineListIsBuiltFromThePicks() {
        SelectWineActivity select = open(SelectWineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectWineActivity.class).putExtra("AREA_CODE", "110100"));
        // Two adds and one delete on the first listed wine leave one bottle, so the counter reads
        // 1.
        tap(select, R.id.icon_add, 0);
        tap(select, R.id.icon_add, 0);
        tap(select, R.id.icon_del, 0);
        assertEquals("1", text(select, R.id.tv_wine_count));

        // 白酒: the third price range, the brand from the picker, in twice, out three times, in once
        GridView prices = (GridView) all(select.getWindow().getDecorView(), R.id.grideview_price).get(0);
        // Position 2 of the 白酒 price grid is the third range, which must come back as 100-300元.
        prices.performItemClick(prices.getChildAt(2), 2, 2);
        tap(select, R.id.view_select_brand, 0);
        Dialog brands = ShadowDialog.getLatestDialog();
        ListView brandList = (ListView) brands.findViewById(R.id.listview);
        // The dialog's ListView has no children until a layout pass, so time passes before
        // getChildAt(1) is used.
        TestSupport.pass(50);
        brandList.performItemClick(brandList.getChildAt(1), 1, 1);
        tap(select, R.id.icon_add_select, 0);
        tap(select, R.id.icon_add_select, 0);
        tap(select, R.id.icon_del_select, 0);
        tap(select, R.id.icon_del_select, 0);
        tap(select, R.id.icon_del_select, 0);
        // Two adds and three deletes do not drive the 白酒 count below zero: the counter still reads
        // 1, the first wine alone, whereas a count of -1 would make the total 0.
        assertEquals("1", text(select, R.id.tv_wine_count));
        // One more add puts 白酒 at a single bottle, the entry the returned list must contain.
        tap(select, R.id.icon_add_select, 0);

        // the cart: the wine deleted there is back to 0 in the list
        click(select, R.id.view_selected_count);
        // Deleting the first cart entry removes the plain wine. Because all() skips views that are
        // not VISIBLE, an empty result means no row in the list still shows a count.
        tap(select, R.id.tv_delete_wine, 0);
        assertTrue(all(select.findViewById(R.id.select_wine_list), R.id.tv_count).isEmpty());

        // Confirming sets the result Intent, whose SELECTED_WINE extra must hold only the 白酒 pick:
        // the brand from the dialog, the range from the grid and a count of 1.
        click(select, R.id.btn_confirm);
        @SuppressWarnings("unchecked")
        List<WineOrderItem> picked = (List<WineOrderItem>) shadowOf(select).getResultIntent().getSerializableExtra("SELECTED_WINE");
        assertEquals(1, picked.size());
        assertEquals("【白酒】五粮液", picked.get(0).getBrandRange());
        assertEquals("100-300元", picked.get(0).getPriceRange());
        assertEquals(1, picked.get(0).getCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void aSeriesWithoutPricesTakesNothingFromTheRowItScrollsInto() {
        // 白酒 with prices for more than a screen, then series with none
        StringBuilder data = new StringBuilder("{\"firstName\":\"白酒\",\"showType\":2,\"priceList\":[\"1元\"");
        // The JSON gives 白酒 sixteen prices, 1元 through 16元, with the first appended before the
        // loop; that is enough to make its row taller than the 400dp screen set by this test's
        // Config.
        for (int i = 2; i <= 16; i++) {
            data.append(",\"").append(i).append("元\"");
        }
        data.append("]}");
        // Five series carry no priceList, so their rows must show an empty price grid.
        for (int i = 0; i < 5; i++) {
            data.append(",{\"firstName\":\"其他\",\"showType\":2}");
        }
        // Writing the catalogue under 110100_wine_json makes the screen opened with AREA_CODE
        // 110100 load this data.
        FileCache.newInstance(RuntimeEnvironment.getApplication()).putTxt("110100_wine_json", "{\"DATA\":[" + data + "]}");
        SelectWineActivity select = open(SelectWineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectWineActivity.class).putExtra("AREA_CODE", "110100"));
        TestSupport.pass(50);
        ListView list = (ListView) select.findViewById(R.id.select_wine_list);
        // The second child is kept as the 白酒 row, so its view can be recognised once the list
        // recycles it.
        View baijiuRow = list.getChildAt(1);
        // Scrolling 200px at a time until the first visible position reaches 2 pushes 白酒 off
        // screen, which frees its row view for reuse.
        while (list.getFirstVisiblePosition() < 2) { // dragged up until 白酒 is past
            list.scrollListBy(200);
        }
        // The old 白酒 view being attached again means it now shows a series without prices. Every
        // visible price grid must then have no adapter, so none keeps 白酒's sixteen prices.
        assertEquals(list, baijiuRow.getParent()); // its row is back, for a series without prices
        for (View grid : all(list, R.id.grideview_price)) {
            assertEquals(null, ((GridView) grid).getAdapter());
        }
        // Tapping every visible add on these rows must pick nothing: with no price to choose, the
        // counter stays GONE.
        for (View add : all(list, R.id.icon_add_select)) {
            add.performClick();
        }
        assertEquals(View.GONE, select.findViewById(R.id.tv_wine_count).getVisibility());
    }

    @Test
    public void theCatalogueComesFromTheAreasCacheElseTheDefaultCacheElseTheAsset() {
        FileCache cache = FileCache.newInstance(RuntimeEnvironment.getApplication());
        // A default catalogue under 000000 and an area catalogue under 310100 are written, each
        // with one distinct wine, so the first name shows which source was used.
        cache.putTxt("000000_wine_json", "{\"flag\":\"00-00\",\"DATA\":[{\"firstName\":\"特价\",\"showType\":1,"
                + "\"wineList\":[{\"ID\":9,\"NAME\":\"特价啤酒\"}]}]}");
        cache.putTxt("310100_wine_json", "{\"flag\":\"00-00\",\"DATA\":[{\"firstName\":\"推荐\",\"showType\":1,"
                + "\"wineList\":[{\"ID\":8,\"NAME\":\"上海黄酒\"}]}]}");
        // 310100 has its own entry. 110100 has none written here and falls back to the 000000
        // entry, as does a missing area code.
        assertEquals("上海黄酒", firstWine("310100"));
        assertEquals("特价啤酒", firstWine("110100"));
        assertEquals("特价啤酒", firstWine(null));
        cache.delFile("000000_wine_json");
        // With the default entry deleted, the catalogue comes from the app's bundled asset, whose
        // first wine is 青岛啤酒 500ml.
        assertEquals("青岛啤酒 500ml", firstWine(null));
    }

    /**
     * Opens the selection screen for an area, lets it load and returns the first visible wine
     * name; each call starts a new screen, so earlier calls do not shape later ones.
     */
    private static String firstWine(String areaCode) {
        SelectWineActivity select = open(SelectWineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectWineActivity.class).putExtra("AREA_CODE", areaCode));
        TestSupport.pass(50);
        return ((android.widget.TextView) all(select.getWindow().getDecorView(), R.id.tv_wine_name).get(0)).getText().toString();
    }
}
