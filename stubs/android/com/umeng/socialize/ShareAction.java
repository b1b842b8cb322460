// Stand-in for Umeng share and sign-in (com.umeng.socialize): no platform is reached; the share board lists the platforms, and the share the user picks is kept as the last one shared and reported as done.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private static SHARE_MEDIA lastPlatform;
    private static UMWeb lastMedia;
    private static String lastText;

    private final Activity activity;
    private UMWeb media;
    private String text;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        open(null);
    }

    /** Shows the share board; picking a platform shares to it. */
    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        String cancelText = config == null || config.getCancelButtonText() == null ? "取消" : config.getCancelButtonText();
        board = new AlertDialog.Builder(activity)
                .setTitle(config == null ? null : config.getTitleText())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(displayList[which]);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
    }

    private void share(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onStart(platform);
        }
        synchronized (ShareAction.class) {
            lastPlatform = platform;
            lastMedia = media;
            lastText = text;
        }
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    /** The platform of the last share, or null before any. */
    public static synchronized SHARE_MEDIA getLastPlatform() {
        return lastPlatform;
    }

    /** The web page of the last share (url, title, description, thumb), or null before any. */
    public static synchronized UMWeb getLastMedia() {
        return lastMedia;
    }

    /** The text of the last share, or null. */
    public static synchronized String getLastText() {
        return lastText;
    }
}
