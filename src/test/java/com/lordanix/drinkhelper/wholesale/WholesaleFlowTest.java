/*
 * Drives a buyer's wholesale order end to end against the DrinkServer that signedIn returns. Goods
 * details fill the area's cart in DrinkHelperApplication, the cart opens the confirmation, and the
 * confirmation submits the order and opens the deposit page. The deposit page goes through
 * WXPayEntryActivity, and the order's detail is then opened with the server's copy. Each screen is
 * reached through follow, which takes the Intent the previous screen started, so the screens must
 * be driven in this order. Screens show amounts in yuan with decimals, while the server stores
 * hundredths, so 20982.00 is stored as 2098200.
 */
package com.lordanix.drinkhelper.wholesale;

import static com.lordanix.drinkhelper.wholesale.Wholesale.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.lordanix.drinkhelper.Activity.PayWholesaleDepositActivity;
import com.lordanix.drinkhelper.Activity.WholeSaleConfirmActivity;
import com.lordanix.drinkhelper.Activity.WholeSaleOrderDetailActivity;
import com.lordanix.drinkhelper.Activity.WineCartActivity;
import com.lordanix.drinkhelper.Activity.WineDetailActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import drinkserver.DrinkServer;

/** A buyer's wholesale order: goods, cart, confirmation, deposit and the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class WholesaleFlowTest {

    /** Opens a goods' detail by id (as the goods lists do) and adds it to the cart `times` times. */
    private WineDetailActivity addToCart(long goodsId, int times) {
        // The WINE_ID extra makes the screen load the goods by id. The Intent from at also carries
        // the delivery place and AREA_CODE, and the cart checked later is the one under AREA.
        WineDetailActivity detail = start(WineDetailActivity.class, at(WineDetailActivity.class).putExtra("WINE_ID", goodsId)).get();
        // The name is filled only once the goods have arrived. Waiting for it keeps the taps from
        // reaching a page without goods, where a tap does nothing.
        TestSupport.waitFor(() -> text(detail, R.id.tv_wine_name).length() > 0);
        for (int i = 0; i < times; i++) {
            // Each tap adds one piece, as the rules test shows with a count of 1 after one tap.
            tap(detail, R.id.btn_confirm);
        }
        return detail;
    }

    @Test
    public void twoGoodsOfADepositShopGoThroughCartConfirmDepositAndDetail() {
        DrinkServer server = signedIn();
        // Goods 101 once and 102 twice leave three pieces in the cart, which the count on the
        // second detail shows.
        addToCart(101, 1);
        WineDetailActivity detail = addToCart(102, 2);
        // One piece of 102 costs 5994.00. At 999.00 a bottle, that is 6 bottles a piece.
        assertEquals("￥5994.00", text(detail, R.id.tv_price));
        assertEquals("999.00元/瓶", text(detail, R.id.tv_single_price));
        assertEquals("3", text(detail, R.id.tv_wine_count));
        // the picture-and-text detail: the goods' page from the wholesale host in the web view
        tap(detail, R.id.view_show_pic_detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_pic_detail).getVisibility());
        // The loaded URL is the base from the drinkhelper.server system property plus the goods'
        // page, so this check needs that property set.
        assertEquals(System.getProperty("drinkhelper.server") + "/pages/goods/102.html",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(detail, R.id.view_share);
        // The shared text sits in the EXTRA_INTENT of the Intent the detail started, not in that
        // Intent itself.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share?type=2&id=102"));

        tap(detail, R.id.icon_cart);
        // follow waits for the Intent the detail started, so the cart is built with the same
        // extras.
        WineCartActivity cart = follow(detail, WineCartActivity.class).get();
        TestSupport.pass(100);
        // Both goods belong to one shop, so the cart shows one shop header and one subtotal row.
        assertEquals(List.of("东长安街名酒行"), texts(cart, R.id.tv_shop_name));
        assertEquals(List.of("贵州茅台 飞天53度 500ml", "五粮液 普五52度 500ml"), texts(cart, R.id.tv_wine_name));
        assertEquals(List.of("1", "2"), texts(cart, R.id.tv_count));
        // 8994.00 + 2 x 5994.00
        assertEquals(List.of("小计：￥20982.00"), texts(cart, R.id.tv_order_amount));

        tap(cart, R.id.btn_confirm);
        WholeSaleConfirmActivity confirm = follow(cart, WholeSaleConfirmActivity.class).get();
        TestSupport.pass(100);
        assertEquals(2, texts(confirm, R.id.tv_wine_name).size());
        // The confirmation prints the total with one decimal, unlike the cart's two-decimal
        // subtotal.
        assertEquals("￥20982.0", text(confirm, R.id.tv_allprice));
        ((EditText) confirm.findViewById(R.id.et_user_name)).setText("王先生");
        ((EditText) confirm.findViewById(R.id.et_address_detail)).setText("1号楼");
        tap(confirm, R.id.btn_confirm);

        // a deposit shop: no cash-on-delivery question, straight to the deposit
        ActivityController<PayWholesaleDepositActivity> payCtl = follow(confirm, PayWholesaleDepositActivity.class);
        PayWholesaleDepositActivity pay = payCtl.get();
        // Once the order is placed, the confirmation finishes itself and the area's cart is
        // emptied.
        assertTrue(confirm.isFinishing());
        assertEquals(0, DrinkHelperApplication.areaCartMap.get(AREA).cartCount);
        // The newest record in the server's orders table is the order just submitted. The address
        // joins the delivery place and the typed detail with a space.
        Map<String, Object> order = server.getRecords("orders").get(server.getRecords("orders").size() - 1);
        long orderId = ((Number) order.get("id")).longValue();
        assertEquals(2098200L, ((Number) order.get("amount")).longValue());
        assertEquals("北京市东城区东长安街 1号楼", order.get("address"));
        // The pay button is enabled only after the page has the order, so reading the number and
        // the deposit earlier would race.
        TestSupport.waitFor(() -> pay.findViewById(R.id.btn_confirm).isEnabled());
        assertEquals(String.valueOf(orderId), text(pay, R.id.tv_order_num));
        // The deposit is 30% of the total: 20982.00 x 0.3 = 6294.60.
        assertEquals("￥6294.60", text(pay, R.id.tv_deposit));

        // WeChat answers unpaid: back on the page, the deposit is not paid
        tap(pay, R.id.btn_confirm);
        // The pay page is paused while the WeChat screen runs and resumed after it closes, and
        // only after the resume is the unpaid status read.
        payCtl.pause();
        WXPayEntryActivity wx = follow(pay, WXPayEntryActivity.class).get();
        TestSupport.pass(10);
        // With no pay result set, the WeChat screen finishes at once and the server's depositTime
        // stays empty.
        assertTrue(wx.isFinishing());
        payCtl.resume();
        assertEquals("定金未支付", text(pay, R.id.tv_status));
        assertEquals("", server.getOrder(orderId).get("depositTime"));

        // paid this time: the server confirms it and the page closes
        WXPayStandIn.setNextPayResult(0);
        tap(pay, R.id.btn_confirm);
        WXPayEntryActivity paid = follow(pay, WXPayEntryActivity.class).get();
        TestSupport.waitFor(pay::isFinishing);
        assertTrue(paid.isFinishing());
        assertFalse(((String) server.getOrder(orderId).get("depositTime")).isEmpty());

        // the order's detail, as the order list opens it
        WholeSaleOrderDetailActivity orderDetail = start(WholeSaleOrderDetailActivity.class,
                at(WholeSaleOrderDetailActivity.class).putExtra("WineOrder", order(server, orderId))).get();
        // The detail is given order(server, orderId), the server record turned into a WineOrder
        // through JSON. The shop name shows when that order has loaded.
        TestSupport.waitFor(() -> "东长安街名酒行".equals(text(orderDetail, R.id.tv_shop_name)));
        assertEquals("等待商家接单", text(orderDetail, R.id.tv_title));
        // The counts carry an x prefix, one per line item in submit order.
        assertEquals(List.of("x1", "x2"), texts(orderDetail, R.id.tv_count));
    }

    /** Opened with the goods, as the cart opens it, the page shares their id; opened with nothing, it closes. */
    @Test
    public void detailSharesTheGoodsItWasGivenAndClosesWithoutAny() {
        signedIn();
        WineGoods goods = new WineGoods();
        goods.setId(104);
        goods.setName("长城干红 750ml");
        goods.setBoxNum(6);
        // Given the goods object itself, the page takes the share id from it.
        WineDetailActivity detail = start(WineDetailActivity.class, at(WineDetailActivity.class).putExtra("WINE_GOODS", goods)).get();
        tap(detail, R.id.view_share);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share?type=2&id=104"));

        // finished in onCreate, a screen is not resumed
        assertTrue(Robolectric.buildActivity(WineDetailActivity.class, at(WineDetailActivity.class)).create().get().isFinishing());
    }

    /** Opened by the id of goods the server no longer has: the picture detail tapped without goods does nothing. */
    @Test
    public void pictureDetailTappedWithoutGoods() {
        signedIn();
        // The server has no goods 999, so the page never gets goods and the picture panel stays
        // GONE after the tap.
        WineDetailActivity detail = start(WineDetailActivity.class, at(WineDetailActivity.class).putExtra("WINE_ID", 999L)).get();
        tap(detail, R.id.view_show_pic_detail);
        assertEquals(View.GONE, detail.findViewById(R.id.view_pic_detail).getVisibility());
    }
}
