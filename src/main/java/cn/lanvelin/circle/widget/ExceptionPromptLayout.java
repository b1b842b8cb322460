/*
 * Swaps a registered content view for a prompt showing an icon, a message and a reload button, and
 * swaps back on showContent(). Callers register the content view with setContentView and a reload
 * callback with setReloadListener. Each show* method routes through showPromptRes or showPrompt,
 * which reveal the prompt block, hide the content and make this layout visible. fitToScreen waits
 * for one layout pass of another view, then sizes this layout to the screen minus that view's
 * height, the status bar and optionally a tab bar.
 */
package cn.lanvelin.circle.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.util.DensityUtil;
import cn.lanvelin.circle.util.KeyboardUtils;

/**
 * 异常提示事件统一处理
 */
public class ExceptionPromptLayout extends LinearLayout {
    private ImageView iconView;
    private TextView messageView;
    private Button reloadButton;
    private View contentView; // 需要代替展示容器的View
    private ReloadListener reloadListener;
    /**
     * When this block is INVISIBLE, the next prompt call also hides progress_bar; any other
     * visibility state leaves progress_bar untouched.
     */
    private View promptView;

    public ExceptionPromptLayout(Context context) {
        this(context, null);
    }

    public ExceptionPromptLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExceptionPromptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated children to this layout, so the findViewById calls below search
        // those children.
        LayoutInflater.from(context).inflate(R.layout.layout_exception_prompt, this, true);
        iconView = (ImageView) findViewById(R.id.exception_prompt_img);
        messageView = (TextView) findViewById(R.id.exception_prompt_tv);
        reloadButton = (Button) findViewById(R.id.exception_prompt_btn);
        promptView= findViewById(R.id.layout_prompt);
        setBackgroundResource(R.color.default_bg_gray);
    }

    /**
     * Same sizing as fitToScreen, but without subtracting a tab height.
     */
    public void setExceptionLayoutParams(View view) {
        fitToScreen(view, false);
    }

    @SuppressWarnings("deprecation")
    public void fitToScreen(final View view, final boolean isIncludeTabHeight) {
        // The listener goes on the other view's tree and is removed on its first call, so sizing
        // runs once per fitToScreen call, after that view has a measured height.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // deprecated spelling, which the annotation above silences.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // These are this layout's own params, so it must already be attached to a parent
                // when the callback fires.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = DensityUtil.getScreenWidth(getContext());
                int tabHeight = isIncludeTabHeight ? getResources().getDimensionPixelOffset(R.dimen.tab_height) : 0;
                // E.g. a 1920 px screen, a 144 px view, a 72 px status bar and a 150 px tab give
                // 1920 - 144 - 72 - 150 = 1554 px.
                layoutParams.height = KeyboardUtils.getScreenHeight(getContext()) - view.getHeight() - KeyboardUtils.getStatusBarHeight(getContext()) - tabHeight;
                setLayoutParams(layoutParams);
                setGravity(Gravity.CENTER);
            }
        });
    }

    public void setReloadListener(ReloadListener reloadListener) {
        // A null listener is ignored rather than clearing the old one, so any existing click
        // handler stays in place.
        if (reloadListener == null) {
            return;
        }

        this.reloadListener = reloadListener;

        if (reloadButton != null) {
            reloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps for which isFastClick returns true are dropped, so a quick double tap
                    // does not reload twice.
                    if (KeyboardUtils.isFastClick()) {
                        return;
                    }
                    // Reads the field at click time, so the latest listener passed in is the one
                    // called.
                    ExceptionPromptLayout.this.reloadListener.onReload();
                }
            });
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    // 获取数据异常
    public void showDataError() {
        showPromptRes(R.mipmap.abnormal_picture_data_null, R.string.data_get_exception);
    }

    // 数据为空
    public void showEmptyData() {
        showPromptRes(R.mipmap.abnormal_picture_data_null, R.string.data_null);
    }

    // 自定义提示语
    public void showMessage(String message) {
        showPrompt(R.mipmap.abnormal_picture_data_null, message);
    }

    // 网络异常
    public void showNetworkError() {
        showPromptRes(R.mipmap.abnormal_picture_network_exception, R.string.data_exception_retry);
    }

    // 服务器错误
    public void showServiceError() {
        showPromptRes(R.mipmap.abnormal_picture_network_exception, R.string.service_exception);
    }

    // 未知异常
    public void showUnknownError() {
        showPromptRes(R.mipmap.abnormal_picture_network_exception, R.string.unknown_exception);
    }

    /**
     * Takes resource ids for both icon and text; showPrompt follows the same steps but takes the
     * message as a String.
     */
    public void showPromptRes(int imgRes, int msgRes) {
        if(promptView.getVisibility()==View.INVISIBLE){
            promptView.setVisibility(VISIBLE);
            findViewById(R.id.progress_bar).setVisibility(GONE);
        }
        // Looks up layout_prompt again, the same view as promptView, so it also becomes VISIBLE
        // from GONE, a state the check above leaves alone.
        findViewById(R.id.layout_prompt).setVisibility(View.VISIBLE);
        if (iconView != null) {
            iconView.setImageResource(imgRes);
        }

        if (messageView != null) {
            messageView.setText(msgRes);
        }

        // Only a content view that is currently shown gets hidden, and it uses GONE rather than
        // INVISIBLE so it gives up its space to this layout.
        if (contentView != null && contentView.isShown()) {
            contentView.setVisibility(View.GONE);
        }

        if (!isShown()) {
            setVisibility(View.VISIBLE);
        }

        // The reload button is made visible on every prompt, including the empty-data one.
        if (reloadButton != null) {
            reloadButton.setVisibility(View.VISIBLE);
        }
    }

    public void showPrompt(int imgRes, String message) {
        if(promptView.getVisibility()==View.INVISIBLE){
            promptView.setVisibility(VISIBLE);
            findViewById(R.id.progress_bar).setVisibility(GONE);
        }
        findViewById(R.id.layout_prompt).setVisibility(View.VISIBLE);
        if (iconView != null) {
            iconView.setImageResource(imgRes);
        }

        if (messageView != null) {
            messageView.setText(message);
        }

        if (contentView != null && contentView.isShown()) {
            contentView.setVisibility(View.GONE);
        }

        if (!isShown()) {
            setVisibility(View.VISIBLE);
        }

        if (reloadButton != null) {
            reloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides this layout only while it and all its ancestors are visible, and reveals the content
     * only if it is not already shown; without setContentView, only the prompt is hidden.
     */
    public void showContent() {
        if (isShown()) {
            setVisibility(View.GONE);
        }

        if (contentView != null && !contentView.isShown()) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public interface ReloadListener {
        void onReload();
    }
}
