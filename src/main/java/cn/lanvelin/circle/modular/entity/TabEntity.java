/*
 * Holds two int values, titleName and fountCode, set together by the constructor and changeable
 * later; no equality beyond object identity is defined.
 */
package cn.lanvelin.circle.modular.entity;

public class TabEntity {
    /**
     * Stored as an int rather than text; how it becomes a visible title is up to the caller.
     */
    private int titleName;
    private int fountCode;

    public TabEntity(int titleName, int fountCode) {
        this.titleName = titleName;
        this.fountCode = fountCode;
    }

    public int getTitleName() {
        return titleName;
    }

    public void setTitleName(int titleName) {
        this.titleName = titleName;
    }

    public int getFountCode() {
        return fountCode;
    }

    public void setFountCode(int fountCode) {
        this.fountCode = fountCode;
    }
}
