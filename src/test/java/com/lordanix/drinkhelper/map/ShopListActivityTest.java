/*
 * Tests the shop list that the main screen opens on a point. open() starts the list on the default
 * location and waits for rows, and the helpers read rows back through the header adapter, count
 * the rows that carry a server shop, call the pull listener directly and pick entries from the
 * filter menus. The tests cover how server shops and map places are ordered and counted, paging,
 * the type and distance filters, merging a map place with a server shop of the same name, and the
 * path from a map place to its detail and then to its point on a map.
 */
package com.lordanix.drinkhelper.map;

import static com.lordanix.drinkhelper.map.MapTestSupport.LAT;
import static com.lordanix.drinkhelper.map.MapTestSupport.LNG;
import static com.lordanix.drinkhelper.map.MapTestSupport.click;
import static com.lordanix.drinkhelper.map.MapTestSupport.follow;
import static com.lordanix.drinkhelper.map.MapTestSupport.fresh;
import static com.lordanix.drinkhelper.map.MapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.drinkhelper.Activity.ShopDetalActivity;
import com.lordanix.drinkhelper.Activity.ShopListActivity;
import com.lordanix.drinkhelper.Activity.ShowAddressOnMapActivity;
import com.lordanix.drinkhelper.Model.ShowPoiInfo;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopListActivityTest {

    /** Opened as the main screen opens it, on the default fix. */
    private static ShopListActivity open() {
        // fresh() restarts the server and signs out before the list starts, so each test that
        // calls open() begins on the same data.
        fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class);
        intent.putExtra("orderLocation", new LatLng(LAT, LNG));
        ShopListActivity list = MapTestSupport.start(ShopListActivity.class, intent);
        // The shop and place searches answer later; the test waits for a first row and then
        // settles, so the later answers land before any count is asserted.
        TestSupport.waitFor(() -> rows(list).size() > 0);
        MapTestSupport.settle();
        return list;
    }

    private static ListView listView(ShopListActivity a) {
        // The pull-to-refresh wrapper holds the real ListView, and that list's adapter is wrapped
        // with header and footer views.
        return ((PullToRefreshListView) a.findViewById(R.id.list_view)).getRefreshableView();
    }

    private static List<ShowPoiInfo> rows(ShopListActivity a) {
        // Positions in the wrapped adapter leave out the header, so item 0 here is the first data
        // row; the ListView's own positions are one higher, as the index + 1 in the detail test
        // shows.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView(a).getAdapter();
        List<ShowPoiInfo> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            rows.add((ShowPoiInfo) adapter.getWrappedAdapter().getItem(i));
        }
        return rows;
    }

    private static int verified(List<ShowPoiInfo> rows) {
        int n = 0;
        for (ShowPoiInfo row : rows) {
            // Only rows with a server shop attached are counted; a map-only row has null here.
            n += row.getVerPoiInfo() != null ? 1 : 0;
        }
        return n;
    }

    /** Pulls the list up at its end or down at its top, as a finger does. */
    private static void pull(ShopListActivity a, boolean up) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.list_view);
        // The refresh listener is called directly, so no drag gesture or animation has to run;
        // settle() then gives the page request time to come back.
        PullToRefreshBase.OnRefreshListener2<ListView> listener = TestSupport.refreshListener(view);
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
        MapTestSupport.settle();
    }

    private static void pick(ShopListActivity a, int header, int position) {
        click(a, header);
        ListView filter = (ListView) a.findViewById(R.id.listview_filter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        filter.performItemClick(null, position, position);
        // The filter menu hides the list while it is open, so the list showing again means the
        // choice was applied.
        TestSupport.waitFor(() -> a.findViewById(R.id.list_view).getVisibility() == View.VISIBLE);
        MapTestSupport.settle();
    }

    /** 20 km around the fix: the 5 server shops, then the 27 places of the map; no further page until pulled down. */
    @Test
    public void listsServerShopsThenMapPlacesAndPages() throws Exception {
        ShopListActivity list = open();
        assertEquals(32, rows(list).size());
        assertEquals(5, verified(rows(list).subList(0, 5)));
        // The first pull up leaves the count at 32 without a toast; only the second one reports
        // that there is nothing more.
        pull(list, true);
        assertEquals(32, rows(list).size());
        pull(list, true);
        assertEquals("没有更多内容", ShadowToast.getTextOfLatestToast());
        assertEquals(32, rows(list).size());
        // Clearing the toast record makes the null check below see only toasts raised after the
        // pull down, which starts paging over so that the next pull up is quiet again.
        ShadowToast.reset();
        pull(list, false);
        assertEquals(32, rows(list).size());
        pull(list, true);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void filtersByTypeAndDistance() {
        ShopListActivity list = open();
        pick(list, R.id.view_filter_type, 1);
        assertEquals("认证商户", text(list, R.id.tv_filter_type));
        // Type entry 1 keeps only server shops, so every one of the 5 remaining rows carries one.
        assertEquals(5, rows(list).size());
        assertEquals(5, verified(rows(list)));
        pick(list, R.id.view_filter_distance, 2);
        assertEquals("1公里内", text(list, R.id.tv_filter_distance));
        // Distance entry 2 narrows the list to 1 km, and only one of the 5 server shops lies that
        // close.
        assertEquals(1, rows(list).size());
        assertEquals("东长安街名酒行", rows(list).get(0).getVerPoiInfo().getName());
        // Within 1 km of every kind: that shop and the 7 places of the list.
        pick(list, R.id.view_filter_type, 0);
        assertEquals(8, rows(list).size());
        // pick() asserts that the menu is visible after the header tap, so choosing the current
        // type again checks that the menu still opens.
        pick(list, R.id.view_filter_type, 0); // the same menu opens again at the next tap
    }

    /** A server shop bearing a map place's name is listed once, as the server's shop. */
    @Test
    public void mapPlaceNamedLikeAServerShopIsListedOnce() {
        ShopListActivity list = open();
        // A reply is fed straight into the list's success callback as the shop search's answer,
        // holding one shop that shares its name with the nearest map place.
        list.onSuccess(NetWorkEnum.SEARCH_SHOP.getTaskID(), "{\"flag\":\"00-00\",\"msg\":\"\",\"shops\":[{\"id\":9,"
                + "\"name\":\"长安街烟酒行\",\"address\":\"东长安街1号\",\"status\":3,\"gpsLatitude\":39.908,\"gpsLongitude\":116.3995}]}");
        List<ShowPoiInfo> rows = rows(list);
        // The single shop in the reply replaces the earlier 5, and the place with the same name
        // drops out of the 27, leaving 26.
        assertEquals(1 + 26, rows.size());
        assertEquals(9, rows.get(0).getVerPoiInfo().getId());
        for (ShowPoiInfo row : rows.subList(1, rows.size())) {
            assertEquals(false, "长安街烟酒行".equals(row.getUnVerPoiInfo().name));
        }
    }

    /** A map place opens its detail by uid; its address opens the point on a map. */
    @Test
    public void mapPlaceOpensItsDetailAndItsPointOnAMap() {
        ShopListActivity list = open();
        int index = 5; // the first map place: 长安街烟酒行, the nearest
        // index + 1 skips the header row, so list position 6 is the first map place after the 5
        // server shops.
        listView(list).performItemClick(null, index + 1, 0);
        ShopDetalActivity detail = follow(list, ShopDetalActivity.class);
        // No SHOP_ID extra is set for a map place, so the detail has to load from the other
        // extras.
        assertNull(detail.getIntent().getStringExtra("SHOP_ID"));
        TestSupport.waitFor(() -> text(detail, R.id.tv_name).length() > 0);
        assertEquals("长安街烟酒行", text(detail, R.id.tv_name));
        assertEquals("东长安街1号", text(detail, R.id.tv_address));
        assertEquals("010-65120001", text(detail, R.id.tv_phone));
        assertEquals("购物;烟酒", text(detail, R.id.tv_other));
        click(detail, R.id.view_address_info);
        ShowAddressOnMapActivity shown = follow(detail, ShowAddressOnMapActivity.class);
        MapTestSupport.settle();
        assertEquals("酒铺地址", text(shown, R.id.tv_title));
        MapView map = (MapView) shown.findViewById(R.id.mapview);
        // Projecting the shop's point back to screen pixels checks that the map is centred on it,
        // to within one pixel.
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.9080, 116.3995));
        assertNotNull(p);
        assertEquals(map.getWidth() / 2, p.x, 1);
        assertEquals(map.getHeight() / 2, p.y, 1);

        // a place the search no longer finds leaves the detail empty; a map opened without a point closes
        ShopDetalActivity gone = MapTestSupport.start(ShopDetalActivity.class, new Intent(detail.getIntent()).putExtra("SHOP_UID", "gone"));
        TestSupport.pass(10);
        assertEquals("", text(gone, R.id.tv_name));
        // With no point extra, create() alone must already leave the screen finishing.
        assertTrue(Robolectric.buildActivity(ShowAddressOnMapActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShowAddressOnMapActivity.class)).create().destroy().get().isFinishing());
    }
}
