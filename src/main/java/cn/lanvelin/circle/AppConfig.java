package cn.lanvelin.circle;

/**
 * 应用配置
 */
public class AppConfig {
    /**
     * 服务器地址下标：选取 base_url、html_url、img_url 数组中的同一项
     */
    public static int serverIndex = 0;
}
