/*
 * Checks TimeUtils' 14- and 8-digit timestamps, how order times show as day and hour, and the wait
 * in seconds since a submit time. Inputs are built from the current clock, so the day words hold
 * on any run date.
 */
package com.lordanix.drinkhelper.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * Builds a yyyyMMddHHmmss string for today plus dayOffset days at the given hour, with minutes
     * and seconds zeroed.
     */
    private static String at(int dayOffset, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(c.getTime());
    }

    @Test
    public void nowIsFourteenDigits() {
        assertTrue(TimeUtils.getTimeString().matches("\\d{14}"));
        assertTrue(TimeUtils.getDateString().matches("\\d{8}"));
    }

    @Test
    public void orderTimesShowAsDayAndHour() {
        // Offsets 0, 1 and 2 each get their own day word followed by HH:mm; a string that is not a
        // timestamp comes back unchanged.
        assertEquals("今天 14:00", TimeUtils.getShowTimeForOrder(at(0, 14)));
        assertEquals("明天 09:00", TimeUtils.getShowTimeForOrder(at(1, 9)));
        assertEquals("后天 20:00", TimeUtils.getShowTimeForOrder(at(2, 20)));
        assertEquals("现在", TimeUtils.getShowTimeForOrder("现在"));

        // a time past 后天 shows its month and day
        assertEquals("02月01日 10:00", TimeUtils.getShowTimeForOrder("20300201100000"));
    }

    @Test
    public void waitTimeCountsSecondsSinceSubmit() {
        Calendar c = Calendar.getInstance();
        // Ninety seconds back; the 89 to 92 range allows for the dropped milliseconds and test run
        // time. A null submit time gives 0.
        c.add(Calendar.SECOND, -90);
        String submit = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(c.getTime());
        long wait = TimeUtils.getWaitTime(submit);
        assertTrue("wait " + wait, wait >= 89 && wait <= 92);
        assertEquals(0, TimeUtils.getWaitTime(null));
    }
}
