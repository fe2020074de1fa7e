package com.lordanix.drinkhelper.map;

import android.graphics.Point;
import com.baidu.mapapi.map.MapView;
import com.lordanix.drinkhelper.Activity.MainActivity;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.CityDBUtils;
import com.lordanix.drinkhelper.Utils.FileCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DebugTmpTest {
    @Test
    public void t() throws Exception {
        System.setProperty("drinkhelper.lat", "31.2365");
        System.setProperty("drinkhelper.lng", "121.4830");
        MapTestSupport.fresh();
        System.out.println("DBG code " + new CityDBUtils(org.robolectric.RuntimeEnvironment.getApplication()).getCityRegionCode("上海"));
        MainActivity main = MapTestSupport.startMain();
        TestSupport.pass(3000); Thread.sleep(2000); TestSupport.pass(100);
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("areaCode"); f.setAccessible(true);
        System.out.println("DBG area " + f.get(main) + " files " + java.util.Arrays.toString(main.getFilesDir().list()));
        System.clearProperty("drinkhelper.lat");
        System.clearProperty("drinkhelper.lng");
        MapView map = (MapView) main.findViewById(R.id.mapview);
        System.out.println("DBG map " + map.getWidth() + "x" + map.getHeight());
        Point p = map.getMap().getProjection().toScreenLocation(MainActivity.allPoiInfoList.get(0).getVerPoiInfo().getLocation());
        System.out.println("DBG p " + p + " kids " + map.getChildCount());
        MapTestSupport.tapMap(map, p.x, p.y - 5);
        System.out.println("DBG kids after " + map.getChildCount());
    }
}
