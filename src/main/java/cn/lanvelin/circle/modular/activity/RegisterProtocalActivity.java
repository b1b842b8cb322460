/*
 * Shows the user agreement page in a WebView and has no presenter. initListeners sets up the
 * WebView and then loads ApiUrls.getHtmlUrl() with "/app_agreement.html" appended, so the settings
 * and the SSL client are in place before the first request.
 */
package cn.lanvelin.circle.modular.activity;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.network.ApiUrls;

/**
 * 注册协议界面
 */

public class RegisterProtocalActivity extends BaseMvpActivity {

    @BindView(R.id.web_content)
    WebView web_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_protocal;
    }

    @Override
    protected void initPromptLayout() {
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("用户协议");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
    }

    @Override
    protected Presenter createPresenter() {
        // Returning null is workable only because this screen never calls the presenter.
        return null;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registers this activity as the click listener of the title's left area.
        findViewById(R.id.base_title_left_layout).setOnClickListener(this);
        WebSettings webSettings =  web_content.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);

        // setMixedContentMode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web_content.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding, so that page stays
                // unloaded.
                handler.cancel();
            }
        });
        String url = ApiUrls.getHtmlUrl() +"/app_agreement.html";
        web_content.loadUrl(url);

    }


}
