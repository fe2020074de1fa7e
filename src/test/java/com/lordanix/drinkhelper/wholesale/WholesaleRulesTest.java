/*
 * Checks the rules the wholesale screens keep around the shared cart in
 * DrinkHelperApplication.areaCartMap. Each goods' minimum and maximum counts block the cart, and
 * the add, remove and delete controls keep cartCount and hasErrorNum in step. A cash-on-delivery
 * order settles with no deposit. The detail checks build WineOrder objects by hand under an id the
 * server lacks, so the screen shows exactly the amounts, deposit times and refund fields it is
 * given. Amounts are in hundredths, so 39000 shows as 390.00.
 */
package com.lordanix.drinkhelper.wholesale;

import static com.lordanix.drinkhelper.wholesale.Wholesale.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.lordanix.drinkhelper.Activity.WholeSaleConfirmActivity;
import com.lordanix.drinkhelper.Activity.WholeSaleOrderDetailActivity;
import com.lordanix.drinkhelper.Activity.WholesaleOrderResultActivity;
import com.lordanix.drinkhelper.Activity.WineCartActivity;
import com.lordanix.drinkhelper.Activity.WineDetailActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import drinkserver.DrinkServer;

/** The rules under the wholesale screens: counts within the seller's limits, totals, deposit and refund rows. */
@RunWith(RobolectricTestRunner.class)
public class WholesaleRulesTest {

    /**
     * Builds goods the way the cart stores them. price is in hundredths, and min and max are the
     * seller's batch and per-person limits.
     */
    private static WineGoods goods(long id, long shopId, long price, int min, int max) {
        WineGoods g = new WineGoods();
        g.setId(id);
        g.setShopId(shopId);
        g.setShopName("王府井酒水超市");
        g.setName("goods " + id);
        g.setShopPrice(price);
        g.setBoxNum(6);
        g.setMinBuyCount(min);
        g.setMaxBuyCount(max);
        return g;
    }

    /**
     * Returns the row views in layout order, so index 0 is the first goods in the cart and index 1
     * the second.
     */
    private static List<View> rows(WineCartActivity cart, int id) {
        return all(cart.getWindow().getDecorView(), id);
    }

