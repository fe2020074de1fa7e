/*
 * Runs one order end to end against a local DrinkServer. The confirm screen collects wines, a
 * message, an invoice and a delivery time from the screens it starts, each result handed back
 * through OrderTestSupport.returnResult, and the submitted order is then checked in the server's
 * records. The server's accept, confirm and deliver steps reach the open screens as pushes. Each
 * push is shown as a pop-up that dismissPushPop taps away before the screen's new state is
 * awaited. Payment is tried once with the PAY call failing and once normally, after which the
 * order must appear in MyOrderActivity's finished list.
 */
package com.lordanix.drinkhelper.order;

import static com.lordanix.drinkhelper.order.OrderTestSupport.all;
import static com.lordanix.drinkhelper.order.OrderTestSupport.awaitNext;
import static com.lordanix.drinkhelper.order.OrderTestSupport.click;
import static com.lordanix.drinkhelper.order.OrderTestSupport.next;
import static com.lordanix.drinkhelper.order.OrderTestSupport.returnResult;
import static com.lordanix.drinkhelper.order.OrderTestSupport.tap;
import static com.lordanix.drinkhelper.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.drinkhelper.Activity.AddInvoiceActivity;
import com.lordanix.drinkhelper.Activity.AddMsgActivity;
import com.lordanix.drinkhelper.Activity.ConfirmSubmitOrderActivity;
import com.lordanix.drinkhelper.Activity.MyOrderActivity;
import com.lordanix.drinkhelper.Activity.PayAndCommentActivity;
import com.lordanix.drinkhelper.Activity.ProgressingOrderActivity;
import com.lordanix.drinkhelper.Activity.SelectWineActivity;
import com.lordanix.drinkhelper.Activity.WaitAcceptActivity;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.View.NiftyDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import drinkserver.DrinkServer;

