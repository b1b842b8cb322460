// Stand-in for Umeng push (com.umeng.message.PushAgent): no push service; the aliases this device is registered under are kept in memory.
package com.umeng.message;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    private final Set<String> aliases = new LinkedHashSet<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks the app as started for push statistics; there is no push service here, so nothing to do. */
    public void onAppStart() {
    }

    public synchronized void addAlias(String alias) {
        aliases.add(alias);
    }

    public synchronized void deleteAlias(String alias) {
        aliases.remove(alias);
    }

    /** The aliases currently registered, in the order they were added. */
    public synchronized Set<String> getAliases() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(aliases));
    }
}
