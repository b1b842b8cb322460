package cn.lanvelin.circle.network;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InMemoryCookieJar implements CookieJar {

    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * Saves {@code cookies} from an HTTP response to this store.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Replaces any list saved under the same key. Cookies from separate responses are not
        // merged.
        cookieStore.put(url.host(), cookies);
    }

    /**
     * Returns cookies to put in an HTTP request. Returns an empty list if no cookies are known for
     * {@code url}.
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url.host());
        // Never returns null: unknown keys get a new empty list.
        return cookies == null ? new ArrayList<Cookie>() : cookies;
    }

    /**
     * 清除所有已保存cookie
     */
    public void clear() {
        cookieStore.clear();
    }

}
