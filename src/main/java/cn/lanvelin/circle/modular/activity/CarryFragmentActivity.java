/*
 * Hosts one fragment, chosen by number, under a title bar. initPromptLayout reads view_name and
 * fragment_type from the activity bundle and sets the title from view_name. initListeners then
 * asks FragmentFactory for the fragment and places it in the fl_carry_fragment container, tagged
 * with the view name.
 */
package cn.lanvelin.circle.modular.activity;

import android.os.Bundle;
import android.view.View;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.contract.CarryContract;
import cn.lanvelin.circle.modular.fragment.FragmentFactory;
import cn.lanvelin.circle.modular.presenter.SettingsPresenter;

public class CarryFragmentActivity extends BaseMvpActivity implements CarryContract.CarryView {

    private String viewName;
    private int fragmentType;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carry_fragment;
    }

    protected CarryContract.CarryPresenter newPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        Bundle bundle = getActivityBundle();
        // Missing keys default to an empty title and a fragment type of -1.
        viewName = bundle.getString("view_name", "");
        fragmentType = bundle.getInt("fragment_type", -1);
        setMainTitle(viewName);
        setTitleLeftIcon(R.string.btn_back);
    }

    @Override
    protected boolean isStatsDisabled() {
        return true;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Only positive types load a fragment; the default -1, or 0, leaves the container empty.
        // This check relies on fragmentType having been set in initPromptLayout first.
        if (fragmentType > 0) {
            // replace, rather than add, removes any fragment already in the container before this
            // one goes in.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_carry_fragment, FragmentFactory.createFragment(fragmentType), viewName).commit();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }
}
