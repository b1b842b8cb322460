package cn.lanvelin.circle.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

    private static final long HOUR = 60 * 60 * 1000L;

    /** WelcomeActivity skips the token refresh only while isWithinOneDay holds for the last request time. */
    @Test
    public void isWithinOneDayHoldsForOneDayAfterTheLastRequest() {
        long now = System.currentTimeMillis();
        assertTrue(DateUtils.isWithinOneDay(now));
        assertTrue(DateUtils.isWithinOneDay(now - 23 * HOUR));
        assertFalse(DateUtils.isWithinOneDay(now - 25 * HOUR));
        assertFalse(DateUtils.isWithinOneDay(0));
    }
}
