// Stand-in for Umeng share and sign-in (com.umeng.socialize): the platforms the app names, with the client app each one needs.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    SINA("新浪微博", "com.sina.weibo");

    private final String showWord;
    private final String clientPackage;

    SHARE_MEDIA(String showWord, String clientPackage) {
        this.showWord = showWord;
        this.clientPackage = clientPackage;
    }

    /** The name shown on the share board. */
    public String getShowWord() {
        return showWord;
    }

    /** The package of the platform's client app. */
    public String getClientPackage() {
        return clientPackage;
    }
}
