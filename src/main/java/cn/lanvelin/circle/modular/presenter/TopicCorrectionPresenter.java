/*
 * Loads one entry's detail through getKnowledgeDetail and submits favorites for it. Both responses
 * arrive in onSuccess, keyed by request code, and every failure shows its message. It keeps no
 * paging or flag state, so its calls can come in any order.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.EncyclopediasContract;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识百科详情查询Presenter
 */
public class TopicCorrectionPresenter extends BasePresenter<EncyclopediasContract.EncyclopediasView> implements EncyclopediasContract.EncyclopediasPresenter {
    /**
     * These two codes only need to differ from each other, since onSuccess tells the two responses
     * apart by them.
     */
    private static final int DETAIL_REQUEST = 0x111;
    private static final int FAVORITE_REQUEST = 0x112;

    public TopicCorrectionPresenter(EncyclopediasContract.EncyclopediasView view) {
        super(view);
    }

    @Override
    public List<MenuEntity> getMenuItems() {
        List<MenuEntity> items = new ArrayList<MenuEntity>();
        // A new one-entry list is built on each call, pairing R.string.btn_error with a fixed
        // label.
        items.add(new MenuEntity(R.string.btn_error, "纠错"));
        return items;
    }

    /**
     * 根据知识百科id查询知识百科详情
     *
     * @param topicId 知识百科id
     */
    @Override
    public void loadTopic(long topicId) {
        JSONObject params = getParams();
        params.put("topicId", topicId);
        // Unlike the favorite call, this request shows its own loading indicator.
        request(getApiService().getKnowledgeDetail(params))
                .setRequestCode(DETAIL_REQUEST)
                .setShowLoading(true)
                .request(this);

    }

    /**
     * 提交收藏
     */
    @Override
    public void submitFavorite(long infoId, boolean isFavorite) {
        // The dialog is opened here, and the request's own loader is turned off below.
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", infoId);
        // resourceType is fixed at 1 for favorites here.
        params.put("resourceType", 1);
        params.put("isFavorite", isFavorite);

        request(getApiService().favorite(params))
                .setRequestCode(FAVORITE_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int workId, String message) {
        // A code not listed is ignored.
        switch (workId) {
            case DETAIL_REQUEST:
                view.showDetail((TopicEntity) data);
                break;
            case FAVORITE_REQUEST: {
                FavoriteEntity favorite = (FavoriteEntity) data;
                // Only the returned favoriteCnt is passed on, so the view gets neither the
                // resource id nor the favorite state.
                view.updateFavoriteCount(favorite.getFavoriteCnt());
                break;
            }
        }
    }

    @Override
    public void onError(String message, int workId) {
        // There is no per-code branching, so a detail failure and a favorite failure both just
        // show the message.
        view.showMessage(message);
    }
}