    @Test
    public void cartKeepsCountsWithinTheSellersLimitsAndSettlesACashOnDeliveryShop() {
        DrinkServer server = signedIn();
        // the detail adds one piece a tap
        WineDetailActivity detail = start(WineDetailActivity.class, at(WineDetailActivity.class).putExtra("WINE_ID", 103L)).get();
        // Goods 103 has a minimum batch of 2, and waiting for that label means the goods have
        // loaded.
        TestSupport.waitFor(() -> text(detail, R.id.tv_min_count).equals("(2件起批)"));
        tap(detail, R.id.btn_confirm);
        assertEquals("1", text(detail, R.id.tv_wine_count));
        // Puts goods 104 straight into the same area's cart, at 390.00 a piece and limited to 1 to
        // 10 pieces.
        DrinkHelperApplication.addWineToCart(goods(104, 2, 39000, 1, 10), false, true, AREA);

        // under the minimum batch: marked, and the cart does not go on
        WineCartActivity cart = start(WineCartActivity.class, at(WineCartActivity.class)).get();
        TestSupport.pass(100);
        assertEquals(List.of("1", "1"), texts(cart, R.id.tv_count));
        assertEquals(List.of("2件起批"), texts(cart, R.id.tv_error));
        // One piece of 103 at 60.00 plus one of 104 at 390.00 makes 450.00. Only 103 is under its
        // minimum, so there is one error row.
        assertEquals(List.of("小计：￥450.00"), texts(cart, R.id.tv_order_amount));
        tap(cart, R.id.btn_confirm);
        assertEquals("客官，你买的数量与商家要求不符，调整下数量吧！", ShadowToast.getTextOfLatestToast());
        // While any count is out of range, no screen is started.
        assertNull(shadowOf(cart).getNextStartedActivity());

        // over the limit: the same
        tap(rows(cart, R.id.icon_add).get(0));
        // Goods 104 goes from 1 to 11, past its limit of 10. With 103 now at 2, the cart holds 13
        // pieces and hasErrorNum is set.
        for (int i = 0; i < 10; i++) {
            tap(rows(cart, R.id.icon_add).get(1));
        }
        assertEquals(List.of("每人限购10件"), texts(cart, R.id.tv_error));
        assertEquals(13, DrinkHelperApplication.areaCartMap.get(AREA).cartCount);
        assertTrue(DrinkHelperApplication.areaCartMap.get(AREA).hasErrorNum);
        // Removing one brings 104 back to 10, within its limits, and the flag clears.
        tap(rows(cart, R.id.icon_del).get(1));
        assertEquals(List.of("2", "10"), texts(cart, R.id.tv_count));
        assertFalse(DrinkHelperApplication.areaCartMap.get(AREA).hasErrorNum);

        // deleted, the rest settles; a cash-on-delivery shop asks first and goes to the result
        tap(rows(cart, R.id.tv_delete_wine).get(1));
        assertEquals(List.of("2"), texts(cart, R.id.tv_count));
        tap(cart, R.id.btn_confirm);
        WholeSaleConfirmActivity confirm = follow(cart, WholeSaleConfirmActivity.class).get();
        TestSupport.pass(100);
        // Adding a piece on the confirmation also changes the shared cart: 3 pieces and 180.0.
        assertEquals("￥120.0", text(confirm, R.id.tv_allprice));
        tap(all(confirm.getWindow().getDecorView(), R.id.icon_add).get(0));
        assertEquals("￥180.0", text(confirm, R.id.tv_allprice));
        assertEquals(3, DrinkHelperApplication.areaCartMap.get(AREA).cartCount);
        ((EditText) confirm.findViewById(R.id.et_user_name)).setText("王先生");
        tap(confirm, R.id.btn_confirm);
        // A cash-on-delivery shop asks first. The second button confirms, and the result page
        // follows instead of the deposit page.
        tapDialog(2);
        WholesaleOrderResultActivity result = follow(confirm, WholesaleOrderResultActivity.class).get();
        TestSupport.pass(100);
        assertEquals(List.of("￥180.00"), texts(result, R.id.tv_order_amount));
        List<Map<String, Object>> orders = server.getRecords("orders");
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals(0L, ((Number) order.get("depositAmount")).longValue());
        // The order is saved with no deposit and with 180.00 stored as 18000.
        assertEquals(18000L, ((Number) order.get("amount")).longValue());
        assertEquals(0, DrinkHelperApplication.areaCartMap.get(AREA).cartCount);
    }

    private static WholeSaleOrderDetailActivity show(WineOrder order) {
        // an order the server does not know: the screen keeps the copy it was given
        order.setId(999999);
        order.setAmount(100000);
        order.setDepositAmount(30000);
        return start(WholeSaleOrderDetailActivity.class, at(WholeSaleOrderDetailActivity.class).putExtra("WineOrder", order)).get();
    }

    @Test
    public void depositAndRefundRowsFollowTheOrder() {
        signedIn();
        WineOrder finished = new WineOrder();
        finished.setStatus(8);
        finished.setDepositTime("20250101120000");
        WholeSaleOrderDetailActivity detail = show(finished);
        // Status 8 with a deposit time: 300.00 was paid online, so 1000.00 - 300.00 = 700.00 shows
        // as paid offline, and there is no refund row.
        assertEquals("已线下支付金额", text(detail, R.id.tv_leave_amount_prev));
        assertEquals("￥700.00", text(detail, R.id.tv_leave_amount));
        assertEquals(View.GONE, detail.findViewById(R.id.view_back_deposit).getVisibility());

        // part of a paid deposit refunded
        WineOrder cancelled = new WineOrder();
        cancelled.setStatus(2);
        cancelled.setDepositTime("20250101120000");
        // 20000 shows as 200.00, part of the 300.00 deposit. refundStatus 2 reads as a successful
        // refund.
        cancelled.setRefundAmount(20000);
        cancelled.setRefundStatus(2);
        detail = show(cancelled);
        assertEquals("已在线支付定金", text(detail, R.id.tv_deposit_prev));
        assertEquals("￥200.00", text(detail, R.id.tv_back_amout));
        assertEquals("退款成功", text(detail, R.id.tv_back_status));

        // never paid: nothing to refund
        WineOrder unpaid = new WineOrder();
        unpaid.setStatus(2);
        // An empty deposit time reads as unpaid, so both the deposit row and the refund row are
        // hidden.
        unpaid.setDepositTime("");
        detail = show(unpaid);
        assertEquals(View.GONE, detail.findViewById(R.id.view_deposit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view_back_deposit).getVisibility());
    }
}
