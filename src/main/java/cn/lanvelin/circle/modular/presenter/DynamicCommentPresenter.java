/*
 * Drives a dynamic's detail screen. It sends the detail, paged comment list, praise, comment,
 * favorite and report requests through the base presenter's request builder, and tags each request
 * with a code. The response comes back in onSuccess or onError, which switch on that code to pick
 * the view call. pageNum is state shared between loadComments and onSuccess: loadDetail resets it
 * to 1, a successful comment page advances it, and a failed page leaves it as it was. praiseFlag
 * and favoriteFlag are stored when a praise or favorite is submitted and are handed to the view
 * when that request succeeds.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.DynamicContract;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;
import cn.lanvelin.circle.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The request codes below must stay distinct within this class, since onSuccess and onError tell
 * responses apart only by them.
 */
public class DynamicCommentPresenter extends BasePresenter<DynamicContract.View> implements DynamicContract.Presenter {
    //详情请求
    private static final int DETAIL_REQUEST = 0x111;
    //评论数据请求
    private static final int COMMENT_LIST_REQUEST = 0x112;
    //点赞数据请求
    private static final int PRAISE_REQUEST = 0x113;
    //评论数据请求
    private static final int COMMENT_SUBMIT_REQUEST = 0x115;
    //收藏数据请求
    private static final int FAVORITE_REQUEST = 0x116;
    //举报数据请求
    private static final int REPORT_REQUEST = 0x117;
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

    /**
     * The view goes to BasePresenter, and every view call below goes through the inherited view
     * field.
     */
    public DynamicCommentPresenter(DynamicContract.View view) {
        super(view);
    }

    @Override
    public List<MenuEntity> getMenuItems() {
        // A new list is built on each call, holding one entry that pairs the R.string.btn_error
        // resource with a fixed label.
        List<MenuEntity> items = new ArrayList<MenuEntity>();
        items.add(new MenuEntity(R.string.btn_error, "举报"));
        return items;
    }

