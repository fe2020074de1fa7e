/*
 * Robolectric tests of the profile screen, each starting from a new server on which setUp creates
 * one user and logs in with that account. The tests drive UserInfoDetailsActivity and
 * SelectRegionActivity through the Accounts helpers, then compare what the screen shows with the
 * user record the server holds. Region choice goes through pickChaoyang, which chains pick over
 * the province, city and county spinners, confirms, and returns to the profile screen. open waits
 * for the detail reply to land before a test types anything, so typed values are not overwritten.
 */
package com.lordanix.drinkhelper.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Spinner;

import com.lordanix.drinkhelper.Activity.SelectRegionActivity;
import com.lordanix.drinkhelper.Activity.UserInfoDetailsActivity;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import drinkserver.DrinkServer;

import static com.lordanix.drinkhelper.account.Accounts.follow;
import static com.lordanix.drinkhelper.account.Accounts.start;
import static com.lordanix.drinkhelper.account.Accounts.tap;
import static com.lordanix.drinkhelper.account.Accounts.tapDialog;
import static com.lordanix.drinkhelper.account.Accounts.text;
import static com.lordanix.drinkhelper.account.Accounts.toast;
import static com.lordanix.drinkhelper.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Replaced before every test; tests read saved user records back from it by phone number.
     */
    private DrinkServer server;
    /**
     * Number of the user made in setUp; the default nickname is built from its tail.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Accounts.fresh();
        phone = Accounts.newPhone();
        // The account has to exist on the server before the login below can succeed, hence this
        // order.
        server.createUser(phone, "abc123");
        Accounts.login(phone, "abc123");
    }

    /** Nickname, sex and region (picked over City.db) saved with user/modifyUser and shown again from user/userDetail. */
    @Test
    public void editProfileSavedAndShownAgain() {
        UserInfoDetailsActivity detail = open();
        // substring(7) drops the first seven characters, so an eleven-character number such as
        // 13800001234 gives the default nickname 用户1234.
        assertEquals("用户" + phone.substring(7), text(detail, R.id.user_name));
        assertEquals(phone, text(detail, R.id.user_phone));
        // 请选择 is what the address row shows while no region has been saved.
        assertEquals("请选择", text(detail, R.id.user_address));

        type(detail, R.id.user_name, "酒友小王");
        tap(detail, R.id.sex_female);
        pickChaoyang(detail);
        assertEquals("北京 朝阳区", text(detail, R.id.user_address));

        // layout_right saves; the header going back to 编辑 is taken as the end of the save, so the
        // server record is read only after it.
        tap(detail, R.id.layout_right);
        TestSupport.waitFor(() -> "编辑".equals(text(detail, R.id.head_edit)));
        Map<String, Object> user = server.getUser(phone);
        assertEquals("酒友小王", user.get("nickName"));
        // Choosing sex_female is stored on the server as the string 1.
        assertEquals("1", user.get("sex"));
        assertEquals("110105", user.get("areaCode"));

        // Logging out and in again drops the locally held user, so what is shown next has to come
        // back from the server.
        UserInfoUtils.logout();
        Accounts.login(phone, "abc123");
        UserInfoDetailsActivity again = start(UserInfoDetailsActivity.class);
        TestSupport.waitFor(() -> "酒友小王".equals(text(again, R.id.user_name)));
        assertEquals("北京 朝阳区", text(again, R.id.user_address));
        // White text on sex_female is what the test checks to see the female option shown as
        // chosen after reloading.
        assertEquals(Color.WHITE, ((android.widget.TextView) again.findViewById(R.id.sex_female)).getCurrentTextColor());
    }

    /** The third-party first edit: a save the network loses keeps the form; the next save closes it. */
    @Test
    public void thirdPartyFirstEditSavedAfterANetworkFailure() throws Exception {
        // Extras type 3 and firstEdit true start the first-edit flow, in which a successful save
        // finishes the activity, as checked at the end.
        UserInfoDetailsActivity detail = start(UserInfoDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserInfoDetailsActivity.class).putExtra("type", 3).putExtra("firstEdit", true));
        TestSupport.waitFor(() -> UserInfoUtils.getUser().isContainsDetails());
        type(detail, R.id.user_name, "酒友小李");
        pickChaoyang(detail);
        // While this block runs, the MODIFY_USER request gets no answer, and the test waits for
        // the failure toast instead.
        TestSupport.unanswered(NetWorkEnum.MODIFY_USER, () -> {
            tap(detail, R.id.layout_right);
            TestSupport.waitFor(() -> "用户信息修改失败".equals(toast()));
        });
        // After the failed save the header still reads 保存 and the typed nickname is kept, so the
        // form was not reset.
        assertEquals("保存", text(detail, R.id.head_edit));
        assertEquals("酒友小李", text(detail, R.id.user_name));
        // The second save is answered normally and, in this flow, closes the screen rather than
        // switching the header to 编辑.
        tap(detail, R.id.layout_right);
        TestSupport.waitFor(detail::isFinishing);
        assertEquals("酒友小李", server.getUser(phone).get("nickName"));
    }

    @Test
    public void profileFormChecks() {
        UserInfoDetailsActivity detail = open();
        // A single space counts as no nickname; each tap below reports only the first check that
        // fails.
        type(detail, R.id.user_name, " ");
        tap(detail, R.id.layout_right);
        assertEquals("请输入昵称", toast());
        // The space and # are neither digits, letters nor Chinese, so the character check fails.
        type(detail, R.id.user_name, "酒友 #1");
        tap(detail, R.id.layout_right);
        assertEquals("昵称只能由数字、字母或中文组成", toast());
        // A valid nickname moves the failure on to the missing region.
        type(detail, R.id.user_name, "酒友1");
        tap(detail, R.id.layout_right);
        assertEquals("请选择所在地", toast());

        tap(detail, R.id.user_address);
        SelectRegionActivity region = follow(detail, SelectRegionActivity.class);
        // Only province and city are chosen, with no county, and confirm refuses that with the
        // same toast while the region screen stays open.
        pick(region, R.id.sp_address_province, "上海市");
        pick(region, R.id.sp_address_city, "上海");
        tap(region, R.id.confirm);
        assertEquals("请选择所在地", toast());
        assertFalse(region.isFinishing());
    }

    /** Avatar: the picker answers with an image file, the crop with a 200x200 picture, which is uploaded. */
    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        UserInfoDetailsActivity detail = open();
        tap(detail, R.id.user_head_img);
        // The avatar tap opens a dialog whose gallery button starts a GET_CONTENT request for a
        // result.
        tapDialog(R.id.pickFromGallery);
        ShadowActivity.IntentForResult pickIntent = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.intent.getAction());

        // A real 400x300 JPEG is written to the app's files so the result can point at a file that
        // exists.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the pick makes the screen start the crop activity on the chosen file's Uri.
        shadowOf(detail).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());

        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The crop answer carries the picture as a Bitmap extra named data, here a 200x200 red
        // bitmap.
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The success toast marks the end of the upload, so the server record is read only after
        // it.
        TestSupport.waitFor(() -> detail.getString(R.string.modifyavatar_success_msg).equals(toast()));
        String img = (String) server.getUser(phone).get("img");
        assertTrue(img.contains("/avatars/"));
        // The locally cached user holds the same avatar path the server stored.
        assertEquals(img, UserInfoUtils.getUser().getAvatar());
    }

    /** The profile screen once user/userDetail has answered (its answer redraws the form, so typing waits for it). */
    private static UserInfoDetailsActivity open() {
        UserInfoDetailsActivity detail = start(UserInfoDetailsActivity.class);
        // isContainsDetails turning true is taken as the detail reply having been applied to the
        // local user.
        TestSupport.waitFor(() -> UserInfoUtils.getUser().isContainsDetails());
        return detail;
    }

    /** Region 北京 朝阳区, picked on the region screen the address row opens, and back on the profile. */
    private static void pickChaoyang(UserInfoDetailsActivity detail) {
        tap(detail, R.id.user_address);
        SelectRegionActivity region = follow(detail, SelectRegionActivity.class);
        pick(region, R.id.sp_address_province, "北京市");
        pick(region, R.id.sp_address_city, "北京");
        pick(region, R.id.sp_address_county, "朝阳区");
        tap(region, R.id.confirm);
        // Control goes back to the profile screen before callers read the address row.
        Accounts.returnTo(detail, region);
    }

    /** Picks an entry by its name, as a user picks it from the spinner, and lets the chained lists load. */
    private static void pick(Activity a, int id, String name) {
        Spinner sp = a.findViewById(id);
        // Positions are compared with equals, so the first entry equal to name is selected; a name
        // missing from every position ends in AssertionError.
        for (int i = 0; i < sp.getCount(); i++) {
            if (name.equals(sp.getItemAtPosition(i))) {
                sp.setSelection(i);
                TestSupport.pass(100);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }
}
