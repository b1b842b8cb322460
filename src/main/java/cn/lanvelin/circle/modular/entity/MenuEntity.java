/*
 * A popup menu item made of an int resource id and a label. Both are fixed by the only
 * constructor, since the class has no setters.
 */
package cn.lanvelin.circle.modular.entity;

/**
 * 弹出菜单项
 */
public class MenuEntity {
    /**
     * 图标资源ID
     */
    private int resId;
    /**
     * 菜单名称
     */
    private String menuName;

    public MenuEntity(int resId, String menuName) {
        this.resId = resId;
        this.menuName = menuName;
    }

    public int getResId() {
        return resId;
    }

    public String getMenuName() {
        return menuName;
    }
}
