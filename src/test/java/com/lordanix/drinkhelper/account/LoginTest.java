/*
 * Tests LoginActivity against the in-process DrinkServer: a wrong password and then the right one,
 * the view_weixin sign-in, the form checks that stop a login before it starts, and a phone filled
 * in from preferences. setUp gives each test a fresh logged-out app, and each test takes its own
 * phone number so users on the server do not clash.
 */
package com.lordanix.drinkhelper.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Constants.LoginType;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import drinkserver.DrinkServer;

import static com.lordanix.drinkhelper.account.Accounts.start;
import static com.lordanix.drinkhelper.account.Accounts.tap;
import static com.lordanix.drinkhelper.account.Accounts.text;
import static com.lordanix.drinkhelper.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private DrinkServer server;

    @Before
    public void setUp() throws Exception {
        server = Accounts.fresh();
    }

    @Test
    public void wrongPasswordShowsServerMessageThenRightOneLogsIn() {
        String phone = Accounts.newPhone();
        long userId = server.createUser(phone, "abc123");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_id_phone, phone);
        type(login, R.id.et_password_phone, "abc999");
        tap(login, R.id.btn_login);
        // The failed login puts its message in tv_error and leaves the screen open; isLogon stays
        // false.
        TestSupport.waitFor(() -> login.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("手机号或密码错误", text(login, R.id.tv_error));
        assertFalse(DrinkHelperApplication.isLogon);

        type(login, R.id.et_password_phone, "abc123");
        tap(login, R.id.btn_login);
        TestSupport.waitFor(login::isFinishing);
        // Success finishes the screen with RESULT_OK, which a caller that started it for a result
        // receives.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(DrinkHelperApplication.isLogon);
        assertEquals(userId, UserInfoUtils.getUser().getUserId());
        assertEquals(LoginType.ACCOUNT, UserInfoUtils.getUser().getLoginType());
        // what the next start's auto-login reads
        assertEquals("abc123", PreferenceUtils.getValue(RuntimeEnvironment.getApplication(), "store_pet_qa", "PASSWORD", ""));
        assertEquals(phone, PreferenceUtils.getValue(RuntimeEnvironment.getApplication(), "store_pet_qa", "TERMINAL_ID", ""));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) { // the password goes to the server, not to the system log
            assertFalse(item.msg, item.msg.contains("abc123"));
        }
    }

    @Test
    public void weixinSignInLogsInThroughLogin2() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.view_weixin);
        TestSupport.waitFor(login::isFinishing);
        assertEquals(LoginType.WEIXIN, UserInfoUtils.getUser().getLoginType());
        // For this sign-in getThirdLoginID holds the weixin_ prefixed id the server stores as
        // wechatId.
        String unionid = UserInfoUtils.getUser().getThirdLoginID();
        assertTrue(unionid.startsWith("weixin_"));
        boolean found = false;
        // Scans every server user for one whose wechatId and userId both match the signed-in user;
        // found is OR-ed, so any single match passes.
        for (Map<String, Object> u : server.getRecords("users")) {
            found |= unionid.equals(u.get("wechatId")) && UserInfoUtils.getUser().getUserId() == ((Number) u.get("userId")).longValue();
        }
        assertTrue(found);
    }

    @Test
    public void formChecksStopBeforeAnyRequest() {
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.et_id_phone);
        EditText pwd = login.findViewById(R.id.et_password_phone);

        // The checks run in order and stop at the first failure: an empty phone gets error_msg_11,
        // a five-digit one error_msg_01, and the password is checked only once the phone passes.
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_msg_11), phone.getError().toString());

        phone.setText("12345");
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.error_msg_01), phone.getError().toString());

        phone.setText("13912345678");
        tap(login, R.id.btn_login);
        // A valid phone clears the error left on that field by the earlier tap.
        assertNull(phone.getError());
        assertEquals("请填写密码", pwd.getError().toString());
        // Half a second on with no finish and no logon shows the failed password check led to no
        // login.
        TestSupport.pass(500);
        assertFalse(login.isFinishing());
        assertFalse(DrinkHelperApplication.isLogon);
    }

    @Test
    public void savedPhoneIsFilledAndCanBeCleared() {
        // A stored TERMINAL_ID is put into the phone field at start and makes the clear button
        // visible; tapping it empties the field.
        PreferenceUtils.saveValue(RuntimeEnvironment.getApplication(), "store_pet_qa", "TERMINAL_ID", "13912345678");
        LoginActivity login = start(LoginActivity.class);
        assertEquals("13912345678", text(login, R.id.et_id_phone));
        assertEquals(View.VISIBLE, login.findViewById(R.id.clear_btn).getVisibility());
        tap(login, R.id.clear_btn);
        assertEquals("", text(login, R.id.et_id_phone));
    }
}
