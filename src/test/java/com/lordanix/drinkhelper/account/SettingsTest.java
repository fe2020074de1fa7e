package com.lordanix.drinkhelper.account;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lordanix.drinkhelper.Activity.AboutActivity;
import com.lordanix.drinkhelper.Activity.FeedBackActivity;
import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Activity.MainActivity;
import com.lordanix.drinkhelper.Activity.SettingActivity;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Service.UpdateDBService;
import com.lordanix.drinkhelper.Service.UpdateService;
import com.lordanix.drinkhelper.TestSupport;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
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

/**
 * Settings screen tests against a fresh server, with external storage reported as mounted.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private DrinkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Accounts.fresh();
        app = RuntimeEnvironment.getApplication();
        // Code that checks the storage state takes its mounted path in every test here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Check for an update: the dialog shows the server's version; "update now" starts UpdateService, which downloads the APK and opens its installer. */
    @Test
    public void checkUpdateDownloadsTheApk() {
        SettingActivity setting = start(SettingActivity.class);
        tap(setting, R.id.more_update);
        // Other dialogs may show first, so the wait is for the one holding the version row.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.versioncode) != null);
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.versioncode)).getText().toString().startsWith("版本号:"));
        tapDialog(R.id.client_update_now);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        String url = service.getStringExtra("downurl");
        // The download URL must point at the local test server and name an .apk.
        assertTrue(url.startsWith("http://127.0.0.1:") && url.endsWith(".apk"));

        // The service is run by hand with flags 0 and start id 1, since nothing else starts it in
        // the test.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.length() > 0);
        assertEquals(app.getFilesDir(), apk.getParentFile()); // the app's own files: no other app can replace it before install
    }

    /** UpdateDBService downloads City.db from the URL it is given into the folder Constants names. */
    @Test
    public void updateDbServiceDownloadsCityDb() {
        // The download lands in Constants.DB_DIR, which is where City.db is checked below.
        File db = new File(Constants.DB_DIR, "City.db");
        Intent intent = new Intent(app, UpdateDBService.class).putExtra("downurl",
                System.getProperty(DrinkHelperApplication.SERVER_PROPERTY) + "/db/City.db").putExtra("version", "2");
        Robolectric.buildService(UpdateDBService.class, intent).create().startCommand(0, 1);
        // The "filename" preference is set to "City" once the download is done, so it marks the
        // end of the run.
        TestSupport.waitFor(() -> "City".equals(PreferenceUtils.getString(app, "store_pet_qa", "filename", "")));
        // The downloaded file must match the bundled asset byte for byte in length.
        assertEquals(new File("src/main/assets/db/City.db").length(), db.length());

        // a download that fails leaves the City.db in use as it was
        UpdateDBService failed = Robolectric.buildService(UpdateDBService.class, intent.putExtra("downurl",
                System.getProperty(DrinkHelperApplication.SERVER_PROPERTY) + "/db/Missing.db")).create().startCommand(0, 2).get();
        // A new service instance with start id 2. Stopping itself marks the end of the failed run.
        TestSupport.waitFor(() -> shadowOf(failed).isStoppedBySelf());
        assertEquals(new File("src/main/assets/db/City.db").length(), db.length());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("设置", text(setting, R.id.tv_title));
        tap(setting, R.id.more_about);
        AboutActivity about = follow(setting, AboutActivity.class);
        assertEquals("版本 1.0", text(about, R.id.version));
        assertEquals("关于", text(about, R.id.tv_title));
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        String phone = Accounts.newPhone();
        server.createUser(phone, "abc123");
        Accounts.login(phone, "abc123");
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.login_out).getVisibility());
        tap(setting, R.id.login_out);
        // button2 confirms the log-out.
        tapDialog(R.id.button2);
        assertFalse(DrinkHelperApplication.isLogon);
        // After log-out the user object remains but with user id 0.
        assertEquals(0, UserInfoUtils.getUser().getUserId());
        follow(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
        assertEquals(View.GONE, start(SettingActivity.class).findViewById(R.id.login_out).getVisibility());
        start(MainActivity.class); // the next start signs nobody in
        // This waits for either outcome so the assertion after it is not decided by timing.
        TestSupport.waitFor(() -> "手机号或密码错误".equals(toast()) || DrinkHelperApplication.isLogon);
        assertFalse(DrinkHelperApplication.isLogon);
    }

    /** An order push after the log-out question was cancelled pops up without that question's title. */
    @Test
    public void pushPopUpAfterTheLogOutQuestionHasNoTitle() {
        String phone = Accounts.newPhone();
        server.createUser(phone, "abc123");
        Accounts.login(phone, "abc123");
        SettingActivity setting = start(SettingActivity.class);
        tap(setting, R.id.login_out);
        // The log-out question shows its title panel.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.topPanel).getVisibility());
        // button1 cancels the log-out.
        tapDialog(R.id.button1);
        // An order_accept push addressed to the user who is still logged in.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("custom_content",
                "{\"cmdType\":\"order_accept\",\"orderId\":\"1\",\"toUserId\":\"" + UserInfoUtils.getUser().getUserId() + "\"}"));
        TestSupport.pass(10);
        assertEquals("查看详情", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button2)).getText().toString());
        // The push dialog reuses the same dialog view, but with no title.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.topPanel).getVisibility());
    }

    @Test
    public void feedbackRefusesEmptyDescriptionThenSends() {
        SettingActivity setting = start(SettingActivity.class);
        tap(setting, R.id.feedback_rl);
        FeedBackActivity fb = follow(setting, FeedBackActivity.class);
        // Content of only spaces is refused, and the typed email is kept.
        type(fb, R.id.et_content, "   ");
        type(fb, R.id.et_email, "a@b.cn");
        tap(fb, R.id.btn_done);
        assertEquals("请输入反馈内容", toast());
        assertEquals("a@b.cn", text(fb, R.id.et_email));

        int before = server.getRecords("feedback").size();
        type(fb, R.id.et_content, "希望支持夜间配送");
        tap(fb, R.id.btn_done);
        // Clearing the content marks a successful send. The email is cleared too.
        TestSupport.waitFor(() -> text(fb, R.id.et_content).isEmpty());
        assertEquals("感谢您的反馈，我们会尽快处理", toast());
        assertEquals("", text(fb, R.id.et_email));
        List<Map<String, Object>> all = server.getRecords("feedback");
        assertEquals(before + 1, all.size());
        // The new record is appended at index before.
        assertEquals("希望支持夜间配送", all.get(before).get("description"));
        assertEquals("a@b.cn", all.get(before).get("email"));
    }

    @Test
    public void clearCacheReportsFreedSpace() throws Exception {
        File dir = net.tsz.afinal.utils.Utils.getDiskCacheDir(app, "afinalCache");
        dir.mkdirs();
        // A 1 MiB file, which the toast reports as "1.0M".
        java.nio.file.Files.write(new File(dir, "x").toPath(), new byte[1024 * 1024]);
        SettingActivity setting = start(SettingActivity.class);
        tap(setting, R.id.more_clean);
        tapDialog(R.id.button2);
        TestSupport.waitFor(() -> toast() != null && toast().startsWith("清除成功"));
        assertEquals("清除成功！释放 1.0M 空间", toast());
        assertFalse(new File(dir, "x").exists());
    }
}
