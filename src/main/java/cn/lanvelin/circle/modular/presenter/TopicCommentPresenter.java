/*
 * Backs the screen behind InformationContract. It loads a detail by topicId, pages its replies 10
 * at a time, and submits replies, praise, favorites and reports. Each request is tagged with a
 * code that onSuccess and onError switch on to pick the view call. pageNum is the only mutable
 * state: loadTopic resets it, loadComments sends it, and a successful reply page advances it.
 * Praise and favorite store no flag of their own, so the view gets values taken from the returned
 * entities.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.InformationContract;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯评论Presenter
 */
public class TopicCommentPresenter extends BasePresenter<InformationContract.InformationView> implements InformationContract.InformationPresenter {
    //资讯详情请求
    private static final int DETAIL_REQUEST = 0x111;
    //评论数据请求
    private static final int COMMENT_LIST_REQUEST = 0x112;
    private static final int PRAISE_UNUSED_REQUEST = 0x113;
    //评论提交数据请求
    private static final int COMMENT_SUBMIT_REQUEST = 0x114;
    //点赞数据请求
    private static final int PRAISE_REQUEST = 0x115;
    //收藏数据请求
    private static final int FAVORITE_REQUEST = 0x116;
    //举报数据请求
    private static final int REPORT_REQUEST = 0x117;
    /**
     * 当前页
     */
    private int pageNum = 1;

    /**
     * The view goes to BasePresenter, and each view call below reaches it through the inherited
     * view field.
     */
    public TopicCommentPresenter(InformationContract.InformationView view) {
        super(view);
    }

    @Override
    public List<MenuEntity> getMenuItems() {
        List<MenuEntity> items = new ArrayList<MenuEntity>();
        // A new one-entry list is built on each call, pairing R.string.btn_report with a fixed
        // label.
        items.add(new MenuEntity(R.string.btn_report, "举报"));
        return items;
    }

    /**
     * 加载资讯详情
     *
     * @param topicId id
     */
    @Override
    public void loadTopic(long topicId) {
        // The reset makes the next loadComments request the first reply page.
        pageNum = 1;
        JSONObject params = getParams();
        params.put("topicId", topicId);
        request(getApiService().getNewsDetail(params))
                .setRequestCode(DETAIL_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * 加载评论列表
     *
     * @param topicId id
     */
    @Override
    public void loadComments(long topicId) {
        JSONObject params = getParams();
        // Detail and reply requests send the id under topicId, while the submit calls send it as
        // resourceId.
        params.put("topicId", topicId);
        params.put("pageSize", "10");
        params.put("pageNum", pageNum);
        // The loader shows only while pageNum is 1, and reply errors and empty hints are left to
        // onError.
        request(getApiService().getNewsReplies(params))
                .setRequestCode(COMMENT_LIST_REQUEST)
                .setShowLoading(pageNum < 2)
                .setShowEmptyHint(false)
                .setShowErrorMessage(false)
                .request(this);
    }


    /**
     * 提交评论
     */
    @Override
    public void submitComment(long infoId, String dynamicsContent) {
        // When StringUtil.isEmpty reports the text empty, only a prompt is shown and no request
        // starts.
        if (StringUtil.isEmpty(dynamicsContent)) {
            view.showMessage("请输入评论内容");
        } else {
            view.showLoadingDialog("提交数据中...");
            JSONObject params = getParams();
            params.put("resourceId", infoId);
            params.put("dynamicsContent", dynamicsContent);

            // The reply text goes under dynamicsContent, and the response is expected to be a
            // DynamicEntity in onSuccess.
            request(getApiService().addNewsReply(params))
                    .setRequestCode(COMMENT_SUBMIT_REQUEST)
                    .setShowLoading(false)
                    .request(this);
        }
    }

    /**
     * 提交点赞
     */
    @Override
    public void submitPraise(long infoId, boolean isPraise, int resourceType) {
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", infoId);
        // The caller chooses resourceType for praise.
        params.put("resourceType", resourceType);
        params.put("isPraise", isPraise);

        request(getApiService().praiseUser(params))
                .setRequestCode(PRAISE_REQUEST)
                .setShowLoading(false)
                .request(this);

    }

    /**
     * 提交收藏
     */
    @Override
    public void submitFavorite(long infoId, boolean isFavorite) {
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", infoId);
        // Favorites here always send resourceType 1.
        params.put("resourceType", 1);
        params.put("isFavorite", isFavorite);

        request(getApiService().favorite(params))
                .setRequestCode(FAVORITE_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    @Override
    public void submitReport(long infoId, int resourceType) {
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", infoId);
        params.put("resourceType", resourceType);

        // The caller chooses resourceType for reports.
        request(getApiService().reportUser(params))
                .setRequestCode(REPORT_REQUEST)
                .setShowLoading(false)
                .request(this);

    }

    @Override
    public <T> void onSuccess(T data, int workId, String message) {
        // Each case casts data to that request's payload type, and a code not listed is ignored.
        switch (workId) {
            case DETAIL_REQUEST:
                view.showDetail((TopicEntity) data);
                break;
            case COMMENT_LIST_REQUEST:
                // The flag is false for page 1 and true after it. pageNum 1 passes false and
                // becomes 2, and the next page passes true and becomes 3.
                view.showComments((List<DynamicEntity>) data, pageNum > 1);
                pageNum++;
                break;
            case PRAISE_REQUEST: {
                PraiseEntity praise = (PraiseEntity) data;
                // The boolean comes from the returned resourceType: 1 gives false, and any other
                // value, such as 2, gives true.
                view.onPraiseResult(praise.getResourceType() != 1, praise.getResourceId(), praise.getPraiseCnt());
                break;
            }
            case FAVORITE_REQUEST: {
                FavoriteEntity favorite = (FavoriteEntity) data;
                // Only resourceId and favoriteCnt from the response reach the view.
                view.onCollectionResult(favorite.getResourceId(), favorite.getFavoriteCnt());
                break;
            }
            case COMMENT_SUBMIT_REQUEST: {
                view.onCommentSuccess((DynamicEntity) data);
                break;
            }
            case REPORT_REQUEST: {
                view.showReportSuccess();
                break;
            }

        }
    }

    @Override
    public void onError(String message, int workId) {
        // Detail and reply-list failures get their own handling, and all other codes show the
        // message.
        switch (workId) {
            case DETAIL_REQUEST:
                // An exact match on one of three fixed failure texts shows the network error view.
                // Any other detail failure shows the empty view plus the message.
                if ("请求失败".equals(message) || "网络连接错误".equals(message) || "账户在其它设备登录".equals(message)) {
                    view.showNetworkError();
                } else {
                    view.showEmptyView();
                    view.showMessage(message);
                }
                break;
            case COMMENT_LIST_REQUEST:
                // pageNum is not advanced on failure, so the next loadComments retries the same
                // page.
                view.onCommentsLoadFailed();
                break;
            default:
                view.showMessage(message);
                break;
        }
    }
}
