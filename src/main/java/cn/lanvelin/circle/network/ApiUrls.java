/*
 * Resolves the API, web and image base URLs from string-array resources, each picking the entry
 * whose position equals AppConfig.serverIndex and falling back to a fixed host when no entry has
 * that position.
 */
package cn.lanvelin.circle.network;

import cn.lanvelin.circle.AppConfig;
import cn.lanvelin.circle.MyApplication;
import cn.lanvelin.circle.R;

public class ApiUrls {
    /**
     * 基础路径
     */
    public static String getBaseUrl() {
        String[] basMainUrl = MyApplication.getInstance().getResources().getStringArray(R.array.base_url);
        // The loop returns basMainUrl[serverIndex] only when 0 <= serverIndex < length; with three
        // entries, index 1 gives the second entry, while index 3 or -1 reaches the fallback.
        for (int i = 0; i < basMainUrl.length; i++) {
            if (i == AppConfig.serverIndex) {
                return basMainUrl[i];
            }
        }
        return "http://api.service.example/";
    }

    /**
     * web base路径
     */
    public static String getHtmlUrl() {
        String[] htmlUrl = MyApplication.getInstance().getResources().getStringArray(R.array.html_url);
        for (int i = 0; i < htmlUrl.length; i++) {
            if (i == AppConfig.serverIndex) {
                return htmlUrl[i];
            }
        }
        return "http://web.service.example/";
    }

    /**
     * 图片路径
     */
    public static String getImageUrl() {
        String[] imageUrl = MyApplication.getInstance().getResources().getStringArray(R.array.img_url);
        for (int i = 0; i < imageUrl.length; i++) {
            if (i == AppConfig.serverIndex) {
                return imageUrl[i];
            }
        }
        return "http://img.service.example/";
    }


}
