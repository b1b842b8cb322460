/*
 * EditText that shows a clear icon in its right compound drawable slot only while it has focus and
 * holds text. Releasing a touch over that icon clears the text. The icon comes from the layout's
 * right drawable, or else a system icon sized to the text. A text watcher and onFocusChanged both
 * recompute visibility, so clearing the text also hides the icon. Any editor action is reported as
 * onSearchAction and consumed; a clear tap is reported as onClearSearch.
 */
package cn.lanvelin.circle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除图标，点击清空文字。
 * 按下软键盘的搜索键和点击清除都通知OnCleanListener；setText等改动文字时不通知
 */
@SuppressLint("AppCompatCustomView")
public class CleanUpEditText extends EditText {
    private Drawable cleanDrawable;
    private OnCleanListener listener;

    public CleanUpEditText(Context context) {
        this(context, null);
    }

    public CleanUpEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanUpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局中设置的右侧图标作为清除图标，没有时用系统的清除图标
        cleanDrawable = getCompoundDrawables()[2];
        if (cleanDrawable == null) {
            cleanDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables draws with the drawable's own bounds, so the fallback icon is
            // given a square the size of the text in pixels.
            cleanDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        }
        // Starts hidden: the right slot is emptied while the chosen icon stays in the field.
        showCleanIcon(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every text change, including setText from code.
                showCleanIcon(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Every action id is treated as a search, and returning true reports the action as
        // handled.
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onSearchAction();
                }
                return true;
            }
        });
    }

    public void setListener(OnCleanListener listener) {
        this.listener = listener;
    }

    private void showCleanIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The other three drawables are kept; only the right slot is swapped.
        setCompoundDrawables(drawables[0], drawables[1], visible ? cleanDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showCleanIcon(focused && length() > 0);
    }

    /**
     * 抬起点落在清除图标上时清空文字
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is filled only while the icon is visible, so a hidden icon never clears
        // the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the total right padding (padding plus icon and drawable
            // padding) and the plain right padding: with width 600, total right padding 80 and
            // padding 16, x from 520 to 584 clears.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // This also fires onTextChanged, which hides the icon.
                setText("");
                if (listener != null) {
                    listener.onClearSearch();
                }
                // Consuming the release keeps it from reaching EditText's own touch handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnCleanListener {
        /**
         * 输入完成（按下软键盘的搜索键）
         */
        void onSearchAction();

        /**
         * 点击清除按钮清空了输入
         */
        void onClearSearch();
    }
}
