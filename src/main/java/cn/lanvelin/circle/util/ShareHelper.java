/*
 * Wraps the Umeng share SDK to share a web page through a share board listing WeChat, WeChat
 * Moments, QQ and Sina Weibo. Both share methods build a UMWeb from a link, title, description and
 * thumbnail, store the resulting ShareAction in a static field and open the board. cancelShare
 * closes the board of whichever action was stored last. shareListener shows toasts for the share
 * result, authListener does nothing, and deleteOauth revokes a platform's authorisation through
 * UMShareAPI.
 */
package cn.lanvelin.circle.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanvelin.circle.R;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.Map;

/**
 * 第三方分享帮助类
 */

public class ShareHelper {

    /**
     * Holds the latest ShareAction; each share call replaces it, and cancelShare reads it.
     */
    public static ShareAction shareAction;

    /**
     * Ready-made share callback: toasts for success and failure, nothing for start or cancel.
     */
    public static UMShareListener shareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                // An error whose message contains the app-not-installed text asks the user to
                // install the client; any other error, or a null throwable, gets the generic
                // failure toast.
                if (t.getMessage() != null && t.getMessage().contains("没有安装应用")) {
                    ToastUtil.showToast("请先安装客户端");
                    return;
                }
            }
            ToastUtil.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Authorisation callback with empty handlers, for calls such as deleteOauth that require a
     * listener.
     */
    public static UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * 分享网页
     * @param activity 上下文
     * @param title 标题
     * @param desc 描述
     * @param imgUrl 图片地址
     * @param webpageUrl  网页地址
     * @param listener 分享监听
     */
    public static void shareWeb(Activity activity, String title, String desc, String imgUrl, String webpageUrl,
                                UMShareListener listener) {
        //构造一个网页分享对象
        UMWeb umWeb = new UMWeb(webpageUrl);
        umWeb.setTitle(title);
        // With no image URL the launcher icon is used as the thumbnail.
        if (TextUtils.isEmpty(imgUrl)) {
            umWeb.setThumb(new UMImage(activity, R.mipmap.ic_launcher));
        } else {
            umWeb.setThumb(new UMImage(activity, imgUrl));
        }
        umWeb.setDescription(desc);

        // desc is used both as the page description and as the share text; the board lists only
        // these four platforms.
        shareAction = new ShareAction(activity).withMedia(umWeb)
                .withText(desc)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.SINA)
                .setCallback(listener);
        // Opens the board with the SDK's default look.
        shareAction.open();
    }

    /**
     * 分享网页
     * @param activity 上下文
     * @param title 标题
     * @param desc 描述
     * @param imgUrl 图片地址
     * @param webpageUrl  网页地址
     * @param shareBoardTitle  弹出分享板标题
     * @param cancelBtnText 分享板取消按钮文字
     * @param listener 分享监听
     */
    public static void shareWebWithBoard(Activity activity, String title, String desc, String imgUrl, String webpageUrl,
                                String shareBoardTitle, String cancelBtnText, UMShareListener listener) {

        ShareBoardConfig config = new ShareBoardConfig();
        // An empty or "null" title or cancel text falls back to the built-in Chinese defaults.
        config.setTitleText(StringUtil.isEmpty(shareBoardTitle) ? "请选择分享平台" : shareBoardTitle);
        config.setCancelButtonText(StringUtil.isEmpty(cancelBtnText) ? "取消分享" : cancelBtnText);

        //构造一个网页分享对象
        UMWeb umWeb = new UMWeb(webpageUrl);
        umWeb.setTitle(title);
        // Unlike shareWeb, imgUrl is passed on as it is, with no launcher-icon fallback.
        umWeb.setThumb(new UMImage(activity, imgUrl));
        umWeb.setDescription(desc);

        shareAction = new ShareAction(activity).withMedia(umWeb)
                .withText(desc)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.SINA)
                .setCallback(listener);
        // Opens the board with the title and cancel text set above.
        shareAction.open(config);
    }

    public static void cancelShare() {
        // Does nothing before the first share; otherwise it closes the board of the latest action.
        if (shareAction != null) {
            shareAction.close();
        }
    }

    /**
     * 取消授权
     */
    public static void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The SDK instance is looked up for this activity on each call.
        UMShareAPI.get(activity).deleteOauth(activity, platform, listener);
    }

}
