/*
 * Shows a list of categories for the caller to choose from, either one item or several, and
 * returns the choice as the "select_item" extra with RESULT_OK. The "whether_more" flag in the
 * "ACTIVITY_BUNDLE" extra picks the adapter in initPromptLayout, and initListeners fills it from a
 * string array resource or from a passed list. A single pick returns on tap; multi-select returns
 * the checked items when the title's left icon is tapped.
 */
package cn.lanvelin.circle.modular.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.MultiSelectCategoryAdapter;
import cn.lanvelin.circle.modular.adapter.ReleaseCategoryAdapter;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以多选和单选的页面
 */
public class ListSelectPageActivity extends BaseMvpActivity {

    /**
     * False unless the caller's bundle sets it; only one of the two adapters is ever created, and
     * this flag chooses which.
     */
    private boolean whetherMore = false;
    private ReleaseCategoryAdapter singleSelectAdapter;
    private MultiSelectCategoryAdapter multiSelectAdapter;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_select_page;
    }

    @Override
    protected void initPromptLayout() {
        setMainTitle("请选择");
        setTitleLeftIcon(R.string.btn_back);
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        listView = (ListView) findViewById(R.id.listView);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
            if (bundle != null) {
                whetherMore = bundle.getBoolean("whether_more", false);
            }
        }

        if (whetherMore) {
            multiSelectAdapter = new MultiSelectCategoryAdapter();
            listView.setAdapter(multiSelectAdapter);
        } else {
            singleSelectAdapter = new ReleaseCategoryAdapter();
            listView.setAdapter(singleSelectAdapter);
        }
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        // Only single-select installs an item listener, and that listener closes the screen on the
        // first tap.
        if (!whetherMore) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Tapping the row that is already selected skips the update but still returns
                    // that row.
                    if (position != singleSelectAdapter.getSelectedPosition())
                        singleSelectAdapter.setSelectedPosition(position);

                    ReleaseCategoryEntity selectEntity = singleSelectAdapter.getSelectedItem();
                    Intent data = new Intent();
                    data.putExtra("select_item", selectEntity);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onTitleLeftClick(View view) {
        if (whetherMore) {
            Intent data = new Intent();
            List<ReleaseCategoryEntity> selectEntities = multiSelectAdapter.getCheckedItems();
            // The list is put as a Serializable so the caller receives it under the same key as
            // the single item.
            data.putExtra("select_item", (Serializable) selectEntities);
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onTitleLeftClick(view);
        }
    }

    @Override
    protected void initListeners() {
        // Uses the adapter created in initPromptLayout, so this must run after it.
        Bundle bundle = getIntent().getBundleExtra("ACTIVITY_BUNDLE");
        if (bundle != null) {
            // A value of -1 means no resource id was passed, and the list is then read from
            // "array_list_id" instead.
            int arrRes = bundle.getInt("array_id", -1);
            List<ReleaseCategoryEntity> list = new ArrayList<>();
            if(arrRes != -1) {
                String[] dataStr = getResources().getStringArray(arrRes);
                for (String str : dataStr) {
                    ReleaseCategoryEntity entity = new ReleaseCategoryEntity();
                    // Each entry is "id####name". "12####Food" gives id 12 and name Food, while
                    // "Food" yields one piece and is skipped. "12####" is also skipped, because
                    // split drops the trailing empty part and leaves one piece.
                    String[] entityStr = str.split("####");
                    if(entityStr.length == 2) {
                        entity.setCategoryId(entityStr[0]);
                        entity.setCategoryName(entityStr[1]);
                        list.add(entity);
                    }
                }
            } else {
                list = (List<ReleaseCategoryEntity>) bundle.getSerializable("array_list_id");
            }
            if (whetherMore) {
                multiSelectAdapter.resetItems(list);
            } else {
                singleSelectAdapter.resetItems(list);
            }
        }
    }
}
