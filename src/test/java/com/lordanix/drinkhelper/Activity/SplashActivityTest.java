/*
 * Drives SplashActivity's countdown on Robolectric's main looper clock, checking the tv_skip label
 * each simulated second and that MainActivity is started once when the count runs out.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.widget.TextView;

import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void countdownOpensMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.tv_skip);

        // Each pass moves the looper clock one second, so the label reads 2 and then 1, which puts
        // the count at 3 at setup; nothing is started before the third second.
        TestSupport.pass(1000);
        assertEquals("2 跳过", skip.getText().toString());
        TestSupport.pass(1000);
        assertEquals("1 跳过", skip.getText().toString());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        TestSupport.pass(1000);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
        // Two more seconds with no further started Intent show that the finished countdown opens
        // MainActivity only once.
        TestSupport.pass(2000);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
