/*
 * Backs the screen behind DetailAnswerContract. It loads a dynamic's detail and its paged replies,
 * and submits praise, favorites, replies and reports. Each request carries a code that onSuccess
 * and onError switch on to choose the view call. pageNum is reset by loadDetail, sent by
 * loadComments, and advanced only in onSuccess after a reply page arrives. praiseFlag and
 * favoriteFlag carry the caller's flag from submit time to the success callback, where praise and
 * favorite results are unpacked into resource id and count for the view.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.DetailAnswerContract;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;
import cn.lanvelin.circle.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The request codes below must stay distinct within this class, because the callbacks route
 * responses only by them.
 */
public class DynamicDetailPresenter extends BasePresenter<DetailAnswerContract.DetailAnswerView> implements DetailAnswerContract.DetailAnswerPresenter {
    //详情请求
    private static final int DETAIL_REQUEST = 0x111;
    //评论数据请求
    private static final int COMMENT_LIST_REQUEST = 0x112;
    //点赞数据请求
    private static final int PRAISE_REQUEST = 0x113;
    //收藏数据请求
    private static final int FAVORITE_REQUEST = 0x114;
    //评论数据请求
    private static final int COMMENT_SUBMIT_REQUEST = 0x115;
    //举报数据请求
    private static final int REPORT_REQUEST = 0x116;
    /**
     * 当前页
     */
    private int pageNum = 1;

    /**
     * 收藏状态
     */
    private boolean favoriteFlag;
    /**
     * 点赞状态
     */
    private boolean praiseFlag;

    public DynamicDetailPresenter(DetailAnswerContract.DetailAnswerView view) {
        super(view);
    }

    @Override
    public List<MenuEntity> getMenuItems() {
        // A new one-entry list is built on each call, pairing R.string.btn_error with a fixed
        // label.
        List<MenuEntity> items = new ArrayList<MenuEntity>();
        items.add(new MenuEntity(R.string.btn_error, "举报"));
        return items;
    }

    /**
     * 加载评论
     */
    @Override
    public void loadComments(long dynamicsId) {
        JSONObject params = getParams();
        // Replies are fetched 10 per page, with the current pageNum sent as an int.
        params.put("resourceId", dynamicsId);
        params.put("pageSize", "10");
        params.put("pageNum", pageNum);
        // setShowLoading(pageNum <= 1) shows the loader only for page 1. Errors and empty hints
        // are left to onError's COMMENT_LIST_REQUEST branch.
        request(getApiService().getAnswerReplies(params))
                .setRequestCode(COMMENT_LIST_REQUEST)
                .setShowLoading(pageNum <= 1)
                .setShowEmptyHint(false)
                .setShowErrorMessage(false)
                .request(this);
    }

    /**
     * 提交点赞
     */
    @Override
    public void submitPraise(long dynamicsId, boolean isPraise, boolean praiseFlag) {
        view.showLoadingDialog("提交数据中...");
        // This holds the most recent caller flag, which onSuccess passes to onPraiseResult.
        // isPraise is what goes to the server.
        this.praiseFlag = praiseFlag;
        JSONObject params = getParams();
        params.put("resourceId", dynamicsId);
        // resourceType is fixed at 2 for praise and favorite here.
        params.put("resourceType", 2);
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
    public void submitFavorite(long dynamicsId, boolean isFavorite, boolean favoriteFlag) {
        view.showLoadingDialog("提交数据中...");
        // This is read back in onSuccess and passed to onFavoriteResult.
        this.favoriteFlag = favoriteFlag;
        JSONObject params = getParams();
        params.put("resourceId", dynamicsId);
        params.put("resourceType", 2);
        params.put("isFavorite", isFavorite);
        request(getApiService().favorite(params))
                .setRequestCode(FAVORITE_REQUEST)
                .setShowLoading(false)
                .request(this);
    }


    /**
     * 加载动态详情
     */
    @Override
    public void loadDetail(long dynamicsId) {
        // Resetting to 1 makes the next loadComments start from the first reply page. The detail
        // itself is requested by dynamicsId.
        pageNum = 1;
        JSONObject params = getParams();
        params.put("dynamicsId", dynamicsId);
        request(getApiService().getActivityInfo(params))
                .setRequestCode(DETAIL_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * 提交评论
     */
    @Override
    public void submitComment(long dynamicsId, String content) {
        // An empty content only shows a prompt, and no dialog or request follows.
        if (StringUtil.isEmpty(content)) {
            view.showMessage("请输入评论内容");
        } else {
            view.showLoadingDialog("提交数据中...");
            JSONObject params = getParams();
            params.put("resourceId", dynamicsId);
            params.put("dynamicsContent", content);
            // The reply text goes under dynamicsContent with the dynamic id as resourceId.
            request(getApiService().addAnswerReply(params))
                    .setRequestCode(COMMENT_SUBMIT_REQUEST)
                    .setShowLoading(false)
                    .request(this);
        }
    }

    /**
     * 提交举报
     */
    @Override
    public void submitReport(long dynamicsId, int resourceType) {
        // The caller supplies resourceType for reports.
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", dynamicsId);
        params.put("resourceType", resourceType);
        request(getApiService().reportUser(params))
                .setRequestCode(REPORT_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T data, int workId, String message) {
        // Each case casts data to that request's payload type, and unlisted codes are ignored.
        switch (workId) {
            case DETAIL_REQUEST:
                view.showDynamic((DynamicEntity) data);
                break;
            case COMMENT_LIST_REQUEST:
                // The second argument is false on page 1 and true afterwards. With pageNum 1 it
                // passes false and then sets pageNum to 2, and the next success passes true and
                // sets it to 3.
                view.showDynamicList((List<DynamicEntity>) data, pageNum > 1);
                pageNum++;
                break;
            case COMMENT_SUBMIT_REQUEST: {
                // The reply returned by the server is cast to DynamicEntity and handed to the
                // view.
                view.onCommentSubmitted((DynamicEntity) data);
                break;
            }
            case PRAISE_REQUEST: {
                PraiseEntity praise = (PraiseEntity) data;
                // Only resourceId and praiseCnt from the response reach the view, together with
                // the flag stored at submit time.
                view.onPraiseResult(praiseFlag, praise.getResourceId(), praise.getPraiseCnt());
                break;
            }
            case FAVORITE_REQUEST: {
                FavoriteEntity favorite = (FavoriteEntity) data;
                // Only resourceId and favoriteCnt reach the view, together with the stored
                // favoriteFlag.
                view.onFavoriteResult(favoriteFlag, favorite.getResourceId(), favorite.getFavoriteCnt());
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
        // Detail and reply-list failures have their own branches, and every other code just shows
        // the message.
        switch (workId) {
            case DETAIL_REQUEST:
                // An exact match on one of three fixed failure texts shows the network error view.
                // Any other detail failure shows the empty view and the message.
                if ("请求失败".equals(message) || "网络连接错误".equals(message) || "账户在其它设备登录".equals(message)) {
                    view.showNetworkError();
                } else {
                    view.showEmptyView();
                    view.showMessage(message);
                }
                break;
            case COMMENT_LIST_REQUEST:
                // pageNum stays unchanged here, so a retry requests the same page.
                view.onCommentsLoadFailed();
                break;

            default:
                view.showMessage(message);
                break;
        }
    }
}
