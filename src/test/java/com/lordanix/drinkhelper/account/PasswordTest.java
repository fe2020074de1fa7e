/*
 * Covers both password paths against the in-process DrinkServer: recovery from the login screen
 * through FindPasswordActivity with a captcha, and change from Settings through
 * ResetPasswordActivity. setUp gives each test a fresh logged-out app and a new phone registered
 * with old1234. Tests then compare the server's stored password and the app's preferences with
 * what was typed. Form checks fail at once as field errors or toasts, while answers from the
 * server are waited for.
 */
package com.lordanix.drinkhelper.account;

import android.widget.Button;
import android.widget.EditText;

import com.lordanix.drinkhelper.Activity.FindPasswordActivity;
import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Activity.ResetPasswordActivity;
import com.lordanix.drinkhelper.Activity.SettingActivity;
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

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Created in setUp with a new number, so each test has a user of its own on the server.
     */
    private DrinkServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Accounts.fresh();
        phone = Accounts.newPhone();
        server.createUser(phone, "old1234");
    }

    /** Forgotten password: the login screen hands its phone on, the SMS captcha and a new password, then back to login. */
    @Test
    public void findPasswordThenLoginWithTheNewOne() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_id_phone, phone);
        // The typed phone travels in the Intent that starts the find screen, so its phone field is
        // already filled.
        tap(login, R.id.tv_findpassword);
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        assertEquals(phone, text(find, R.id.et_phoneno));

        // Submitting before any code is requested only shows the getverfitycode_msg toast.
        tap(find, R.id.btn_submit);
        assertEquals(find.getString(R.string.getverfitycode_msg), toast());

        // The code request needs the dialog's confirm button; once sent, the button turns disabled
        // and the sendmsg_success toast follows.
        tap(find, R.id.btn_getverificode);
        tapDialog(R.id.button2);
        Button getCode = find.findViewById(R.id.btn_getverificode);
        TestSupport.waitFor(() -> !getCode.isEnabled());
        assertEquals(find.getString(R.string.sendmsg_success), toast());

        type(find, R.id.et_verifycode, server.lastCaptcha(phone, 2));
        // A five-character password is refused with error_msg_30 before submitting, while six
        // characters pass, as with the old password in the reset form.
        type(find, R.id.et_newpassword, "new12");
        tap(find, R.id.btn_submit);
        assertEquals(find.getString(R.string.error_msg_30), toast());
        type(find, R.id.et_newpassword, "new123");
        tap(find, R.id.btn_submit);
        TestSupport.waitFor(find::isFinishing);
        assertEquals("new123", server.getUser(phone).get("password"));

        // Handing the result back lets LoginActivity log in by itself with the new password, so it
        // finishes and isLogon turns true without another tap.
        Accounts.returnTo(login, find);
        TestSupport.waitFor(login::isFinishing);
        assertTrue(DrinkHelperApplication.isLogon);
    }

    @Test
    public void wrongCaptchaShowsServerMessage() {
        FindPasswordActivity find = start(FindPasswordActivity.class);
        type(find, R.id.et_phoneno, phone);
        // tv_audio asks for the code without the confirm dialog that btn_getverificode shows.
        tap(find, R.id.tv_audio);
        Button getCode = find.findViewById(R.id.btn_getverificode);
        TestSupport.waitFor(() -> !getCode.isEnabled());
        String right = server.lastCaptcha(phone, 2);
        // Picks a six-digit code certain to differ from the right one.
        type(find, R.id.et_verifycode, right.equals("000000") ? "111111" : "000000");
        type(find, R.id.et_newpassword, "new123");
        tap(find, R.id.btn_submit);
        TestSupport.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(find.isFinishing());
        // A wrong code leaves the screen open and the stored password unchanged.
        assertEquals("old1234", server.getUser(phone).get("password"));
    }

    /** Settings -> change password: old and new, then it logs in again with the new one. */
    @Test
    public void resetPasswordThenLoginAgain() {
        Accounts.login(phone, "old1234");
        SettingActivity setting = start(SettingActivity.class);
        tap(setting, R.id.modifypassword_rl);
        ResetPasswordActivity reset = follow(setting, ResetPasswordActivity.class);
        type(reset, R.id.et_oldpassword, "old1234");
        type(reset, R.id.et_newpassword, "new5678");
        type(reset, R.id.et_newpassword_confim, "new5678");
        tap(reset, R.id.btn_submit);
        TestSupport.waitFor(reset::isFinishing);
        assertEquals("修改密码并重新登录成功", toast());
        assertEquals("new5678", server.getUser(phone).get("password"));
        // The new password is also written to preferences, where the next start's auto-login reads
        // it.
        assertEquals("new5678", PreferenceUtils.getValue(RuntimeEnvironment.getApplication(), "store_pet_qa", "PASSWORD", ""));
    }

    @Test
    public void resetPasswordFormChecksAndWrongOldPassword() {
        Accounts.login(phone, "old1234");
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        EditText old = reset.findViewById(R.id.et_oldpassword);
        EditText confirm = reset.findViewById(R.id.et_newpassword_confim);
        // Checks run field by field: an empty old password gets error_msg_09, a five-character one
        // error_msg_30, and a confirm that differs from the new password gets error_msg_17 on the
        // confirm field.
        tap(reset, R.id.btn_submit);
        assertEquals(reset.getString(R.string.error_msg_09), old.getError().toString());
        type(reset, R.id.et_oldpassword, "old12");
        tap(reset, R.id.btn_submit);
        assertEquals(reset.getString(R.string.error_msg_30), old.getError().toString());
        type(reset, R.id.et_oldpassword, "bad1234");
        type(reset, R.id.et_newpassword, "new5678");
        type(reset, R.id.et_newpassword_confim, "new5679");
        tap(reset, R.id.btn_submit);
        assertEquals(reset.getString(R.string.error_msg_17), confirm.getError().toString());

        type(reset, R.id.et_newpassword_confim, "new5678");
        tap(reset, R.id.btn_submit);
        // A wrong old password passes every form check and is caught only by the server's answer,
        // shown as a toast; the screen stays and the stored password keeps its old value.
        TestSupport.waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(reset.isFinishing());
        assertEquals("old1234", server.getUser(phone).get("password"));
    }

    @Test
    public void noBoundPhoneNoPasswordChange() {
        // An empty terminal id counts as no bound phone, so the change-password row answers with a
        // toast.
        UserInfoUtils.getUser().setTerminalId("");
        SettingActivity setting = start(SettingActivity.class);
        tap(setting, R.id.modifypassword_rl);
        assertEquals("您还没有绑定手机号，没有密码！", toast());
    }
}
