/*
 * Robolectric tests of registration, from the login screen through the phone captcha, password
 * checks and the terms page. Every test starts with a new server from Accounts.fresh, and captchas
 * are read back from it with lastCaptcha, so each test types the code the server actually issued.
 * Countdown checks rely on TestSupport.pass moving time forward by the given milliseconds.
 * deliverPdu builds a raw SMS-DELIVER PDU, so an SMS_RECEIVED broadcast can reach the app's
 * receiver in the form the platform delivers.
 */
package com.lordanix.drinkhelper.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Activity.RegisterActivity;
import com.lordanix.drinkhelper.Activity.RegisterClauseActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Created anew before each test; holds the users and captchas made while it runs.
     */
    private DrinkServer server;

    @Before
    public void setUp() throws Exception {
        server = Accounts.fresh();
    }

    /** Register from the login screen with the SMS captcha the server made, then the login screen logs in. */
    @Test
    public void registerWithSmsCaptchaThenLogin() {
        String phone = Accounts.newPhone();
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.btn_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        assertEquals("注册", text(reg, R.id.tv_title));

        type(reg, R.id.et_id_phone, phone);
        tap(reg, R.id.btn_getverificode_register);
        // Asking for a code first shows a dialog; button2 is the button the test taps to go on
        // with the request.
        tapDialog(R.id.button2);
        Button getCode = reg.findViewById(R.id.btn_getverificode_register);
        // The button is disabled while the countdown runs and shows the seconds left, starting
        // from 120.
        TestSupport.waitFor(() -> !getCode.isEnabled());
        assertEquals("(120)秒", getCode.getText().toString());
        // The code the server generated for this number, so the test does not depend on how codes
        // are made.
        String captcha = server.lastCaptcha(phone, 1);
        assertNotNull(captcha);

        type(reg, R.id.et_verifycode, captcha);
        // Twenty characters, the top of the 6-20 range checked in another test.
        type(reg, R.id.pwd, "pass1234pass1234pass");
        tap(reg, R.id.btn_register);
        TestSupport.waitFor(reg::isFinishing);
        assertEquals("注册成功", toast());
        Map<String, Object> user = server.getUser(phone);
        // The server record keeps the password exactly as typed.
        assertEquals("pass1234pass1234pass", user.get("password"));

        // Back on the login screen, a successful registration leads to a login that finishes
        // LoginActivity.
        Accounts.returnTo(login, reg);
        TestSupport.waitFor(login::isFinishing);
        assertTrue(DrinkHelperApplication.isLogon);
        // userId is read through Number so either integer width in the record compares as a long.
        assertEquals(((Number) user.get("userId")).longValue(), UserInfoUtils.getUser().getUserId());
    }

    /**
     * The voice captcha, offered once an SMS was asked for, counts down 120 s and then offers "重新获取"; an SMS as the
     * receiver parses it fills the code in.
     */
    @Test
    public void voiceCaptchaCountdownAndSmsFill() throws Exception {
        String phone = Accounts.newPhone();
        RegisterActivity reg = start(RegisterActivity.class);
        // The voice option stays hidden until an SMS code has been requested.
        assertEquals(View.GONE, reg.findViewById(R.id.view_audio_msg).getVisibility());
        type(reg, R.id.et_id_phone, phone);
        tap(reg, R.id.btn_getverificode_register);
        tapDialog(R.id.button2);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.view_audio_msg).getVisibility());
        Button getCode = reg.findViewById(R.id.btn_getverificode_register);
        TestSupport.waitFor(() -> !getCode.isEnabled());
        // 121000 ms covers the 120 s countdown with one second to spare, after which the button
        // offers 重新获取.
        TestSupport.pass(121000);
        assertEquals("重新获取", getCode.getText().toString());

        // The voice request restarts the countdown: after 60 s it reads (60)秒, and 61 s more (121
        // s in all) ends it and enables the button.
        tap(reg, R.id.tv_audio);
        TestSupport.waitFor(() -> !getCode.isEnabled());
        assertEquals("获取语音验证码请求已发出，请注意接听电话", toast());
        TestSupport.pass(60000);
        assertEquals("(60)秒", getCode.getText().toString());
        TestSupport.pass(61000);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        String code = server.lastCaptcha(phone, 1);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra is an array of raw PDUs; the code sits inside square brackets in the
        // body, and the receiver has to parse it out.
        sms.putExtra("pdus", new Object[]{deliverPdu("10658585", "您的本次验证码：[" + code + "]，请勿告诉他人")});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // A short pass lets the broadcast be delivered before the field is read.
        TestSupport.pass(10);
        assertEquals(code, text(reg, R.id.et_verifycode));
    }

    @Test
    public void formChecks() {
        RegisterActivity reg = start(RegisterActivity.class);
        tap(reg, R.id.btn_register);
        // Registering before any code request is refused with a toast.
        assertEquals("请先获取验证码", toast());

        tap(reg, R.id.btn_getverificode_register);
        // An empty phone number is reported as an error on the field itself, not as a toast.
        assertEquals("手机号不能为空", ((android.widget.EditText) reg.findViewById(R.id.et_id_phone)).getError().toString());
        // The ten-digit 2391234567 is rejected as badly formatted.
        type(reg, R.id.et_id_phone, "2391234567");
        tap(reg, R.id.btn_getverificode_register);
        assertEquals("手机号格式不正确", ((android.widget.EditText) reg.findViewById(R.id.et_id_phone)).getError().toString());

        // the password can be shown and hidden again
        tap(reg, R.id.icon_view_pwd);
        // The whole input type is compared here, so the visible state must equal that variation
        // alone, with no class bits set.
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((android.widget.EditText) reg.findViewById(R.id.pwd)).getInputType());
        tap(reg, R.id.icon_view_pwd);
        assertTrue((((android.widget.EditText) reg.findViewById(R.id.pwd)).getInputType()
                & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
    }

    @Test
    public void captchaForAnotherNumberOrShortPasswordIsRefused() {
        String phone = Accounts.newPhone();
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.et_id_phone, phone);
        tap(reg, R.id.btn_getverificode_register);
        tapDialog(R.id.button2);
        Button getCode = reg.findViewById(R.id.btn_getverificode_register);
        TestSupport.waitFor(() -> !getCode.isEnabled());
        // The code is typed while the field still holds the number it was issued for.
        type(reg, R.id.et_verifycode, server.lastCaptcha(phone, 1));

        // With the phone changed afterwards, the code no longer belongs to the number, and
        // registering is refused as though no code was asked for.
        type(reg, R.id.et_id_phone, Accounts.newPhone());
        type(reg, R.id.pwd, "pass1234");
        tap(reg, R.id.btn_register);
        assertEquals("请先获取验证码", toast());

        type(reg, R.id.et_id_phone, phone);
        // abc has 3 characters, below the 6-20 range, so the length error comes first.
        type(reg, R.id.pwd, "abc");
        tap(reg, R.id.btn_register);
        assertEquals("请输入6-20个字符", ((android.widget.EditText) reg.findViewById(R.id.pwd)).getError().toString());
        // abc_123 has 7 characters, within range, but the format check refuses it.
        type(reg, R.id.pwd, "abc_123");
        tap(reg, R.id.btn_register);
        assertEquals("密码格式不正确", ((android.widget.EditText) reg.findViewById(R.id.pwd)).getError().toString());
        // 500 ms pass so that a request, had one been sent, could reach the server; no user exists
        // and the screen stays open.
        TestSupport.pass(500);
        assertNull(server.getUser(phone));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void termsPageOpensFromRegisterAndAcceptReturnsAdmit() {
        RegisterActivity reg = start(RegisterActivity.class);
        tap(reg, R.id.tv_resigerclause);
        RegisterClauseActivity clause = follow(reg, RegisterClauseActivity.class);
        assertEquals("用户服务协议", text(clause, R.id.tv_title));
        // The terms page is loaded from the app's assets.
        assertEquals("file:///android_asset/www/service.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) clause.findViewById(R.id.register_service)).getLastLoadedUrl());
        tap(clause, R.id.btn_accept);
        assertTrue(clause.isFinishing());
        // Accepting finishes with isAdmit true in the result intent returned to the register
        // screen.
        assertTrue(org.robolectric.Shadows.shadowOf(clause).getResultIntent().getBooleanExtra("isAdmit", false));
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, UCS-2 text) as the radio hands it over. */
    static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);                  // no SMSC address
        out.write(0x04);                  // SMS-DELIVER
        // The sender length counts digits, not bytes: 10658585 gives 8.
        out.write(from.length());
        // Type-of-address byte placed ahead of the sender digits.
        out.write(0x81);
        // Digits are packed two per byte with each pair swapped, and an odd count is padded with
        // F; 10658585 becomes the bytes 01 56 58 58.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);                  // protocol id
        out.write(0x08);                  // UCS-2
        // Fixed seven-byte service-centre timestamp; the receiver is not expected to depend on its
        // value.
        byte[] time = {0x42, 0x11, 0x21, 0x11, 0x22, 0x33, 0x00};
        out.write(time, 0, time.length);
        // UCS-2 text goes out as UTF-16BE; the length byte counts bytes and write keeps only its
        // low 8 bits, so the body must encode to at most 255 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }
}
