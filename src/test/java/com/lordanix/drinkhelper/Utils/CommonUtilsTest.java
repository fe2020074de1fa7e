package com.lordanix.drinkhelper.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputLoginVo;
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
    public void analyzeJsonReadsFlagMsgAndFields() {
        OutputLoginVo vo = CommonUtils.analyzeJson(
                "{\"flag\":\"00-00\",\"msg\":\"操作成功\",\"token\":\"t1\",\"userId\":42,\"nickName\":\"小王\"}",
                OutputLoginVo.class);
        assertEquals(ErrorCode.SUCCESS.getCode(), vo.getFlag());
        assertEquals("操作成功", vo.getMsg());
        assertEquals("t1", vo.getToken());
        assertEquals(42L, vo.getUserId());
        assertEquals("小王", vo.getNickName());

        OutputBaseVo failed = CommonUtils.analyzeJson("{\"flag\":\"10-00\",\"msg\":\"密码错误\"}", OutputBaseVo.class);
        assertEquals("10-00", failed.getFlag());
        assertEquals("密码错误", failed.getMsg());

        assertNull(CommonUtils.analyzeJson("not json", OutputBaseVo.class));
    }

    @Test
    public void orderWineTextNamesWinesAndSeries() {
        List<WineOrderItem> items = new ArrayList<WineOrderItem>();
        WineOrderItem wine = new WineOrderItem();
        wine.setItemId(7);
        wine.setName("干红");
        wine.setCount(2);
        items.add(wine);
        WineOrderItem series = new WineOrderItem();
        series.setBrandRange("茅台");
        series.setPriceRange("100-200元");
        series.setCount(1);
        items.add(series);
        WineOrder order = new WineOrder();
        order.setItems(items);

        CommonUtils.resetOrderInfo(order);

        assertEquals("干红 x2，茅台 100-200元 x1", order.getWineListStr());
    }

    @Test
    public void distanceAndPrices() {
        // 0.01 degree of latitude is about 1.1 km
        double d = CommonUtils.getDistanceDouble(39.9087, 116.3975, 39.9187, 116.3975);
        assertEquals(1113, d, 5);
        assertEquals("1.1km", CommonUtils.getDistanceStr(d));
        assertEquals("850m", CommonUtils.getDistanceStr(850.4));
        assertEquals("12.50", CommonUtils.formatPrice(1250));
    }
}
