package com.lordanix.drinkhelper;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Model.AreaCartModel;

import java.util.HashMap;
import java.util.Map;

public class DrinkHelperApplication extends Application {

    /** Setting that points the app at another server: the base address before "/wine/v1/". */
    public static final String SERVER_PROPERTY = "drinkhelper.server";

    private static DrinkHelperApplication instance;

    public static boolean isDebug = false;

    public static boolean isLogon = false;

    /** The activity that resumed last. */
    public static BaseActivity baseActivity;

    public static int screenWidth;

    /** Map marker icons of verified and unverified shops. */
    public static Bitmap poi_ver, poi_unver;

    /** Wholesale carts by area code. */
    public static Map<String, AreaCartModel> areaCartMap = new HashMap<String, AreaCartModel>();

    public static DrinkHelperApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        poi_ver = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_ver_poi);
        poi_unver = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_unver_poi);
    }
}
