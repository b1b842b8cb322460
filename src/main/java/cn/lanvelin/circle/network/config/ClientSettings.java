/*
 * Static OkHttp client settings: connections go out directly with no proxy, and host names go
 * through the system resolver.
 */
package cn.lanvelin.circle.network.config;

import java.net.Proxy;

import okhttp3.Dns;

/**
 * 网络客户端设置
 */
public class ClientSettings {

    /**
     * 直接连接，不经过代理
     */
    public static Proxy proxy() {
        return Proxy.NO_PROXY;
    }

    /**
     * 使用系统域名解析
     */
    public static Dns dns() {
        return Dns.SYSTEM;
    }
}