    /**
     * 加载动态详情
     *
     * @param dynamicsId 动态id
     */
    @Override
    public void loadDetail(long dynamicsId) {
        //每次加载详情的时候都把当前页重置为1
        pageNum = 1;
        JSONObject params = getParams();
        // The detail call sends the id under dynamicsId, while the comment, praise, favorite and
        // report calls send it as resourceId.
        params.put("dynamicsId", dynamicsId);
        // The request's loading indicator is off for the detail, and failures go to onError's
        // DETAIL_REQUEST branch.
        request(getApiService().getActivityDetail(params))
                .setRequestCode(DETAIL_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * 加载评论列表
     *
     * @param dynamicsId 动态id
     */
    @Override
    public void loadComments(long dynamicsId) {
        // Comments are fetched 10 per page; pageNum advances only after a page succeeds.
        JSONObject params = getParams();
        params.put("resourceId", dynamicsId);
        // pageSize goes as the string "10" while pageNum goes as an int.
        params.put("pageSize", "10");
        params.put("pageNum", pageNum);
        // The loader shows only for page 1, and later pages such as 2 or 3 load without it. Empty
        // hints and error messages are suppressed, so failures are left to onError's
        // COMMENT_LIST_REQUEST branch.
        request(getApiService().getActivityReplies(params))
                .setRequestCode(COMMENT_LIST_REQUEST)
                .setShowLoading(pageNum < 2)
                .setShowEmptyHint(false)
                .setShowErrorMessage(false)
                .request(this);
    }

    /**
     * 点赞或取消赞
     *
     * @param dynamicsId 动态id
     * @param flag       点赞或取消赞
     * @param praiseFlag 标记是点赞还是取消赞，以便成功时方便操作
     */
    @Override
    public void submitPraise(long dynamicsId, boolean flag, boolean praiseFlag) {
        // The presenter opens its own dialog here and turns the request's loading option off
        // below.
        view.showLoadingDialog("提交数据中...");
        // This is the flag onSuccess passes to updatePraise. The separate flag argument is what
        // the server receives as isPraise.
        this.praiseFlag = praiseFlag;
        JSONObject params = getParams();
        params.put("resourceId", dynamicsId);
        // resourceType is fixed at 2 for praise and favorite in this presenter.
        params.put("resourceType", 2);
        params.put("isPraise", flag);
        request(getApiService().praiseUser(params))
                .setRequestCode(PRAISE_REQUEST)
                .setShowLoading(false)
                .request(this);
    }


    /**
     * 提交评论
     *
     * @param dynamicsId      动态id
     * @param dynamicsContent 评论内容
     */
    @Override
    public void submitComment(long dynamicsId, String dynamicsContent) {
        // When StringUtil.isEmpty reports the content empty, only a prompt is shown, and neither
        // the dialog nor a request starts.
        if (StringUtil.isEmpty(dynamicsContent)) {
            view.showMessage("请输入评论内容");
        } else {
            view.showLoadingDialog("提交数据中...");
            JSONObject params = getParams();
            params.put("resourceId", dynamicsId);
            params.put("dynamicsContent", dynamicsContent);

            request(getApiService().addActivity(params))
                    .setRequestCode(COMMENT_SUBMIT_REQUEST)
                    .setShowLoading(false)
                    .request(this);
        }
    }

    /**
     * 收藏和取消收藏
     *
     * @param dynamicsId   动态id
     * @param flag         收藏或取消收藏
     * @param favoriteFlag 收藏或取消
     */
    @Override
    public void submitFavorite(long dynamicsId, boolean flag, boolean favoriteFlag) {
        view.showLoadingDialog("提交数据中...");
        // This is kept for onSuccess, which passes it to updateFavorite along with the returned
        // FavoriteEntity.
        this.favoriteFlag = favoriteFlag;
        JSONObject params = getParams();
        params.put("resourceId", dynamicsId);
        params.put("resourceType", 2);
        params.put("isFavorite", flag);

        request(getApiService().favorite(params))
                .setRequestCode(FAVORITE_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    @Override
    public void submitReport(long dynamicsId, int resourceType) {
        // Unlike praise and favorite, the caller chooses resourceType here.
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
        // Each case casts data to the type that request returns, and a code not listed is ignored.
        switch (workId) {
            case DETAIL_REQUEST:
                view.showDynamic((DynamicEntity) data);
                break;
            case COMMENT_LIST_REQUEST:
                // The second argument is false for the first page and true after it. With pageNum
                // 1 it passes false and pageNum becomes 2. The next page passes true and pageNum
                // becomes 3.
                view.showDynamicList((List<DynamicEntity>) data, pageNum > 1);
                pageNum++;
                break;
            case COMMENT_SUBMIT_REQUEST: {
                // The response data is not passed to the view.
                view.onCommentSubmitted();
                break;
            }
            case PRAISE_REQUEST: {
                PraiseEntity praise = (PraiseEntity) data;
                view.updatePraise(praiseFlag, praise);
                break;
            }
            case FAVORITE_REQUEST: {
                FavoriteEntity favorite = (FavoriteEntity) data;
                view.updateFavorite(favoriteFlag, favorite);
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
        // Only detail and comment-list failures get their own handling. Praise, comment submit,
        // favorite and report failures just show the message.
        switch (workId) {
            case DETAIL_REQUEST:
                // Three fixed failure texts switch the screen to the network error view. The test
                // is exact string equality, so any other wording shows the empty view plus the
                // message.
                if ("请求失败".equals(message) || "网络连接错误".equals(message) || "账户在其它设备登录".equals(message)) {
                    view.showNetworkError();
                } else {
                    view.showEmptyView();
                    view.showMessage(message);
                }
                break;
            case COMMENT_LIST_REQUEST:
                // pageNum is not advanced on failure, so the next loadComments asks for the same
                // page again.
                view.onCommentsLoadFailed();
                break;

            default:
                view.showMessage(message);
                break;
        }
    }
}
