package com.lordanix.drinkhelper.order;

import static com.lordanix.drinkhelper.order.OrderTestSupport.all;
import static com.lordanix.drinkhelper.order.OrderTestSupport.awaitNext;
import static com.lordanix.drinkhelper.order.OrderTestSupport.click;
import static com.lordanix.drinkhelper.order.OrderTestSupport.next;
import static com.lordanix.drinkhelper.order.OrderTestSupport.returnResult;
import static com.lordanix.drinkhelper.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.lordanix.drinkhelper.Activity.AddInvoiceActivity;
import com.lordanix.drinkhelper.Activity.AddMsgActivity;
import com.lordanix.drinkhelper.Activity.ConfirmSubmitOrderActivity;
import com.lordanix.drinkhelper.Activity.MyOrderActivity;
import com.lordanix.drinkhelper.Activity.PayAndCommentActivity;
import com.lordanix.drinkhelper.Activity.ProgressingOrderActivity;
import com.lordanix.drinkhelper.Activity.SelectWineActivity;
import com.lordanix.drinkhelper.Activity.WaitAcceptActivity;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import drinkserver.DrinkServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class QuickOrderFlowTest {

    /** The Intent MainActivity.toOrderByCommon builds for the picked point. */
    static Intent confirmIntent() {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ConfirmSubmitOrderActivity.class)
                .putExtra("ShowLat", 39.9087).putExtra("ShowLng", 116.3975)
                .putExtra("OrderAddress", "北京市东城区东长安街").putExtra("AREA_CODE", "110100");
    }

    @Test
    public void orderGoesFromConfirmThroughDeliveryAndRatingToTheFinishedList() {
        DrinkServer server = OrderTestSupport.signedIn();
        ConfirmSubmitOrderActivity confirm = Robolectric.buildActivity(ConfirmSubmitOrderActivity.class, confirmIntent())
                .setup().get();

        // two bottles of one wine, one of another, and one 白酒 of a price range
        click(confirm, R.id.view_select_wine);
        SelectWineActivity select = next(confirm, SelectWineActivity.class);
        TestSupport.pass(100);
        List<View> adds = all(select.getWindow().getDecorView(), R.id.icon_add);
        adds.get(0).performClick();
        adds.get(0).performClick();
        adds.get(1).performClick();
        TestSupport.pass(100);
        all(select.getWindow().getDecorView(), R.id.icon_add_select).get(0).performClick();
        TestSupport.pass(100);
        assertEquals("3", text(select, R.id.tv_wine_count));
        click(select, R.id.btn_confirm);
        returnResult(select, confirm);
        assertEquals("3", text(confirm, R.id.tv_selected_wine));

        click(confirm, R.id.view_msg);
        AddMsgActivity msg = next(confirm, AddMsgActivity.class);
        GridView quick = (GridView) msg.findViewById(R.id.gridview);
        quick.performItemClick(null, 0, 0);
        click(msg, R.id.tv_confirm);
        returnResult(msg, confirm);
        assertEquals("请尽快送达", text(confirm, R.id.tv_msg));

        click(confirm, R.id.view_invoice_info);
        AddInvoiceActivity invoice = next(confirm, AddInvoiceActivity.class);
        ((RadioButton) invoice.findViewById(R.id.rb_detail)).setChecked(true);
        ((EditText) invoice.findViewById(R.id.et_head)).setText("东城酒友会");
        click(invoice, R.id.btn_done);
        returnResult(invoice, confirm);

        click(confirm, R.id.view_receive_time);
    }
}
