/*
 * A prompt dialog with a title, content text and affirm and cancel buttons, laid out horizontally
 * or vertically. Builder gathers the texts, style, tag, listener and transaction, and build() puts
 * the texts, tag and style into the fragment's arguments, while the listener and transaction go
 * only into fields. show() reads the tag back from the arguments and adds the fragment.
 * onCreateDialog then inflates the layout for the style, binds the views and fills them from the
 * arguments. Each click goes to the listener, whose boolean result decides whether the dialog
 * dismisses. A fragment the system recreates keeps its arguments but not its listener, so its
 * clicks do nothing until setListener is called again.
 */
package cn.lanvelin.circle.modular.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.util.StringUtil;

/**
 * 自定义的提示框
 */
public class DefaultDialogFragment extends DialogFragment {

    /**
     * Used as the fragment tag whenever the builder's tag is empty.
     */
    public static final String DEFAULT_TAG = "PROMPT_DIALOG_TAG";

    /**
     * 按钮摆放样式
     */
    public enum ButtonStyle {
        BUTTON_VERTICAL,// 纵向摆放
        BUTTON_HORIZONTAL// 水平摆放
    }

    @BindView(R.id.dialog_hint_title)
    TextView title;
    @BindView(R.id.dialog_hint_content)
    TextView content;
    @BindView(R.id.dialog_hint_affirm)
    TextView affirm;
    @BindView(R.id.dialog_hint_cancel)
    TextView cancel;
    @BindView(R.id.dialog_title_layout)
    View titleLayout;
    /**
     * Starts as the builder's transaction; show() replaces it with a fresh one from manager once
     * onCreateDialog has recorded a manager.
     */
    private FragmentTransaction transaction;
    private ButtonStyle buttonStyle;
    /**
     * Rewritten on every show() from the "prompt-tag" argument.
     */
    private String tag = DEFAULT_TAG;
    private Listener listener;
    /**
     * The manager the dialog was shown in; a later show() begins a new transaction there.
     */
    private FragmentManager manager;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTransaction(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public void setButtonStyle(ButtonStyle buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    /**
     * 点击事件回调接口
     */
    public interface Listener {
        /**
         * 点击确定按钮
         *
         * @param defaultDialogFragment 自定义的提示框
         * @return true 关闭对话框 false 不关闭对话框
         */
        boolean onAffirmClick(DefaultDialogFragment defaultDialogFragment);

        /**
         * 点击取消按钮
         *
         * @param defaultDialogFragment 自定义的提示框
         * @return true 关闭对话框 false 不关闭对话框
         */
        boolean onCancelClick(DefaultDialogFragment defaultDialogFragment);

        /**
         * 点击内容文本
         *
         * @param defaultDialogFragment 自定义的提示框
         * @return true 关闭对话框 false 不关闭对话框
         */
        boolean onContentClick(DefaultDialogFragment defaultDialogFragment);
    }


    /**
     * Defers to the base class; the visible layout is set on the Dialog in onCreateDialog, not
     * returned from here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The layout is chosen by buttonStyle. A fragment the system recreates has no fields set, so
     * the style is read back from the arguments. The builder maps a null style to horizontal.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (buttonStyle == null && getArguments() != null) {
            buttonStyle = (ButtonStyle) getArguments().getSerializable("prompt-style");
        }
        // Recorded here, on first creation, so a later show() can begin a new transaction.
        manager = getFragmentManager();
        Dialog ret;
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = null;
        // If buttonStyle is still null, neither branch runs and no content view is made.
        if (buttonStyle == ButtonStyle.BUTTON_HORIZONTAL) {
            // 底部按钮水平摆放
            contentView = inflater.inflate(R.layout.layout_prompt_dialog_horizontal, null, false);
        } else if (buttonStyle == ButtonStyle.BUTTON_VERTICAL) {
            // 底部按钮垂直摆放
            contentView = inflater.inflate(R.layout.layout_prompt_dialog_vertical, null, false);
        }
        if (contentView != null) {
            // Must come before fillViews: the bound TextView fields stay null until ButterKnife
            // assigns them.
            ButterKnife.bind(this, contentView);
            fillViews();
            dialog.setContentView(contentView);
            if (buttonStyle == ButtonStyle.BUTTON_VERTICAL) {
                // 设置居底部显示
                Window dialogWindow = dialog.getWindow();
                // The attributes are read before setGravity and written back afterwards.
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setAttributes(lp);
            }
            ret = dialog;
        } else {
            // With no layout for the style, null is returned in place of a dialog.
            ret = null;
        }
        return ret;
    }

    /**
     * 填充数据
     */
    private void fillViews() {
        // Texts the builder never set are null here, because bundle.getString returns null for a
        // key stored with a null value.
        String contentText = getStringArg("prompt-content");
        String cancelText = getStringArg("prompt-cancel");
        String affirmText = getStringArg("prompt-affirm");
        String titleText = getStringArg("prompt-title");
        boolean enableContent = getBooleanArg("prompt-content_enable");
        // Hides the whole title row, not just the text, when StringUtil.isEmpty reports the title
        // as empty.
        if (StringUtil.isEmpty(titleText)) {
            titleLayout.setVisibility(View.GONE);
        }
        title.setText(titleText);
        affirm.setText(affirmText);
        cancel.setText(cancelText);
        content.setText(contentText);
        // Content is clickable only when enabled; it then takes the affirm button's color state
        // list and a selector background so that it looks pressable.
        content.setEnabled(enableContent);
        if (enableContent) {
            content.setTextColor(affirm.getTextColors());
            content.setBackgroundResource(R.drawable.dialog_content_btn_selector);
        }
    }

    /**
     * 读取字符串参数
     */
    private String getStringArg(String key) {
        // Returns "" for an empty key or missing arguments; otherwise whatever the bundle holds,
        // which is null for an absent key.
        String ret;
        if (StringUtil.isEmpty(key)) {
            ret = "";
        } else {
            Bundle bundle = getArguments();
            if (bundle == null) {
                ret = "";
            } else {
                ret = bundle.getString(key);
            }
        }
        return ret;
    }

    /**
     * Returns false for an empty key, missing arguments or an absent entry.
     */
    private boolean getBooleanArg(String key) {
        boolean ret = false;
        if (!StringUtil.isEmpty(key)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                ret = bundle.getBoolean(key, false);
            }
        }
        return ret;
    }

    @OnClick({
            R.id.dialog_hint_cancel,
            R.id.dialog_hint_affirm,
            R.id.dialog_hint_content
    })
    public void onClick(View v) {
        // Without a listener every click is ignored and the dialog stays open.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.dialog_hint_cancel:
                    if (listener.onCancelClick(this)) {
                        dismiss();
                    }
                    break;
                case R.id.dialog_hint_content:
                    if (listener.onContentClick(this)) {
                        dismiss();
                    }
                    break;
                // Cancel and content are matched by id; any other id, including the affirm button,
                // is handled as affirm.
                default: {
                    if (listener.onAffirmClick(this)) {
                        dismiss();
                    }
                    break;
                }
            }
        }
    }


    /**
     * Returns a new Builder on each call, so no settings carry over between dialogs.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 提示框的构造器
     */
    public static class Builder {
        private String title;
        private String content;
        private String affirm;
        private String cancel;
        private boolean enableContent;
        /**
         * Horizontal unless setButtonStyle chooses otherwise.
         */
        private ButtonStyle buttonStyle = ButtonStyle.BUTTON_HORIZONTAL;
        private Listener listener;
        private FragmentTransaction transaction;
        private String tag;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAffirm(String affirm) {
            this.affirm = affirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setEnableContent(boolean enableContent) {
            this.enableContent = enableContent;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTransaction(FragmentTransaction transaction) {
            this.transaction = transaction;
            return this;
        }

        public Builder setButtonStyle(ButtonStyle buttonStyle) {
            this.buttonStyle = buttonStyle;
            if (buttonStyle == null) {
                this.buttonStyle = ButtonStyle.BUTTON_HORIZONTAL;
            }
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Style is stored twice, in the field and in the arguments, so onCreateDialog can recover
         * it after recreation; the listener and transaction exist only in fields.
         */
        public DefaultDialogFragment build() {
            DefaultDialogFragment ret = new DefaultDialogFragment();
            ret.setTransaction(transaction);
            ret.setListener(listener);
            ret.setButtonStyle(buttonStyle);
            Bundle bundle = new Bundle();
            bundle.putString("prompt-content", this.content);
            bundle.putString("prompt-cancel", this.cancel);
            bundle.putString("prompt-affirm", this.affirm);
            bundle.putString("prompt-title", this.title);
            // Stored in the arguments and read back by show(), which falls back to DEFAULT_TAG
            // when it is empty.
            bundle.putString("prompt-tag", this.tag);
            bundle.putBoolean("prompt-content_enable", this.enableContent);
            bundle.putSerializable("prompt-style", buttonStyle);
            ret.setArguments(bundle);
            return ret;
        }

    }

    /**
     * 显示弹出框
     */
    public void show() {
        // The tag is re-read on every call, so it always follows the arguments rather than the
        // field's earlier value.
        tag = getStringArg("prompt-tag");
        if (StringUtil.isEmpty(tag))
            tag = DEFAULT_TAG;
        // Shows only when the fragment is not added, visible or being removed, so repeated calls
        // while it is showing do nothing.
        if (!isAdded() && !isVisible() && !isRemoving()) {
            // DialogFragment.show adds the fragment through this transaction, so the builder must
            // have been given one. A committed transaction can't be committed again: showing
            // again after a dismiss begins a new one.
            if (manager != null) {
                transaction = manager.beginTransaction();
            }
            super.show(transaction, tag);
        }
    }

}
