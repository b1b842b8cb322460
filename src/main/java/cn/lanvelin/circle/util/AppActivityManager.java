/*
 * An app-wide singleton that tracks Activities through weak references, so an Activity that has
 * been destroyed and collected drops out of the set.
 */
package cn.lanvelin.circle.util;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Activity管理类
 */
public class AppActivityManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppActivityManager instance = new AppActivityManager();

    /**
     * 弱引用保存，已销毁的页面会被回收
     */
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static AppActivityManager getInstance() {
        return instance;
    }

    /**
     * 添加页面，重复添加只保留一份
     */
    public synchronized void addActivity(Activity activity) {
        // synchronized because the WeakHashMap behind the set is not thread-safe. Adding an
        // Activity that is already there leaves the set unchanged.
        activities.add(activity);
    }
}
