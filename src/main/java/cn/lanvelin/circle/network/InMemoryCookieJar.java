package cn.lanvelin.circle.network;

import c.m;
import c.n;
import c.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InMemoryCookieJar implements n {

    private final HashMap<String, List<m>> cookieStore = new HashMap<>();

    /**
     * Saves {@code cookies} from an HTTP response to this store.
     */
    @Override
    public void a(u url, List<m> cookies) {
        // Replaces any list saved under the same key. Cookies from separate responses are not
        // merged.
        cookieStore.put(url.i(), cookies);
    }

    /**
     * Returns cookies to put in an HTTP request. Returns an empty list if no cookies are known for
     * {@code url}.
     */
    @Override
    public List<m> a(u url) {
        List<m> cookies = cookieStore.get(url.i());
        // Never returns null: unknown keys get a new empty list.
        return cookies == null ? new ArrayList<m>() : cookies;
    }

    /**
     * 清除所有已保存cookie
     */
    public void clear() {
        cookieStore.clear();
    }

}
