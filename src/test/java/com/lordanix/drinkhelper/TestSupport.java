package com.lordanix.drinkhelper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lordanix.drinkhelper.Constants.LoginType;
import com.lordanix.drinkhelper.Model.OutputVo.OutputLoginVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.Utils.CityDBUtils;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.FileCache;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import drinkserver.DrinkServer;

/** Shared by the tests: the server stand-in on this machine, and waiting as a user waits. */
public final class TestSupport {

    /**
     * One DrinkServer per sandbox, shared by every test that runs in it.
     */
    public static DrinkServer server;

    private TestSupport() {
    }

    /** Starts the server stand-in once per sandbox and points the app's server setting at it. */
    public static DrinkServer startServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port; getPort reports the one it chose.
            server = DrinkServer.start(0);
        }
        // Set on every call, not only the first, so the app points at this server even if the
        // property changed since.
        System.setProperty(DrinkHelperApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /**
     * Starts the server, signs the user in as LoginActivity does (password 123456), and delivers the
     * server's pushes to the app as the XG stand-in's broadcast.
     */
    public static DrinkServer signIn(final String phone) {
        DrinkServer server = startServer();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        final boolean[] done = {false};
        NetWork.getInstance().login(phone, "123456", LoginType.ACCOUNT, new NetTaskListener() {
            @Override
            public void onSuccess(int id, String json) {
                UserInfo user = new UserInfo();
                user.setTerminalId(phone);
                UserInfoUtils.readAccountInfo(user, CommonUtils.analyzeJson(json, OutputLoginVo.class));
                DrinkHelperApplication.isLogon = true;
                done[0] = true;
            }

            @Override
            public void onException(int id) {
                throw new AssertionError("login failed");
            }
        });
        waitFor(() -> done[0]);
        // Set only after login has completed. Each push is posted to the main looper, so it is
        // delivered on a later idle. It is sent as the push-message broadcast, with the server's
        // JSON in custom_content.
        server.setPushSink(json -> new Handler(Looper.getMainLooper()).post(() ->
                RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                                .putExtra("title", "DrinkHelper").putExtra("content", "订单状态有变化")
                                .putExtra("custom_content", json))));
        return server;
    }

    /** City.db as the splash screen copies it for a new install, opened anew by CityDBUtils. */
    public static void freshCityDb() {
        try {
            // Clearing the cached helper makes CityDBUtils open the freshly copied file, not a
            // handle left over from an earlier test.
            Field helper = CityDBUtils.class.getDeclaredField("DBHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        FileCache.newInstance(RuntimeEnvironment.getApplication())
                .copyAssetsToDatabases("db/City.db", "data/data/com.lordanix.drinkhelper/databases/", "City.db");
    }

    /** Runs the main looper until the condition holds (requests run on real background threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock time, not looper time: the test fails after 30 s. The looper is idled before
        // each check, so results posted back from background threads get to run.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached in 30 s");
    }

    /** The refresh listener a pull-to-refresh list hands a finger's pull to. */
    @SuppressWarnings("unchecked")
    public static PullToRefreshBase.OnRefreshListener2<ListView> refreshListener(View list) throws ReflectiveOperationException {
        // Reads the library's private field by name; if the library renames it, this throws
        // NoSuchFieldException.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
    }

    /** Runs a step while the network fails for one server entry (its address points at a closed port). */
    public static void unanswered(NetWorkEnum entry, Runnable step) throws ReflectiveOperationException {
        Field url = NetWorkEnum.class.getDeclaredField("taskUrl");
        url.setAccessible(true);
        Object kept = url.get(entry);
        // Port 1 on loopback normally has nothing listening, so requests to this entry fail with a
        // connection error.
        url.set(entry, "http://127.0.0.1:1/");
        try {
            step.run();
        } finally {
            // Restored in finally, because the enum constant is shared by every later test in the
            // same JVM.
            url.set(entry, kept);
        }
    }

    /** Lets time pass on the main looper, as a user waits. */
    public static void pass(long millis) {
        // Advances the looper clock and runs whatever falls due; no real time passes.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }
}
