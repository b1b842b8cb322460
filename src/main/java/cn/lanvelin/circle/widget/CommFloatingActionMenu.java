/*
 * FloatingActionMenu subclass whose only addition is a setter that closes the open menu when the
 * user touches outside it; the constructors pass straight through to the library class.
 */
package cn.lanvelin.circle.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.clans.fab.FloatingActionMenu;

/**
 * 悬浮菜单，可设置点击空白处关闭菜单
 */
public class CommFloatingActionMenu extends FloatingActionMenu {

    public CommFloatingActionMenu(Context context) {
        super(context);
    }

    public CommFloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommFloatingActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true时菜单打开后点击空白处关闭菜单
     */
    public void setClickBlankCloseMenu(boolean close) {
        // Delegates to the library's setClosedOnTouchOutside.
        setClosedOnTouchOutside(close);
    }
}
