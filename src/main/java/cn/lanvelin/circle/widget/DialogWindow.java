/*
 * Builds a two-button popup from values collected by a fluent Builder; the constructor copies them
 * into fields and inflates the view at once. initView sizes an inner PopupWindow to the full
 * display and hides the title, the description and each button whose text is empty. Each shown
 * button first dismisses that inner popup, then calls its matching listener with this
 * DialogWindow. show() displays the inner popup, while close() dismisses and drops it, so a later
 * show() inflates and wires a fresh view from the same stored values.
 */
package cn.lanvelin.circle.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lanvelin.circle.R;

/**
 * Extends PopupWindow, but all showing and dismissing goes through the separate popupWindow field;
 * the inherited window only receives the background set in initView.
 */
public class DialogWindow extends PopupWindow {
    private final String title;
    private final String leftText;
    private final String rightText;

    private final LeftClickListener leftListener;
    private final RightClickListener rightListener;

    private final Context context;
    /**
     * Not final because close() sets it to null, and show() takes that null as the signal to
     * rebuild the view.
     */
    private PopupWindow popupWindow;
    private View contentView;
    private TextView titleView;
    private TextView descView;
    private final String desc;
    /**
     * Zero means no colour was chosen and the button keeps its inflated text colour, so fully
     * transparent black, whose int value is 0, cannot be applied.
     */
    private int leftTextColor;
    private int rightTextColor;

    public DialogWindow(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.desc = builder.desc;
        this.leftListener = builder.leftListener;
        this.rightListener = builder.rightListener;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.leftTextColor = builder.leftTextColor;
        this.rightTextColor = builder.rightTextColor;

        // Inflation runs inside the constructor, so the context must already be able to inflate
        // views and supply the window service.
        initView();
    }

    private void initView() {
        // With a null root the inflated view has no parent, so its root layout attributes are not
        // applied; the PopupWindow size below decides its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_common_view, null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the full display size in pixels, e.g. 1080 by 1920, which becomes the popup's
        // width and height.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        popupWindow = new PopupWindow(contentView, width, height);
        // Focusable lets the popup take key input such as back, which dismisses it without calling
        // either listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));

        titleView = (TextView) contentView.findViewById(R.id.tv_popup_title);
        // TextUtils.isEmpty treats null and "" alike, so an unset title is removed with GONE
        // instead of leaving blank space.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        
        descView = (TextView) contentView.findViewById(R.id.tv_popup_desc);
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(desc);
        }

        Button rightBtn = (Button) contentView.findViewById(R.id.btn_right);
        if (TextUtils.isEmpty(rightText)) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setText(rightText);
            if (rightTextColor!=0) {
                rightBtn.setTextColor(rightTextColor);
            }
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling the listener, so the listener runs with the popup
                    // already gone and may call show() or close() on the window it receives.
                    popupWindow.dismiss();
                    if (rightListener !=null) {
                        rightListener.onClick(DialogWindow.this);
                    }
                }
            });
        }

        Button leftBtn = (Button) contentView.findViewById(R.id.btn_left);
        if (TextUtils.isEmpty(leftText)) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(leftText);
            if (leftTextColor!=0) {
                leftBtn.setTextColor(leftTextColor);
            }
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (leftListener !=null) {
                        leftListener.onClick(DialogWindow.this);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds only after close(); otherwise it reuses the same inflated view and listeners on
     * each call.
     */
    public void show() {
        if (popupWindow == null) {
            initView();
        }
        popupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }

    public void close() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Cleared even when already null, so close() can be called repeatedly and the next show()
        // re-inflates.
        popupWindow = null;
    }

    /**
     * Fields left unset stay null or 0, which initView treats as "hide" for texts and "default
     * colour" for colours. Setters return this for chaining, and each build() call gives a new,
     * separately inflated window.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String desc;
        private String leftText;
        private String rightText;
        private LeftClickListener leftListener;
        private RightClickListener rightListener;
        private int leftTextColor;
        private int rightTextColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setDesc(String text) {
            this.desc = text;
            return this;
        }

        public Builder setLeftListener(LeftClickListener listener) {
            this.leftListener = listener;
            return this;
        }

        public Builder setLeftText(String text) {
            this.leftText = text;
            return this;
        }

        public Builder setRightListener(RightClickListener listener) {
            this.rightListener = listener;
            return this;
        }

        public Builder setRightText(String text) {
            this.rightText = text;
            return this;
        }

        public Builder setLeftTextColor(int leftTextColor) {
            this.leftTextColor = leftTextColor;
            return this;
        }

        public Builder setRightTextColor(int rightTextColor) {
            this.rightTextColor = rightTextColor;
            return this;
        }

        public DialogWindow build() {
            return new DialogWindow(this);
        }
    }

    /**
     * Separate interfaces for the two sides keep a left handler from being passed where a right
     * one is expected; both receive the DialogWindow whose button was pressed.
     */
    public interface LeftClickListener {
        void onClick(DialogWindow window);
    }

    public interface RightClickListener {
        void onClick(DialogWindow window);
    }
}
