/*
 * Shows a fixed about-us screen: a title bar with a back icon, an HTML-formatted introduction
 * paragraph and an app version line. No presenter is created; the two text views are looked up and
 * filled during initListeners.
 */
package cn.lanvelin.circle.modular.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.util.KeyboardUtils;

public class AboutUsActivity extends BaseMvpActivity {

    private TextView tvContent;
    private String content;
    private TextView tvVersion;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initPromptLayout() {
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("关于我们");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter backs this screen.
        return null;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.base_title_left_layout).setOnClickListener(this);
        tvContent = findViewById(R.id.tv_content);
        tvVersion = findViewById(R.id.tv_app_version);
        // Must run after the two findViewById calls above, because it writes into those views.
        showContentAndVersion();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    private void showContentAndVersion(){
        // The leading non-breaking spaces indent the first line; Html.fromHtml treats the embedded
        // newline characters as ordinary whitespace, so the paragraph reflows to the view width.
        content="<div >&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;云帆学社汇集行业顶尖的专业人才，打造专业智慧平台。平台以共享，互助，阳光透明为核心价值观。\n" +
                "鼓励行业人将积累的经验通过平台积累，传承。让智慧得到传递。行业人可以在这里找到更广阔的人脉，挖掘更\n" +
                "多的商业机会。云帆商城平台将为你的行业发展助一臂之力。</div>";
        tvContent.setText(Html.fromHtml(content));
        tvVersion.setText("圈子 v"+ KeyboardUtils.getVersionName());
    }
}