/** The whole quick order, from the confirm screen MainActivity opens to the finished list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class QuickOrderFlowTest {

    /** The Intent MainActivity.toOrderByCommon builds for the picked point. */
    static Intent confirmIntent() {
        // Carries the same coordinates and address that OrderTestSupport.placeOrder sends, plus
        // AREA_CODE 110100.
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmSubmitOrderActivity.class)
                .putExtra("ShowLat", 39.9087).putExtra("ShowLng", 116.3975)
                .putExtra("OrderAddress", "北京市东城区东长安街").putExtra("AREA_CODE", "110100");
    }

    @Test
    public void orderGoesFromConfirmThroughDeliveryAndRatingToTheFinishedList() throws Exception {
        DrinkServer server = OrderTestSupport.signedIn();
        ConfirmSubmitOrderActivity confirm = OrderTestSupport.open(ConfirmSubmitOrderActivity.class, confirmIntent());

        // two bottles of one wine, one of another, and one 白酒 of a price range
        click(confirm, R.id.view_select_wine);
        // next() asserts the started class and opens the screen from the Intent; the confirm
        // screen is not finishing, so it stays alive to receive the result.
        SelectWineActivity select = next(confirm, SelectWineActivity.class);
        tap(select, R.id.icon_add, 0);
        tap(select, R.id.icon_add, 0);
        tap(select, R.id.icon_add, 1);
        tap(select, R.id.icon_add_select, 0);
        // Two bottles of the first wine, one of the second and one 白酒 make three entries, not four
        // bottles. The counter counts distinct picks, matching the three items stored on the
        // server below.
        assertEquals("3", text(select, R.id.tv_wine_count));
        click(select, R.id.btn_confirm);
        // returnResult hands the select screen's result Intent to the confirm screen and destroys
        // the select screen.
        returnResult(select, confirm);
        assertEquals("3", text(confirm, R.id.tv_selected_wine));

        click(confirm, R.id.view_msg);
        AddMsgActivity msg = next(confirm, AddMsgActivity.class);
        GridView quick = (GridView) msg.findViewById(R.id.gridview);
        // Clicking position 0 of the quick-phrase grid, with no view passed, fills the message
        // with 请尽快送达.
        quick.performItemClick(null, 0, 0);
        click(msg, R.id.tv_confirm);
        returnResult(msg, confirm);
        assertEquals("请尽快送达", text(confirm, R.id.tv_msg));

        click(confirm, R.id.view_invoice_info);
        AddInvoiceActivity invoice = next(confirm, AddInvoiceActivity.class);
        ((RadioButton) invoice.findViewById(R.id.rb_detail)).setChecked(true);
        ((EditText) invoice.findViewById(R.id.et_head)).setText("东城酒友会");
        // The detail invoice type and a heading are set directly on the form; the heading
        // reappears as invoiceSubject in the server's order.
        click(invoice, R.id.btn_done);
        returnResult(invoice, confirm);

        // delivery tomorrow: the day wheel dragged up by one row
        click(confirm, R.id.view_receive_time);
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        // Dragging the day wheel one row up moves it from today to tomorrow. The time part is
        // untouched, so 10:00 stays.
        drag(timeDialog.findViewById(R.id.wv_day), -1);
        timeDialog.findViewById(R.id.tv_selected).performClick();
        assertEquals("明天 10:00", text(confirm, R.id.tv_receive_time));

        // Submitting is asynchronous, so awaitNext waits for the started Intent; the order id is
        // then read from that Intent to look the order up on the server.
        click(confirm, R.id.btn_confirm);
        WaitAcceptActivity wait = awaitNext(confirm, WaitAcceptActivity.class);
        long orderId = wait.getIntent().getLongExtra("orderId", 0);
        Map<String, Object> order = server.getOrder(orderId);
        assertEquals(3, ((List<?>) order.get("items")).size());
        // The stored summary joins each item as name x count. The 白酒 added without a brand or
        // price pick is stored with 任意品牌 and 50元以下.
        assertEquals("青岛啤酒 500ml x2，长城干红 750ml x1，【白酒】任意品牌 50元以下 x1", order.get("wineListStr"));
        assertEquals("东城酒友会", order.get("invoiceSubject"));
        // The required time must end in 100000, the 10:00 picked above followed by zero seconds;
        // the leading date part is not checked.
        assertTrue(order.get("requireTime").toString().endsWith("100000"));
        assertTrue(order.get("memos").toString().contains("请尽快送达"));

        // the waiting view, then the shop's accept reaches the app as a push
        TestSupport.waitFor(() -> !all(wait.getWindow().getDecorView(), R.id.tv_timer).isEmpty());
        server.acceptOrder(orderId, 1);
        ProgressingOrderActivity progressing = afterPush(wait, ProgressingOrderActivity.class);
        // next() already took the Intent for the progress screen, so null here means nothing else
        // was started during the extra second.
        TestSupport.pass(1000); // the pop-up's countdown opens no second screen
        assertNull(shadowOf(wait).getNextStartedActivity());
        // The shop's name arrives with a later load, so it is waited for before the title is read.
        TestSupport.waitFor(() -> "东长安街名酒行".equals(text(progressing, R.id.tv_shop_name)));
        assertEquals("商家已接单", text(progressing, R.id.tv_title));

        // Each later server step raises another pop-up; tapping it away and then waiting for the
        // button text checks that the screen followed that step.
        server.confirmOrder(orderId, 158, "青岛啤酒 x2，长城干红 x1，汾酒 x1", null);
        dismissPushPop(progressing);
        TestSupport.waitFor(() -> "完成".equals(text(progressing, R.id.btn_done)));
        server.deliverOrder(orderId);
        dismissPushPop(progressing);
        TestSupport.waitFor(() -> "评价".equals(text(progressing, R.id.btn_done)));

        click(progressing, R.id.btn_done);
        PayAndCommentActivity pay = next(progressing, PayAndCommentActivity.class);
        // The amount set at confirmation, 158, is what the payment screen shows.
        assertEquals("订单金额：158元", text(pay, R.id.tv_order_amount));
        ((RatingBar) pay.findViewById(R.id.rb_level)).setRating(5);
        ((EditText) pay.findViewById(R.id.et_vote)).setText("送得很快");
        // Inside the block the PAY call gets no answer and must end with the 连接服务器失败 toast. The
        // progress dialog must then be closed, or the screen would stay blocked for the retry.
        TestSupport.unanswered(NetWorkEnum.PAY, () -> { // a network failure while paying frees the screen and says so
            click(pay, R.id.btn_done);
            TestSupport.waitFor(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(pay.mProgressDialog.isShowing());
        // The retry succeeds: the screen finishes, and the server holds status 6, the 158 paid and
        // the five-star score.
        click(pay, R.id.btn_done);
        TestSupport.waitFor(pay::isFinishing);
        order = server.getOrder(orderId);
        assertEquals(6L, ((Number) order.get("status")).longValue());
        assertEquals(158L, ((Number) order.get("payAmount")).longValue());
        assertEquals(5L, ((Number) order.get("voteScore")).longValue());
        // Returning the result to the progress screen turns its button into 返回.
        returnResult(pay, progressing);
        TestSupport.waitFor(() -> "返回".equals(text(progressing, R.id.btn_done)));

        // The order list is opened from the progress screen's context rather than through a
        // started Intent.
        MyOrderActivity myOrders = OrderTestSupport.open(MyOrderActivity.class,
                new Intent(progressing, MyOrderActivity.class));
        click(myOrders, R.id.view_finish);
        ListView finished = ((PullToRefreshListView) myOrders.findViewById(R.id.list_finish)).getRefreshableView();
        // rowOf returns -1 when the order is absent, and row 0 is the pull-to-refresh header, so a
        // value above 0 means the order has been loaded into the finished list.
        TestSupport.waitFor(() -> OrderTestSupport.rowOf(finished, orderId) > 0);
        int row = OrderTestSupport.rowOf(finished, orderId);
        assertEquals(View.VISIBLE, finished.getVisibility());
        // rowText builds the row through the adapter's getView, so the text can be read even if
        // the row is not on screen.
        assertEquals("已完成", OrderTestSupport.rowText(finished, row, R.id.tv_status));
        assertEquals("青岛啤酒 500ml x2，长城干红 750ml x1，【白酒】任意品牌 50元以下 x1",
                OrderTestSupport.rowText(finished, row, R.id.tv_msg));
    }

    /** Drags a wheel by the given number of rows (negative: up, to the next item). */
    static void drag(View wheel, int rows) {
        // One row is taken as 36dp converted to pixels; at density 2 that is 72px, so rows = -1
        // moves the finger 72px up.
        float step = 36 * wheel.getResources().getDisplayMetrics().density;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Down, move and up come at 0, 10 and 20 ms in the same column, a short drag that the
        // wheel reads as one row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + rows * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + rows * step, 0));
    }

    /** Taps the button of the push pop-up the screen shows. */
    static void dismissPushPop(Activity screen) {
        // The pop-up may appear after the push is handled, so the code waits for it before tapping
        // its button2; the short pass lets the tap's effects run.
        TestSupport.waitFor(() -> pushPop() != null);
        pushPop().findViewById(R.id.button2).performClick();
        TestSupport.pass(10);
    }

    static Dialog pushPop() {
        // Robolectric's list holds every dialog shown so far, so isShowing skips pop-ups already
        // tapped away, and the first NiftyDialogBuilder still open is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NiftyDialogBuilder && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** After a push on the screen, its pop-up is tapped away and the next screen opens. */
    static <T extends Activity> T afterPush(Activity screen, Class<T> next) {
        // The pop-up must be tapped away before the next screen is awaited.
        dismissPushPop(screen);
        return awaitNext(screen, next);
    }
}
