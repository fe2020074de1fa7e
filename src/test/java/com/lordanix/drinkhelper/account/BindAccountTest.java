/*
 * Drives BindAccountActivity for a signed-in account and checks each row's hint, the ids the
 * server stores and the app's user after binding and unbinding. setUp starts every test from
 * Accounts.fresh, so nobody is logged on. One test logs in by phone through LoginActivity, the
 * other through the view_qq row, and in both the row of the current login way refuses to unbind. A
 * phone is bound through RegisterActivity, whose result goes back with Accounts.returnTo.
 */
package com.lordanix.drinkhelper.account;

import android.widget.Button;
import android.widget.ImageView;

import com.lordanix.drinkhelper.Activity.BindAccountActivity;
import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Activity.RegisterActivity;
import com.lordanix.drinkhelper.Activity.SettingActivity;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
public class BindAccountTest {

    /**
     * Used to create users and to read their stored records and captchas.
     */
    private DrinkServer server;

    @Before
    public void setUp() throws Exception {
        server = Accounts.fresh();
    }

    /** A phone user binds WeChat and unbinds it again; the phone row, the way they logged in, cannot be unbound. */
    @Test
    public void bindAndUnbindWeixinButNotTheLoginPhone() throws Exception {
        String phone = Accounts.newPhone();
        server.createUser(phone, "abc123");
        Accounts.login(phone, "abc123");
        SettingActivity setting = start(SettingActivity.class);
        tap(setting, R.id.bindaccount_rl);
        BindAccountActivity bind = follow(setting, BindAccountActivity.class);
        assertEquals("取消绑定", text(bind, R.id.tv_mobile_hint));
        assertEquals("去绑定", text(bind, R.id.tv_weixin_hint));

        // The mobile row is how this user logged in, so tapping it shows a toast instead of
        // unbinding.
        tap(bind, R.id.mobile_rl);
        assertEquals("不可解绑当前登录方式！", toast());

        // During this step the BOUND entry points at a closed port, so the bind fails with the
        // network-error toast; afterwards the progress dialog must have been dismissed.
        TestSupport.unanswered(NetWorkEnum.BOUND, () -> {
            tap(bind, R.id.weixin_rl);
            TestSupport.waitFor(() -> "网络异常，请稍后再试".equals(toast()));
        });
        assertFalse(bind.mProgressDialog.isShowing());
        // With the address restored the same tap binds: the server stores a weixin_ prefixed id,
        // and the app's user must carry that same id and the bound icon.
        tap(bind, R.id.weixin_rl);
        TestSupport.waitFor(() -> "取消绑定".equals(text(bind, R.id.tv_weixin_hint)));
        String wechatId = (String) server.getUser(phone).get("wechatId");
        assertTrue(wechatId.startsWith("weixin_"));
        assertEquals(wechatId, UserInfoUtils.getUser().getWechatId());
        assertEquals(R.drawable.icon_binded_weixin, shadowOf(((ImageView) bind.findViewById(R.id.weixin)).getDrawable()).getCreatedFromResId());

        // Tapping a bound row asks first; button2 confirms, and the server then holds an empty
        // string for wechatId.
        tap(bind, R.id.weixin_rl);
        tapDialog(R.id.button2);
        TestSupport.waitFor(() -> "去绑定".equals(text(bind, R.id.tv_weixin_hint)));
        assertEquals("", server.getUser(phone).get("wechatId"));
    }

    /** A QQ user binds a phone through the register screen in its binding form, with the captcha the server made. */
    @Test
    public void qqUserBindsPhoneThenCannotUnbindQq() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.view_qq);
        TestSupport.waitFor(login::isFinishing);
        BindAccountActivity bind = start(BindAccountActivity.class);
        assertEquals("绑定可登录手机号", text(bind, R.id.tv_mobile_hint));
        tap(bind, R.id.qq_rl);
        assertEquals("不可解绑当前登录方式！", toast());

        tap(bind, R.id.mobile_rl);
        RegisterActivity reg = follow(bind, RegisterActivity.class);
        assertEquals("手机号绑定", text(reg, R.id.tv_title));
        String phone = Accounts.newPhone();
        type(reg, R.id.et_id_phone, phone);
        // The code request opens a confirm dialog; the button turns disabled once the code is
        // sent, which marks the request as done.
        tap(reg, R.id.btn_getverificode_register);
        tapDialog(R.id.button2);
        Button getCode = reg.findViewById(R.id.btn_getverificode_register);
        TestSupport.waitFor(() -> !getCode.isEnabled());
        type(reg, R.id.et_verifycode, server.lastCaptcha(phone, 4));
        type(reg, R.id.pwd, "bind1234");
        tap(reg, R.id.btn_register);
        TestSupport.waitFor(reg::isFinishing);
        // The new phone account carries the qqId of the signed-in QQ user.
        assertEquals(UserInfoUtils.getUser().getQqId(), server.getUser(phone).get("qqId"));

        // The bind screen sees the outcome only when the register screen's result is handed back;
        // then the mobile row shows bound and the app user's terminal id is the new phone.
        Accounts.returnTo(bind, reg);
        assertEquals("取消绑定", text(bind, R.id.tv_mobile_hint));
        assertEquals(phone, UserInfoUtils.getUser().getTerminalId());
    }
}
