/*
 * Submits wholesale orders straight through the app's NetWork with submit, then opens
 * WholeSaleOrderDetailActivity with the server's copy of each. It changes the order on the
 * DrinkServer side and waits for the screen's title to follow. In these tests shop 2 takes cash on
 * delivery and shop 1 asks for a deposit, so the two paths show different rows and buttons. A
 * server change reaches the screen as a push, then a notice, then a reload, and afterPush waits
 * all of that out before each check. The buyer's own moves go through dialogs, whose second button
 * confirms.
 */
package com.lordanix.drinkhelper.wholesale;

import static com.lordanix.drinkhelper.wholesale.Wholesale.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordanix.drinkhelper.Activity.PayAndCommentActivity;
import com.lordanix.drinkhelper.Activity.PayWholesaleDepositActivity;
import com.lordanix.drinkhelper.Activity.WholeSaleOrderDetailActivity;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.tencent.mm.sdk.openapi.WXPayStandIn;
import com.lordanix.drinkhelper.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import drinkserver.DrinkServer;

/** The wholesale order's detail: what the shop does shows up, and the buyer's moves reach the server. */
@RunWith(RobolectricTestRunner.class)
public class WholesaleOrderDetailTest {

    /**
     * Starts the detail with the order as the order list passes it, then waits until the shop name
     * shows, which means the order has loaded.
     */
    private static WholeSaleOrderDetailActivity open(DrinkServer server, long orderId) {
        WholeSaleOrderDetailActivity detail = start(WholeSaleOrderDetailActivity.class,
                at(WholeSaleOrderDetailActivity.class).putExtra("WineOrder", order(server, orderId))).get();
        TestSupport.waitFor(() -> text(detail, R.id.tv_shop_name).length() > 0);
        return detail;
    }

    /**
     * Reads the status from the server record, not from the screen. In these tests 8 follows the
     * buyer's receipt and 2 follows a cancellation.
     */
    private static long status(DrinkServer server, long orderId) {
        return ((Number) server.getOrder(orderId).get("status")).longValue();
    }

    /** A push about the order: its notice, then the order reloads once the notice is gone. */
    private static void afterPush(Activity detail, String title) {
        // The two passes cover the notice appearing and going away. The reload comes only after
        // that, so the wait on the title comes last.
        TestSupport.pass(100);
        TestSupport.pass(5000);
        TestSupport.waitFor(() -> title.equals(text(detail, R.id.tv_title)));
    }

    @Test
    public void cashOnDeliveryOrderFollowsTheShopToReceiptAndRating() {
        DrinkServer server = signedIn();
        // Shop 2 with goods 104 twice and 105 once totals 1080.00. Being a cash-on-delivery shop,
        // it shows no deposit row.
        long id = submit(2, 104, 2, 105, 1);
        WholeSaleOrderDetailActivity detail = open(server, id);
        assertEquals("等待商家接单", text(detail, R.id.tv_title));
        assertEquals("王府井酒水超市", text(detail, R.id.tv_shop_name));
        assertEquals("￥1080.00", text(detail, R.id.tv_all_price));
        assertEquals(View.GONE, detail.findViewById(R.id.view_deposit).getVisibility());

        server.acceptOrder(id, 2);
        afterPush(detail, "商家已接单");
        // Once the shop has accepted, the main button lets the buyer cancel.
        assertEquals("取消订单", text(detail, R.id.btn_done));

        server.confirmOrder(id, 0, "明早送到", "");
        afterPush(detail, "商家配送中");
        tap(detail, R.id.btn_done);
        // The receipt question comes in a dialog, and tapDialog(2) confirms it. The wait covers
        // both the server's status 8 and the button turning into rating.
        assertEquals("确认已收到货?", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        tapDialog(2);
        TestSupport.waitFor(() -> status(server, id) == 8 && "评价".equals(text(detail, R.id.btn_done)));

        tap(detail, R.id.btn_done);
        // The rating screen is started for a result and carries the order, which is checked by its
        // id.
        Intent rate = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PayAndCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(id, ((WineOrder) rate.getSerializableExtra("WineOrder")).getId());
    }

    @Test
    public void depositIsPaidFromTheDetailThenTheCancelledOrderShowsItsRefund() {
        DrinkServer server = signedIn();
        // Shop 1 with one piece of 101: the deposit is 30% of 8994.00, which is 2698.20.
        long id = submit(1, 101, 1);
        WholeSaleOrderDetailActivity detail = open(server, id);
        assertEquals("等待支付定金", text(detail, R.id.tv_title));
        assertEquals("需在线支付定金", text(detail, R.id.tv_deposit_prev));
        assertEquals("￥2698.20", text(detail, R.id.tv_deposit));

        // paid: the server's push brings the paid deposit to the detail
        tap(detail, R.id.btn_done);
        // The detail's button opens the deposit page for this order. After payment, the server's
        // push moves the detail on to the next title.
        PayWholesaleDepositActivity pay = follow(detail, PayWholesaleDepositActivity.class).get();
        TestSupport.waitFor(() -> pay.findViewById(R.id.btn_confirm).isEnabled());
        WXPayStandIn.setNextPayResult(0);
        tap(pay, R.id.btn_confirm);
        follow(pay, WXPayEntryActivity.class);
        TestSupport.waitFor(pay::isFinishing);
        afterPush(detail, "等待商家接单");

        server.acceptOrder(id, 1);
        afterPush(detail, "商家已接单");
        assertEquals("已在线支付定金", text(detail, R.id.tv_deposit_prev));
        assertEquals("还需线下支付金额", text(detail, R.id.tv_leave_amount_prev));
        // The amount left to pay offline is 8994.00 - 2698.20 = 6295.80.
        assertEquals("￥6295.80", text(detail, R.id.tv_leave_amount));

        tap(detail, R.id.btn_done);
        // Cancelling after a paid deposit warns that the deposit will be returned. Confirming sets
        // server status 2 and shows the refund row with the whole deposit, still pending.
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText()
                .toString().contains("退回您支付的定金"));
        tapDialog(2);
        TestSupport.waitFor(() -> "订单已取消".equals(text(detail, R.id.tv_title)));
        assertEquals(2L, status(server, id));
        assertEquals("用户主动取消", text(detail, R.id.tv_cancel_memo));
        assertEquals("￥2698.20", text(detail, R.id.tv_back_amout));
        assertEquals("正在处理", text(detail, R.id.tv_back_status));

        // The server's refund arrives as another push. The title stays the same, so the refund
        // status is waited for separately.
        server.refundDeposit(id);
        afterPush(detail, "订单已取消");
        TestSupport.waitFor(() -> "退款成功".equals(text(detail, R.id.tv_back_status)));
    }

    /** Delivered by the shop (status 4): the order shows as finished and its rating button opens the rating. */
    @Test
    public void deliveredOrderIsRatedFromTheDetail() {
        DrinkServer server = signedIn();
        // An order from shop 2, which takes cash on delivery, is accepted and then delivered.
        long id = submit(2, 105, 1);
        WholeSaleOrderDetailActivity detail = open(server, id);
        server.acceptOrder(id, 2);
        afterPush(detail, "商家已接单");
        server.deliverOrder(id);
        afterPush(detail, "订单已送达");
        // A delivered order offers rating directly, with no receipt step.
        assertEquals("评价", text(detail, R.id.btn_done));
        tap(detail, R.id.btn_done);
        Intent rate = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(PayAndCommentActivity.class.getName(), rate.getComponent().getClassName());
    }
}
