/*
 * Shows labels as toggle chips: a tap adds the label to the selected list or removes it, redraws
 * that row and sends the new count to the listener as a string. Selection lives only in this
 * adapter's list and is read back through getSelectedLabels.
 */
package cn.lanvelin.circle.modular.adapter;

import android.view.View;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.modular.entity.LabelEntity;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseRecyclerViewAdapter;
import cn.lanvelin.circle.widget.recyclerViewAdapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReleaseLabelAdapter extends BaseRecyclerViewAdapter<LabelEntity, BaseViewHolder> {

    /**
     * Membership is tested with contains and remove, so LabelEntity equality decides whether two
     * items count as the same label.
     */
    private List<LabelEntity> selectedLabels = new ArrayList<>();

    public interface OnLabelCountListener {
        void onCountChanged(String count);
    }

    private OnLabelCountListener labelListener;

    public void setLabelListener(OnLabelCountListener listener){
        this.labelListener = listener;
    }


    public ReleaseLabelAdapter() {
        super(R.layout.item_release_label);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LabelEntity item, final int position) {
        helper.setText(R.id.tv_label, item.getLabelName());
        // The selected flag is set in both branches so a recycled view shows the current
        // selection.
        if (selectedLabels.contains(item)){
            helper.getView(R.id.tv_label).setSelected(true);
        }else {
            helper.getView(R.id.tv_label).setSelected(false);
        }
        helper.setOnClickListener(R.id.tv_label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with two labels selected, tapping a third raises the size to 3 and
                // the listener gets "3"; tapping it again brings it back to "2".
                if (selectedLabels.contains(item)){
                    selectedLabels.remove(item);
                }else {
                    selectedLabels.add(item);
                }
                // Only this row is redrawn, using the position captured when it was bound.
                notifyItemChanged(position);
                if (labelListener!=null){
                    labelListener.onCountChanged(String.valueOf(selectedLabels.size()));
                }
            }
        });

    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
     */
    public List<LabelEntity> getSelectedLabels() {
        return selectedLabels;
    }
}
