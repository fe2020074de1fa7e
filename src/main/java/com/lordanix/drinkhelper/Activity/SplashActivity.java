/*
 * Shows a splash screen that counts down from 3 seconds before opening MainActivity, with a skip
 * label that opens it at once. onCreate sizes the splash image to the screen width and starts a
 * background thread. That thread copies the bundled City.db into the app's databases folder, keyed
 * to the version code stored under "copydb" in the "store_pet_qa" preferences. The isStop flag,
 * set when moving on, stops any pending countdown tick from acting again.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.FileCache;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;

import java.io.File;

public class SplashActivity extends BaseActivity {

    private final int MSG_REFRESH = 101;
    private TextView tv_skip;
    /**
     * Seconds left; each handler tick lowers it by one.
     */
    private int second = 3;
    private boolean isStop = false;
    private View icon_splash;
    /**
     * Kept so the background thread can reach the context.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);

        icon_splash = findViewById(R.id.icon_splash);
        int width = CommonUtils.getWidth(SplashActivity.this);//获取当前分辨率下的图片宽。
        // Height follows an 87:72 ratio to width, for example a width of 720 gives 720 * 87 / 72 =
        // 870.
        int height = width * 87 / 72;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        icon_splash.setLayoutParams(layoutParams);
        setUpCitiesDb();
        // First tick after one second; each tick posts the next.
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
    }

    //读取本地数据库默认地址加入到手机的默认存储地址中，供之后操作查询默认数据
    private void setUpCitiesDb() {
        Thread sqlinit = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                String destName = "City.db";
                //实际要创建到手机目录下的地址
                String destPath = "data/data/"
                        + context.getApplicationInfo().packageName
                        + "/databases/";
                FileCache cache = FileCache.newInstance(context);

                String version = String.valueOf(CommonUtils.getVersionCode());
                SharedPreferences sp = SplashActivity.this
                        .getSharedPreferences("store_pet_qa", Context.MODE_PRIVATE);
                String old_version = sp.getString("copydb", "");
                // Same version as last recorded: the database is copied again only if the file has
                // gone missing.
                if (old_version.equals(version)) {// 本地已有db文件
                    File dbFile = new File(destPath, destName);
                    if (!dbFile.exists()) {
                        // 原始数据库文件
                        String srcDb = "db/" + destName;
                        result = cache.copyAssetsToDatabases(srcDb, destPath,
                                destName);
                    }
                } else {// 新程序或者老用户升级，清空原有的数据
                    // New install or changed version: cached city keys are dropped and the
                    // database is replaced.
                    SharedPreferences.Editor editor = SplashActivity.this
                            .getSharedPreferences("store_pet_qa",
                                    Context.MODE_PRIVATE).edit();
                    editor.remove("city");
                    editor.remove("AREA_CODE");
                    editor.remove("cityuptime");
                    // commit writes synchronously, which is acceptable on this background thread.
                    editor.commit();
                    File dbFile = new File(destPath, destName);
                    if (dbFile.exists()) {
                        dbFile.delete();
                    }
                    // 原始数据库文件
                    String srcDb = "db/" + destName;
                    result = cache.copyAssetsToDatabases(srcDb, destPath, destName);
                    // JSON and loading assets are copied only in this branch, that is once per
                    // version change.
                    copyFromAssetsToData();
                    CommonUtils.copyLoadingFromAssets(context);
                }
                // The version is recorded only after a copy that reports success, so a failed copy
                // is retried on the next launch; when the file already exists, result stays false
                // and nothing is rewritten.
                if (result) {
                    //如果数据成功复制到手机存储的默认目录下，则读取当前版本到sharedpreferences中
                    PreferenceUtils.saveValue(context, "store_pet_qa",
                            "copydb", String.valueOf(CommonUtils
                                    .getVersionCode()));
                }
            }
        });
        sqlinit.start();
    }

    /**
     * 把assets/json下的文件复制到应用的files目录
     */
    private void copyFromAssetsToData() {
        // Copies every entry under assets/json into the app's files directory under the same name;
        // the first failure is logged and stops the remaining copies.
        FileCache cache = FileCache.newInstance(SplashActivity.this);
        String prefix = this.getFilesDir().getPath();
        String assetRoot = "json";
        String[] fileNames = null;
        try {
            fileNames = this.getAssets().list(assetRoot);
            for (int i = 0; i < fileNames.length; i++) {
                String fileName = fileNames[i];
                String src = assetRoot + "/" + fileName;
                cache.copyAssetsToFile(src, prefix, fileName);
            }
        } catch (Exception e) {
            Log.e("Main", "copyFromAssetsToData", e);
        }

    }


    /**
     * 跳转到首页
     */
    private void toMainActivity() {
        // Set before starting MainActivity so any tick still queued does nothing.
        isStop = true;
        Intent intent_nextScreen = new Intent(SplashActivity.this,
                MainActivity.class);
        startActivity(intent_nextScreen);
        finish();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Trace: at 1 s second becomes 2 and the label reads "2 跳过", at 2 s it reads "1 跳过",
            // and at 3 s second hits 0 and MainActivity opens.
            switch (msg.what) {
                case MSG_REFRESH:
                    if (!isStop) {
                        second--;
                        if (second == 0) {
                            toMainActivity();
                        } else {
                            tv_skip.setText(second + " 跳过");
                        }
                        // The next tick is posted even right after toMainActivity, but it finds
                        // isStop set and stops.
                        handler.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Skipping goes through toMainActivity, which sets isStop so the countdown halts.
                toMainActivity();
                break;
            default:
                break;
        }
    }
}
