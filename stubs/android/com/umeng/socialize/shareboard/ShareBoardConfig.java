// Stand-in for Umeng share and sign-in (com.umeng.socialize): the share board's title and cancel-button texts.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    private String titleText;
    private String cancelButtonText;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public void setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
    }
}
