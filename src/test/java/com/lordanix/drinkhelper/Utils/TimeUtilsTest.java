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
        assertEquals("今天 14:00", TimeUtils.getShowTimeForOrder(at(0, 14)));
        assertEquals("明天 09:00", TimeUtils.getShowTimeForOrder(at(1, 9)));
        assertEquals("后天 20:00", TimeUtils.getShowTimeForOrder(at(2, 20)));
        assertEquals("现在", TimeUtils.getShowTimeForOrder("现在"));

        // the time dialog does not roll the day into the next month: 32 Jan is 1 Feb
        String day32 = "20300132100000";
        assertEquals("02月01日 10:00", TimeUtils.getShowTimeForOrder(day32));
    }

    @Test
    public void waitTimeCountsSecondsSinceSubmit() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, -90);
        String submit = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(c.getTime());
        long wait = TimeUtils.getWaitTime(submit);
        assertTrue("wait " + wait, wait >= 89 && wait <= 92);
        assertEquals(0, TimeUtils.getWaitTime(null));
    }
}
