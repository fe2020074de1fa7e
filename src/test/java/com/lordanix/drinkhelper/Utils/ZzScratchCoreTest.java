package com.lordanix.drinkhelper.Utils;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.AboutActivity;
import com.lordanix.drinkhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchCoreTest {
    @Test
    public void dialogs() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        a.showProgressDialog("加载");
        assertTrue(a.mProgressDialog.isShowing());
        assertEquals("加载", ((TextView) a.mProgressDialog.findViewById(R.id.tv_msg)).getText().toString());
        a.closeProgressDialog();
        CommonUtils.showConfirmCall("4000000000", a);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Button b2 = (Button) d.findViewById(R.id.button2);
        assertEquals("拨打", b2.getText().toString());
        b2.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, next.getAction());
        assertFalse(d.isShowing());
        System.out.println("IMEI=" + CommonUtils.getIMEI(a) + " V=" + CommonUtils.getVersionName() + " KW=" + CommonUtils.getVerifyString());
    }
}
