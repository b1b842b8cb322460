/*
 * Lets the user pick one of two sex options and returns the choice to the caller. A tap sets
 * RESULT_OK with an int user_sex extra (0 for tv_sex_man, 1 for tv_sex_woman) and closes the
 * screen. Leaving without a tap sets no result, so the caller gets Activity's default
 * RESULT_CANCELED.
 */
package cn.lanvelin.circle.modular.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;

public class PersonSexSelectActivity extends BaseMvpActivity {

    @BindView(R.id.tv_sex_man)
    TextView tv_sex_man;
    @BindView(R.id.tv_sex_woman)
    TextView tv_sex_woman;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_sex_select;
    }

    @Override
    protected void initPromptLayout() {
        setMainTitle("请选择");
        setTitleLeftIcon(R.string.btn_back);
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is used, since the screen only returns a result.
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick({R.id.tv_sex_man, R.id.tv_sex_woman})
    @Override
    public void onClick(View view) {
        // The base onClick runs first for every tap routed here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_sex_man:
                Intent manIntent = new Intent();
                manIntent.putExtra("user_sex", 0);
                setResult(RESULT_OK, manIntent);
                finish();
                break;
            case R.id.tv_sex_woman:
                Intent womanIntent = new Intent();
                womanIntent.putExtra("user_sex", 1);
                setResult(RESULT_OK, womanIntent);
                finish();
                break;
        }
    }
}
