/*
 * Three image display modes chosen by callers; the enum itself holds no data or behaviour.
 */
package cn.lanvelin.circle.constant;

/**
 * 图片显示类型
 */
public enum ViewType {
    HEARD, LISTVIEW, NONE
}
