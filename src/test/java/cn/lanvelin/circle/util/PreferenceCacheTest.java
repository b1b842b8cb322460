/*
 * Checks PreferenceCache's string-array storage against the raw "Circle" preferences file,
 * covering the stored text, the read-back and the empty case.
 */
package cn.lanvelin.circle.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceCacheTest {

    @Test
    public void stringArrayJoinsAndSplitsWithItsSeparator() {
        Context context = RuntimeEnvironment.getApplication();
        // init binds the cache to a context and must run before any put or get.
        PreferenceCache.init(context);
        // {"", "a", "b"} is stored as "a#_#b": the empty element is dropped and the rest are
        // joined with "#_#".
        PreferenceCache.putStringArray("history", new String[]{"", "a", "b"});
        assertEquals("a#_#b", context.getSharedPreferences("Circle", Context.MODE_PRIVATE)
                .getString("history", null));
        assertArrayEquals(new String[]{"a", "b"}, PreferenceCache.getStringArray("history"));
        PreferenceCache.putStringArray("history", new String[0]);
        // An empty array reads back as null, not as an empty array.
        assertNull(PreferenceCache.getStringArray("history"));
    }
}
