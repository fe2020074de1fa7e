/*
 * Runs the quick-order screens one job at a time against the test server, with each test signing
 * in first through OrderTestSupport. Orders are placed through the shared helper and then moved
 * along by calling the server's shop-side methods for accept, confirm, deliver and cancel. Screens
 * are opened directly with an order id and polled until their text follows. The checks read the
 * server's stored order and user records, toasts, dialogs and the push pop-up. One helper reads an
 * order's status from the server, and the other opens the waiting screen and waits until its timer
 * view exists.
 */
package com.lordanix.drinkhelper.order;

import static com.lordanix.drinkhelper.order.OrderTestSupport.all;
import static com.lordanix.drinkhelper.order.OrderTestSupport.awaitNext;
import static com.lordanix.drinkhelper.order.OrderTestSupport.click;
import static com.lordanix.drinkhelper.order.OrderTestSupport.next;
import static com.lordanix.drinkhelper.order.OrderTestSupport.open;
import static com.lordanix.drinkhelper.order.OrderTestSupport.placeOrder;
import static com.lordanix.drinkhelper.order.OrderTestSupport.returnResult;
import static com.lordanix.drinkhelper.order.OrderTestSupport.rowOf;
import static com.lordanix.drinkhelper.order.OrderTestSupport.rowText;
import static com.lordanix.drinkhelper.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.drinkhelper.Activity.AddInvoiceActivity;
import com.lordanix.drinkhelper.Activity.AddMsgActivity;
import com.lordanix.drinkhelper.Activity.ConfirmSubmitOrderActivity;
import com.lordanix.drinkhelper.Activity.MyOrderActivity;
import com.lordanix.drinkhelper.Activity.OrderDetailActivity;
import com.lordanix.drinkhelper.Activity.PayAndCommentActivity;
import com.lordanix.drinkhelper.Activity.ProgressingOrderActivity;
import com.lordanix.drinkhelper.Activity.ShopListActivity;
import com.lordanix.drinkhelper.Activity.WaitAcceptActivity;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Service.XGService;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.View.WheelView.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import drinkserver.DrinkServer;

