package com.lordanix.drinkhelper.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import drinkserver.DrinkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account tests: a fresh app process, typing, tapping, following started screens. */
final class Accounts {

    /**
     * Added to the clock reading, so two calls in the same microsecond still get different
     * numbers.
     */
    private static int phones = 0;

    private Accounts() {
    }

    /**
     * The server stand-in, and the app as a new process on a new device finds it: nobody logged on, City.db copied as
     * the splash does, a device id of its own (the sign-in stand-in makes the third-party ids from it).
     */
    static DrinkServer fresh() throws Exception {
        DrinkServer server = TestSupport.startServer();
        // Each test starts with nobody logged on, whatever the previous test in this sandbox left
        // behind.
        UserInfoUtils.logout();
        // A new ANDROID_ID on every call, so third-party sign-ins get ids no earlier test used.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "acct" + System.nanoTime());
        TestSupport.freshCityDb();
        return server;
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        // Microseconds plus the counter, kept to 8 digits. For example, 1234567890123 µs gives 139
        // + 67890123 = 13967890123 (11 digits).
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Starts the screen the given one opened last, with the Intent it built. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Hands the result of a finished screen to the one that started it for a result. */
    static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // Takes the caller's next startActivityForResult, so the finished screen must be the one
        // that call started.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails the test.
        assertTrue(v.performClick());
        // 10 ms of looper time lets work posted by the click run.
        TestSupport.pass(10);
    }

    /** Taps a button of the dialog shown last (button2 = confirm in the app's two-button dialogs). */
    static void tapDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(id).performClick();
        TestSupport.pass(10);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through LoginActivity as a user does; returns the finished screen. */
    static LoginActivity login(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_id_phone, phone);
        type(login, R.id.et_password_phone, pwd);
        tap(login, R.id.btn_login);
        // The login answer arrives from a background thread, so this waits on the real clock until
        // the screen finishes.
        TestSupport.waitFor(login::isFinishing);
        assertTrue(DrinkHelperApplication.isLogon);
        return login;
    }
}
