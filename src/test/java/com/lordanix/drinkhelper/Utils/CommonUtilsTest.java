/*
 * Checks how CommonUtils builds an order's wine list text and how it computes and formats
 * distances and prices.
 */
package com.lordanix.drinkhelper.Utils;

import static org.junit.Assert.assertEquals;

import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.Model.WineOrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void orderWineTextNamesWinesAndSeries() {
        List<WineOrderItem> items = new ArrayList<WineOrderItem>();
        WineOrderItem wine = new WineOrderItem();
        wine.setItemId(7);
        wine.setName("干红");
        wine.setCount(2);
        items.add(wine);
        // An item with no name or id but a brand and a price range; the expected text prints it as
        // brand, space, range.
        WineOrderItem series = new WineOrderItem();
        series.setBrandRange("茅台");
        series.setPriceRange("100-200元");
        series.setCount(1);
        items.add(series);
        WineOrder order = new WineOrder();
        order.setItems(items);

        // resetOrderInfo fills wineListStr from the items in list order, each with " x" and its
        // count, joined by a full-width comma.
        CommonUtils.resetOrderInfo(order);

        assertEquals("干红 x2，茅台 100-200元 x1", order.getWineListStr());
    }

    @Test
    public void distanceAndPrices() {
        // 0.01 degree of latitude is about 1.1 km
        double d = CommonUtils.getDistanceDouble(39.9087, 116.3975, 39.9187, 116.3975);
        assertEquals(1113, d, 5);
        assertEquals("1.1km", CommonUtils.getDistanceStr(d));
        // Below a kilometre the distance stays in metres and 850.4 rounds to 850; 1113 m becomes
        // 1.1km with one decimal.
        assertEquals("850m", CommonUtils.getDistanceStr(850.4));
        // formatPrice treats its input as cents: 1250 gives 12.50.
        assertEquals("12.50", CommonUtils.formatPrice(1250));
    }
}