/** One short run of each quick-order job besides the whole order (QuickOrderFlowTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderJobsTest {

    private static long status(DrinkServer server, long orderId) {
        // The stored status is read through Number, so it works whatever boxed type holds it; in
        // the checks below, 2 follows a cancel, 5 a payment and 6 a rating.
        return ((Number) server.getOrder(orderId).get("status")).longValue();
    }

    private static WaitAcceptActivity waiting(long orderId) {
        WaitAcceptActivity wait = open(WaitAcceptActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WaitAcceptActivity.class).putExtra("orderId", orderId));
        // all() collects every view with this id under the window, so the helper returns only once
        // a timer view has been built.
        TestSupport.waitFor(() -> !all(wait.getWindow().getDecorView(), R.id.tv_timer).isEmpty());
        return wait;
    }

    @Test
    public void aFormMistakeStopsTheSubmitUntilItIsPutRight() {
        DrinkServer server = OrderTestSupport.signedIn();
        // The order count is taken first so the test can show that the failed submits stored
        // nothing.
        int before = server.getRecords("orders").size();
        // Started with only an area code, the screen has no delivery point, and the first submit
        // is stopped on that.
        ConfirmSubmitOrderActivity noPoint = open(ConfirmSubmitOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmSubmitOrderActivity.class).putExtra("AREA_CODE", "110100"));
        click(noPoint, R.id.btn_confirm);
        assertEquals("请选择收酒地址", ShadowToast.getTextOfLatestToast());

        ConfirmSubmitOrderActivity confirm = open(ConfirmSubmitOrderActivity.class, QuickOrderFlowTest.confirmIntent());
        ((EditText) confirm.findViewById(R.id.et_phone)).setText("");
        click(confirm, R.id.btn_confirm);
        assertEquals("请输入收酒人电话号码", ShadowToast.getTextOfLatestToast());
        // The pause gives any submit request time to run before the test checks that no screen
        // started and no order was stored.
        TestSupport.pass(500);
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(before, server.getRecords("orders").size());

        ((EditText) confirm.findViewById(R.id.et_phone)).setText("13900001111");
        click(confirm, R.id.btn_confirm);
        // awaitNext waits until the submit's answer starts the waiting screen, and that screen's
        // intent carries the new order id.
        WaitAcceptActivity wait = awaitNext(confirm, WaitAcceptActivity.class);
        assertEquals("13900001111", server.getOrder(wait.getIntent().getLongExtra("orderId", 0)).get("terminalId"));
        assertEquals("先生", server.getOrder(wait.getIntent().getLongExtra("orderId", 0)).get("contactUserGender")); // the profile's sex "2"
    }

    @Test
    public void anOrderIsCancelledWhileWaitingAndOnceAccepted() {
        DrinkServer server = OrderTestSupport.signedIn();
        long waitingId = placeOrder();
        WaitAcceptActivity wait = waiting(waitingId);
        // The right-hand title button asks for a cancel, and button2 of the dialog that follows
        // goes ahead with it.
        click(wait, R.id.layout_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        TestSupport.waitFor(wait::isFinishing);
        assertEquals("您已成功取消订单", ShadowToast.getTextOfLatestToast());
        assertEquals(2, status(server, waitingId));
        // The timer view is kept before the screen is destroyed so that its text can still be read
        // afterwards.
        TextView timer = (TextView) all(wait.getWindow().getDecorView(), R.id.tv_timer).get(0);
        OrderTestSupport.destroy(wait); // the waiting time stops with the screen
        String shown = timer.getText().toString();
        // Three seconds pass with the text unchanged, so nothing keeps updating it after destroy.
        TestSupport.pass(3000);
        assertEquals(shown, timer.getText().toString());

        long cancelledId = placeOrder(); // the shop cancels a waiting order: the pop-up says so
        waiting(cancelledId);
        // The shop-side cancel is pushed to the app, which shows it in the pop-up that pushPop()
        // finds.
        server.shopCancelOrder(cancelledId, "今天休息");
        TestSupport.waitFor(() -> QuickOrderFlowTest.pushPop() != null);
        assertEquals("您的订单已被取消", ((TextView) QuickOrderFlowTest.pushPop().findViewById(R.id.message)).getText().toString());

        long acceptedId = placeOrder();
        server.setPushSink(null);
        server.acceptOrder(acceptedId, 2);
        ProgressingOrderActivity progressing = open(ProgressingOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProgressingOrderActivity.class).putExtra("orderId", acceptedId));
        TestSupport.waitFor(() -> "商家已接单".equals(text(progressing, R.id.tv_title)));
        click(progressing, R.id.layout_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> "订单已取消".equals(text(progressing, R.id.tv_title)));
        assertEquals(2, status(server, acceptedId));
    }

    @Test
    public void theWaitingScreenLeadsToTheShopsAroundAndFollowsAnyOtherPushToTheOrder() {
        DrinkServer server = OrderTestSupport.signedIn();
        long orderId = placeOrder();
        WaitAcceptActivity wait = waiting(orderId);
        click(wait, R.id.btn_nearby_shop);
        // Only the started intent is checked; the shop list itself is not opened.
        assertEquals(ShopListActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());

        // The push is sent as a broadcast with the push action, and its custom_content JSON
        // carries the command, the order id and the signed-in user's id. A push for a different id
        // is ignored, as the my-orders test shows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("custom_content", "{\"cmdType\":\"order_pay\",\"orderId\":\"" + orderId + "\",\"toUserId\":\""
                        + server.getUser(OrderTestSupport.PHONE).get("userId") + "\"}"));
        TestSupport.waitFor(wait::isFinishing);
        // An order_pay command, not only an accept, still moves the waiting screen on to the
        // progress screen for the same order.
        assertEquals(orderId, next(wait, ProgressingOrderActivity.class).getIntent().getLongExtra("orderId", 0));
    }

    /** An order paid elsewhere (status 5) is rated from its detail without a second payment. */
    @Test
    public void aPaidOrderIsRatedWithoutASecondPayment() {
        DrinkServer server = OrderTestSupport.signedIn();
        long orderId = placeOrder();
        server.setPushSink(null);
        server.acceptOrder(orderId, 1);
        server.confirmOrder(orderId, 158, "青岛啤酒 x2", null);
        server.deliverOrder(orderId);
        // Payment goes straight through the network layer, outside any screen, with 150 against
        // the confirmed total of 158; the test then waits for the server to record status 5.
        NetWork.getInstance().pay("{\"orderId\":" + orderId + ",\"amount\":150,\"payType\":2}", null);
        TestSupport.waitFor(() -> status(server, orderId) == 5);
        ProgressingOrderActivity progressing = open(ProgressingOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProgressingOrderActivity.class).putExtra("orderId", orderId));
        // The button reads 评价 once the screen has seen the paid status, so the tap leads to rating
        // rather than to payment.
        TestSupport.waitFor(() -> "评价".equals(text(progressing, R.id.btn_done)) && "东长安街名酒行".equals(text(progressing, R.id.tv_shop_name)));
        click(progressing, R.id.btn_done);
        PayAndCommentActivity rate = next(progressing, PayAndCommentActivity.class);
        ((RatingBar) rate.findViewById(R.id.rb_level)).setRating(5);
        click(rate, R.id.btn_done);
        TestSupport.waitFor(rate::isFinishing);
        Map<String, Object> order = server.getOrder(orderId);
        assertEquals(6L, ((Number) order.get("status")).longValue());
        // The order moves to 6 while the earlier 150 stays as payAmount, so no second payment was
        // recorded.
        assertEquals(150L, ((Number) order.get("payAmount")).longValue());
        assertEquals(5L, ((Number) order.get("voteScore")).longValue());
    }

    @Test
    public void aSecondPushWhileThePopUpShowsGivesItItsWholeTimeAgain() {
        DrinkServer server = OrderTestSupport.signedIn();
        long orderId = placeOrder();
        waiting(orderId);
        server.acceptOrder(orderId, 1);
        TestSupport.waitFor(() -> QuickOrderFlowTest.pushPop() != null);
        // A second of the pop-up's time runs out before the second push arrives.
        TestSupport.pass(1000);
        server.confirmOrder(orderId, 158, "青岛啤酒 x2", null);
        TestSupport.waitFor(() -> "商家已发货，请注意查收".equals(
                ((TextView) QuickOrderFlowTest.pushPop().findViewById(R.id.message)).getText().toString()));
        TestSupport.pass(2500); // the second push gives the pop-up its 3 s again, not half of them
        assertNotNull(QuickOrderFlowTest.pushPop());
    }

    /** A time zone in which the clock now reads the given time, days on from today (UTC): the clock moved on. */
    private static TimeZone clockAt(int days, int hour, int minute) {
        long now = System.currentTimeMillis();
        // now / 86400000 counts whole UTC days; adding days and the wanted time of day gives the
        // target instant, and the zone offset is that target minus now. For example, at 08:00 UTC
        // clockAt(0, 10, 30) gives +2 h 30 min, so local time reads 10:30. An int of milliseconds
        // covers about 24 days, which is enough for the two days used here.
        return new SimpleTimeZone((int) ((now / 86400000L + days) * 86400000L + (hour * 60L + minute) * 60000L - now), "clock");
    }

    @Test
    public void theDeliveryTimeReopensAtNowOnceItsDayHasPassed() {
        // Changing the default zone affects every later test in the same run, so the old zone is
        // saved here and put back in finally.
        TimeZone zone = TimeZone.getDefault();
        try {
            OrderTestSupport.signedIn();
            TimeZone.setDefault(clockAt(0, 10, 30));
            ConfirmSubmitOrderActivity confirm = open(ConfirmSubmitOrderActivity.class, QuickOrderFlowTest.confirmIntent());
            click(confirm, R.id.view_receive_time);
            Dialog dialog = ShadowDialog.getLatestDialog();
            WheelView day = (WheelView) dialog.findViewById(R.id.wv_day);
            // One step of the day wheel moves it to tomorrow, and the label below then shows 明天.
            QuickOrderFlowTest.drag(day, -1);
            dialog.findViewById(R.id.tv_selected).performClick();
            assertEquals("明天 10:00", text(confirm, R.id.tv_receive_time));

            TimeZone.setDefault(clockAt(2, 0, 30)); // that day has passed: the wheels open at today, now
            click(confirm, R.id.view_receive_time);
            // The dialog and wheel found on the first open are read again, so reopening reuses the
            // same dialog, now reset to today and its first hour.
            assertEquals(0, day.getCurrentItem());
            assertEquals(0, ((WheelView) dialog.findViewById(R.id.wv_hour)).getCurrentItem());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theMessageAndInvoiceScreensGiveBackWhatWasEntered() {
        DrinkServer server = OrderTestSupport.signedIn();
        long orderId = placeOrder();
        WaitAcceptActivity wait = waiting(orderId);
        click(wait, R.id.btn_add_msg);
        AddMsgActivity msg = next(wait, AddMsgActivity.class);
        ((EditText) msg.findViewById(R.id.et_msg)).setText("到了打电话");
        click(msg, R.id.tv_confirm);
        TestSupport.waitFor(msg::isFinishing);
        // The stored memos only need to contain the entered text.
        assertTrue(server.getOrder(orderId).get("memos").toString().contains("到了打电话"));

        ConfirmSubmitOrderActivity confirm = open(ConfirmSubmitOrderActivity.class, QuickOrderFlowTest.confirmIntent());
        click(confirm, R.id.view_invoice_info);
        AddInvoiceActivity invoice = next(confirm, AddInvoiceActivity.class);
        ((EditText) invoice.findViewById(R.id.et_head)).setText("东城酒友会");
        ((RadioButton) invoice.findViewById(R.id.rb_none)).setChecked(true);
        click(invoice, R.id.btn_done);
        // Choosing no invoice returns an empty head even though a head was typed.
        assertEquals("", shadowOf(invoice).getResultIntent().getStringExtra("InvoiceHead"));
        // returnResult hands the invoice screen's result to the confirm screen, which then shows
        // 不开发票.
        returnResult(invoice, confirm);
        assertEquals("不开发票", text(confirm, R.id.tv_invoice_info));
    }

    @Test
    public void myOrdersFollowThePushesForTheSignedInUser() throws Exception {
        DrinkServer server = OrderTestSupport.signedIn("13700000001");
        long orderId = placeOrder();
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
        ListView processing = ((PullToRefreshListView) orders.findViewById(R.id.list_processing)).getRefreshableView();
        // rowOf gives a positive position when the order is listed and a negative one when it is
        // absent.
        TestSupport.waitFor(() -> rowOf(processing, orderId) > 0);
        assertEquals("待接单", rowText(processing, rowOf(processing, orderId), R.id.tv_status));
        processing.performItemClick(null, rowOf(processing, orderId), 0);
        assertEquals(orderId, next(orders, WaitAcceptActivity.class).getIntent().getLongExtra("orderId", 0));

        // a push for someone else changes nothing
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("custom_content", "{\"cmdType\":\"order_cancel\",\"orderId\":\"" + orderId + "\",\"toUserId\":\"999\"}"));
        // Half a second passes with no pop-up, so the push for user 999 was dropped.
        TestSupport.pass(500);
        assertNull(QuickOrderFlowTest.pushPop());

        // the next page is pulled, then the shop cancels: the lists reload from the first page and the pop-up leads to the order
        TestSupport.refreshListener(orders.findViewById(R.id.list_processing)).onPullUpToRefresh(null);
        server.shopCancelOrder(orderId, "今天休息");
        // After the cancel, the order leaves the processing list and turns up in the finished
        // list.
        TestSupport.waitFor(() -> rowOf(processing, orderId) < 0);
        ListView finished = ((PullToRefreshListView) orders.findViewById(R.id.list_finish)).getRefreshableView();
        TestSupport.waitFor(() -> rowOf(finished, orderId) > 0);
        assertEquals("已取消", rowText(finished, rowOf(finished, orderId), R.id.tv_status));
        TestSupport.waitFor(() -> QuickOrderFlowTest.pushPop() != null);
        // button2 of the pop-up opens the progress screen for the order.
        QuickOrderFlowTest.pushPop().findViewById(R.id.button2).performClick();
        assertEquals(orderId, next(orders, ProgressingOrderActivity.class).getIntent().getLongExtra("orderId", 0));
    }

    @Test
    public void theOrderDetailShowsTheOrderFollowsItsPushesAndCancelsIt() {
        DrinkServer server = OrderTestSupport.signedIn();
        WineOrder order = new WineOrder();
        order.setId(placeOrder());
        // Only an id and status 1 are set on the order that is passed; the screen loads the rest,
        // such as the address, from the server.
        order.setStatus(1);
        OrderDetailActivity detail = open(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("WineOrder", order));
        TestSupport.waitFor(() -> "北京市东城区东长安街".equals(text(detail, R.id.tv_address)));
        assertEquals("待接单", text(detail, R.id.tv_order_status));
        assertEquals("不开发票", text(detail, R.id.tv_invoice_head));
        server.acceptOrder(order.getId(), 1);
        // The accept reaches the open detail screen and updates it without the screen being
        // reopened.
        TestSupport.waitFor(() -> "已接单".equals(text(detail, R.id.tv_order_status)));
        TestSupport.waitFor(() -> "东长安街名酒行".equals(text(detail, R.id.tv_shop_name)));
        assertEquals("取消订单", text(detail, R.id.btn_done));

        click(detail, R.id.btn_done);
        // On this screen button1 of the dialog goes ahead with the cancel, unlike the waiting and
        // progress screens, where button2 does.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> "已取消".equals(text(detail, R.id.tv_order_status)));
        // Once the order is cancelled, the action button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_done).getVisibility());
        assertEquals(2, status(server, order.getId()));
    }

    @Test
    public void thePushTokenGoesToTheServerWithTheLogin() {
        // Running the push service's start command stores a token in preferences, which is read
        // back just below.
        Robolectric.buildService(XGService.class).create().startCommand(0, 1);
        TestSupport.pass(10);
        String token = PreferenceUtils.getXGToken();
        assertFalse(token == null || token.isEmpty());
        DrinkServer server = OrderTestSupport.signedIn();
        // Signing in after the token exists must send it to the server, which keeps it as the
        // user's deviceId.
        assertEquals(token, server.getUser(OrderTestSupport.PHONE).get("deviceId"));
    }
}
