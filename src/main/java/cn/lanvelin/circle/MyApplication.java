/*
 * Keeps a static handle to the single Application object, set in onCreate alongside the preference
 * cache setup, and forwards push alias adds and deletes to the push agent.
 */
package cn.lanvelin.circle;

import android.app.Application;

import cn.lanvelin.circle.util.PreferenceCache;

import com.umeng.message.PushAgent;

/**
 * 应用入口：启动时初始化首选项缓存
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceCache.init(this);
    }

    /**
     * 注册推送别名
     */
    public void addAlias(String alias) {
        PushAgent.getInstance(this).addAlias(alias);
    }

    /**
     * 移除推送别名
     */
    public void removeAlias(String alias) {
        PushAgent.getInstance(this).deleteAlias(alias);
    }
}
