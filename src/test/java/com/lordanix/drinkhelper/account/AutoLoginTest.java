package com.lordanix.drinkhelper.account;

import android.view.View;

import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Activity.MainActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import drinkserver.DrinkServer;

import static com.lordanix.drinkhelper.account.Accounts.start;
import static com.lordanix.drinkhelper.account.Accounts.tap;
import static com.lordanix.drinkhelper.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    /** A user who logged in before starts the app again: MainActivity logs in with the stored phone and password and the drawer shows them. */
    @Test
    public void mainActivityLogsInAndDrawerShowsTheUser() throws Exception {
        DrinkServer server = Accounts.fresh();
        String phone = Accounts.newPhone();
        server.createUser(phone, "abc123");
        Accounts.login(phone, "abc123");
        // Drops the in-memory login but keeps preferences, so MainActivity has to log in from what
        // is stored.
        newProcess();

        MainActivity main = start(MainActivity.class);
        TestSupport.waitFor(() -> main.findViewById(R.id.view_user_detail).getVisibility() == View.VISIBLE
                && !text(main, R.id.tv_username).isEmpty());
        assertTrue(DrinkHelperApplication.isLogon);
        assertEquals(server.getUser(phone).get("nickName"), text(main, R.id.tv_username));
        // A user with no location set shows 未设置.
        assertEquals("未设置", text(main, R.id.tv_userlocal));
        assertEquals(View.GONE, main.findViewById(R.id.view_login).getVisibility());
    }

    /** A QQ user's stored sign-in goes through user/login2 at the next start, and its answer logs them in. */
    @Test
    public void thirdPartyUserIsLoggedInAgain() throws Exception {
        Accounts.fresh();
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.view_qq);
        TestSupport.waitFor(login::isFinishing);
        long userId = UserInfoUtils.getUser().getUserId();
        newProcess();

        MainActivity main = start(MainActivity.class);
        TestSupport.waitFor(() -> main.findViewById(R.id.view_user_detail).getVisibility() == View.VISIBLE);
        assertTrue(DrinkHelperApplication.isLogon);
        assertEquals(userId, UserInfoUtils.getUser().getUserId());
    }

    /** Nobody stored: no login is tried, and the drawer's login entry opens LoginActivity. */
    @Test
    public void withoutStoredUserTheDrawerOffersLogin() throws Exception {
        Accounts.fresh();
        MainActivity main = start(MainActivity.class);
        // Gives a stray auto-login a second in which it would have set isLogon.
        TestSupport.pass(1000);
        assertFalse(DrinkHelperApplication.isLogon);
        tap(main, R.id.view_login);
        Accounts.follow(main, LoginActivity.class);
    }

    /** What a new process finds: the stored user in preferences, nothing in memory. */
    private static void newProcess() throws Exception {
        DrinkHelperApplication.isLogon = false;
        // Clearing the static user leaves only what preferences hold.
        Field user = UserInfoUtils.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(null, null);
    }
}
