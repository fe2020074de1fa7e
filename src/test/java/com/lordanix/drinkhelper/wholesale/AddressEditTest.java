/*
 * Fills AddressEditActivity's form using regions the signed-in server supplies through three
 * dependent spinners. The first test checks that a bad phone number is refused with an error and
 * nothing saved, and that a correct form adds one record to the server's addresses and finishes
 * with RESULT_OK. A second test gives the screen a stored empty county answer for one city, so the
 * record is saved with the city's id instead of a county's.
 */
package com.lordanix.drinkhelper.wholesale;

import static com.lordanix.drinkhelper.wholesale.Wholesale.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.lordanix.drinkhelper.Activity.AddressEditActivity;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import drinkserver.DrinkServer;

/** A new delivery address: regions from the server, the form's checks, saved. */
@RunWith(RobolectricTestRunner.class)
public class AddressEditTest {

    /** Waits for the level's list from the server, then picks the named entry as a user does. */
    private static void pick(Activity a, int spinnerId, String name) {
        // A spinner holding more than one entry is taken as loaded from the server. After
        // selecting, time passes so the next level's list can be requested, and a name that is not
        // offered fails the test rather than being skipped.
        Spinner spinner = a.findViewById(spinnerId);
        TestSupport.waitFor(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                TestSupport.pass(100);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addressIsSavedOnceTheFormIsRight() {
        DrinkServer server = signedIn();
        int before = server.getRecords("addresses").size();
        AddressEditActivity edit = start(AddressEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class)).get();
        assertEquals("添加地址", text(edit, R.id.tv_title));
        pick(edit, R.id.sp_address_province, "北京市");
        pick(edit, R.id.sp_address_city, "北京");
        pick(edit, R.id.sp_address_county, "东城区");
        type(edit, R.id.ed_address_name, "王先生");
        // A 7-digit phone number fails the form's check: the field shows 请填写11位手机号码, and the
        // server's address count stays as before.
        type(edit, R.id.ed_address_phone, "1380000");
        type(edit, R.id.ed_address_detail, "东长安街1号");
        type(edit, R.id.ed_address_zip, "100010");

        tap(edit, R.id.save);
        assertEquals("请填写11位手机号码", ((EditText) edit.findViewById(R.id.ed_address_phone)).getError().toString());
        assertEquals(before, server.getRecords("addresses").size());

        // With 11 digits the save goes through: the screen finishes with RESULT_OK, and the newest
        // record holds the county's id and the detail line.
        type(edit, R.id.ed_address_phone, "13800000000");
        tap(edit, R.id.save);
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        List<Map<String, Object>> addresses = server.getRecords("addresses");
        Map<String, Object> saved = addresses.get(addresses.size() - 1);
        assertEquals("110101", saved.get("countryId"));
        assertEquals("东长安街1号", saved.get("address"));
        assertEquals("1", saved.get("isDefault"));
        assertTrue(addresses.size() == before + 1);
    }

    /** A city without counties (the app's stored answer for 深圳 says so) is saved by its own id; another city's counties can be picked again. */
    @Test
    public void cityWithoutCountiesIsSaved() {
        DrinkServer server = signedIn();
        // The cached answer for 广东省 深圳 has an empty datas list, so picking 深圳 gives the county
        // spinner nothing to show.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "store_pet_qa", "PROVINCE_广东省_深圳", "{\"datas\":[]}");
        // as on a device, a spinner given an empty list reports no selection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            AddressEditActivity edit = start(AddressEditActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class)).get();
            Spinner county = edit.findViewById(R.id.sp_address_county);
            pick(edit, R.id.sp_address_province, "广东省");
            pick(edit, R.id.sp_address_city, "深圳");
            // An empty county list leaves the spinner not clickable; 广州's counties from the server
            // must make it clickable again.
            assertFalse(county.isClickable());
            pick(edit, R.id.sp_address_city, "广州");
            TestSupport.waitFor(() -> county.getCount() > 1);
            assertTrue(county.isClickable());
            pick(edit, R.id.sp_address_city, "深圳");
            type(edit, R.id.ed_address_name, "王先生");
            type(edit, R.id.ed_address_phone, "13800000000");
            type(edit, R.id.ed_address_detail, "深南大道1号");
            type(edit, R.id.ed_address_zip, "518000");
            tap(edit, R.id.save);
            TestSupport.waitFor(edit::isFinishing);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        List<Map<String, Object>> addresses = server.getRecords("addresses");
        // With no county picked, the record stores 深圳's own id as countryId.
        assertEquals("440300", addresses.get(addresses.size() - 1).get("countryId"));
    }
}
