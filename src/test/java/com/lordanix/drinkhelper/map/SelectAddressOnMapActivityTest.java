/*
 * Drives the address picker the way a user reaches it from the main screen. The main screen's
 * address tap must start the picker for a result with code 1013. The picker's nearby list must
 * fill, and typing a key must show a second list of matches. Picking a match must finish the
 * picker with the chosen address, point and area code, and the main screen then shows that address
 * once it is handed the result. A second check reads the city table directly for a city it has no
 * row for.
 */
package com.lordanix.drinkhelper.map;

import static com.lordanix.drinkhelper.map.MapTestSupport.click;
import static com.lordanix.drinkhelper.map.MapTestSupport.fresh;
import static com.lordanix.drinkhelper.map.MapTestSupport.startMain;
import static com.lordanix.drinkhelper.map.MapTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lordanix.drinkhelper.Activity.MainActivity;
import com.lordanix.drinkhelper.Activity.SelectAddressOnMapActivity;
import com.lordanix.drinkhelper.Model.AddressModel;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.CityDBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectAddressOnMapActivityTest {

    /** Candidates around the map centre; a typed suggestion goes back to the main screen, which moves there. */
    @Test
    public void typedSuggestionIsReturnedToTheMainScreen() {
        fresh();
        MainActivity main = startMain();
        click(main, R.id.view_select_address);
        // The picker is started for a result, so its intent is taken from the pending result
        // requests rather than from getNextStartedActivity; receiveResult at the end hands the
        // reply back against this same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1013, request.requestCode);
        SelectAddressOnMapActivity select = MapTestSupport.start(SelectAddressOnMapActivity.class, request.intent);
        ListView local = (ListView) select.findViewById(R.id.listView_local);
        // The nearby search answers later, so the adapter is polled until it holds a row before
        // the first one is read.
        TestSupport.waitFor(() -> local.getAdapter().getCount() > 0);
        assertEquals("长安街烟酒行", ((AddressModel) local.getAdapter().getItem(0)).getAddress());

        ((EditText) select.findViewById(R.id.et_search_key)).setText("王府井");
        // Only the text was set, with no submit, yet the key search panel must already be showing.
        assertEquals(View.VISIBLE, select.findViewById(R.id.view_key_search).getVisibility());
        ListView keys = (ListView) select.findViewById(R.id.list_key_result);
        TestSupport.waitFor(() -> keys.getAdapter().getCount() == 1);
        // getView builds the row the list would display, so its address text can be checked and
        // the same row handed to performItemClick.
        View row = keys.getAdapter().getView(0, null, keys);
        assertEquals("王府井名酒专卖", text(row.findViewById(R.id.tv_address)));
        keys.performItemClick(row, 0, 0);
        assertTrue(select.isFinishing());
        Intent data = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("王府井名酒专卖", data.getStringExtra("OrderAddress"));
        assertEquals(39.9140, data.getDoubleExtra("ShowLat", 0), 1e-6);
        assertEquals(116.4105, data.getDoubleExtra("ShowLng", 0), 1e-6);
        assertEquals("110100", data.getStringExtra("AREA_CODE"));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, data);
        // The main screen's label holds more than the returned OrderAddress: a street part comes
        // before the shop name, so the label is polled until it reads the whole string.
        TestSupport.waitFor(() -> text(main, R.id.tv_select_address).equals("王府井大街138号王府井名酒专卖"));
    }

    /** A city City.db lacks has no area code (the main screen's tests look up the ones it has). */
    @Test
    public void areaCodeLookup() {
        fresh();
        // fresh() has just copied City.db, and a city with no row gives an empty string rather
        // than null.
        assertEquals("", new CityDBUtils(RuntimeEnvironment.getApplication()).getCityRegionCode("杭州"));
    }
}
