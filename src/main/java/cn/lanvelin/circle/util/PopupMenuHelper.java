/*
 * Shows a list of menu entities as a drop-down popup under an anchor view, in a vertical
 * RecyclerView with divider lines. The popup and its adapter exist only inside showMenu; nothing
 * is kept between calls. A tap on an item passes its position and entity to the caller's listener
 * and then closes the popup, and a tap outside also closes it.
 */
package cn.lanvelin.circle.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.adapter.MenuItemAdapter;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.RecycleViewDivider;

import java.util.List;

/**
 * RecyclerView 弹出菜单帮助类
 */
public class PopupMenuHelper {

    /**
     * 显示弹出菜单
     */
    @SuppressLint("NewApi")
    public static void showMenu(final Context context, List<MenuEntity> menuItems,
                                View anchorView, MenuItemAdapter.OnMenuItemClickListener listener) {
        // Inflated without a parent; the popup window becomes its container.
        View popuView = LayoutInflater.from(context).inflate(R.layout.layout_popu_menu, null);
        RecyclerView recyclerView = (RecyclerView) popuView.findViewById(R.id.order_more_lv);
        // init recyclerview
        final MenuItemAdapter menuAdapter = new MenuItemAdapter();
        recyclerView.setAdapter(menuAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL,
                R.color.default_line_color));
        menuAdapter.setNewData(menuItems);
        // show popupwindow
        final PopupWindow window = new PopupWindow(context);
        // Outside touches and the back key can close the popup because it is outside-touchable and
        // focusable; the empty ColorDrawable gives it a non-null, transparent background.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setContentView(popuView);
        // The negative y offset lifts the popup 10 pixels, so it overlaps the anchor's bottom edge
        // slightly.
        window.showAsDropDown(anchorView, 0, -10);
        // item click
        menuAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerViewAdapter adapter, View v, int position) {
                // The entity is read back from the adapter at the tapped position, and the
                // caller's listener runs before the popup is closed.
                listener.onItemClick(position, (MenuEntity) menuAdapter.getItem(position));
                window.dismiss();
            }
        });
    }

}
