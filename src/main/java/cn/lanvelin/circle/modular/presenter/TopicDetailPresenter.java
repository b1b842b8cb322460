/*
 * Backs the screen behind DetailProblemContract. It loads a topic's detail and its paged answer
 * list, and submits praise, favorites and reports. Each request carries a code that onSuccess and
 * onError switch on to choose the view call. pageNum is reset by loadTopic, sent by loadComments,
 * and advanced only after an answer page succeeds. For praise and favorite, the view gets the
 * resource id and count from the returned entity, with a boolean derived from its resourceType.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.DetailProblemContract;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The request codes below must stay distinct within this class, since the callbacks route
 * responses only by them.
 */
public class TopicDetailPresenter extends BasePresenter<DetailProblemContract.View> implements DetailProblemContract.Presenter {
    //详情请求
    private static final int DETAIL_REQUEST = 0x111;
    //评论数据请求
    private static final int COMMENT_LIST_REQUEST = 0x112;
    //点赞数据请求
    private static final int PRAISE_REQUEST = 0x113;
    //举报数据请求
    private static final int REPORT_REQUEST = 0x115;
    //收藏数据请求
    private static final int FAVORITE_REQUEST = 0x116;
    /**
     * loadTopic stores the id here and sends it, while loadComments and the submit methods use
     * their own id arguments.
     */
    private long topicId;
    /**
     * 当前页
     */
    private int pageNum = 1;

    public TopicDetailPresenter(DetailProblemContract.View view) {
        super(view);
    }

    @Override
    public List<MenuEntity> getMenuItems() {
        List<MenuEntity> items = new ArrayList<MenuEntity>();
        items.add(new MenuEntity(R.string.btn_error, "举报"));
        return items;
    }

    /**
     * 加载帖子详情
     *
     * @param topicId 帖子id
     */
    @Override
    public void loadTopic(long topicId) {
        //每次加载详情的时候都把当前页重置为1
        this.topicId=topicId;
        // The reset makes the next loadComments start from the first answer page.
        pageNum = 1;
        JSONObject params = getParams();
        params.put("topicId", this.topicId);
        request(getApiService().getQuestionDetail(params))
                .setRequestCode(DETAIL_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * 加载评论列表
     *
     * @param topicId 帖子id
     */
    @Override
    public void loadComments(long topicId) {
        JSONObject params = getParams();
        // Answers are fetched 10 per page, with the topic id sent under topicId.
        params.put("topicId", topicId);
        params.put("pageSize", "10");
        params.put("pageNum", pageNum);
        // The loader shows only for page 1, and answer-list errors and empty hints are left to
        // onError.
        request(getApiService().getAnswerList(params))
                .setRequestCode(COMMENT_LIST_REQUEST)
                .setShowLoading(pageNum <= 1)
                .setShowEmptyHint(false)
                .setShowErrorMessage(false)
                .request(this);
    }

    /**
     * 提交点赞
     *
     * @param topicId      动态id
     * @param isPraise     点赞或取消赞
     * @param resourceType 资源类型
     */
    @Override
    public void submitPraise(long topicId, boolean isPraise, int resourceType) {
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", topicId);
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
    public void submitFavorite(long topicId, boolean isFavorite, int resourceType) {
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", topicId);
        // The caller chooses resourceType for favorites too.
        params.put("resourceType", resourceType);
        params.put("isFavorite", isFavorite);
        request(getApiService().favorite(params))
                .setRequestCode(FAVORITE_REQUEST)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * 提交举报
     */
    @Override
    public void submitReport(long topicId, int resourceType) {
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", topicId);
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
                view.showTopicDetail((TopicEntity) data);
                break;
            case COMMENT_LIST_REQUEST:
                // The answer page is passed as a raw List, with a flag that is false for page 1
                // and true after it. pageNum 1 passes false and becomes 2, and the next page
                // passes true and becomes 3.
                view.showAnswers((List) data, pageNum > 1);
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
                // This uses the same rule as praise: favorite resourceType 1 gives false and any
                // other value gives true, alongside the id and favoriteCnt.
                view.onFavoriteResult(favorite.getResourceType() != 1, favorite.getResourceId(), favorite.getFavoriteCnt());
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
        // Detail and answer-list failures have their own branches, and praise, favorite and report
        // failures show the message.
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
                // pageNum stays unchanged, so the next loadComments asks for the same page.
                view.onCommentsLoadFailed();
                break;
            default:
                view.showMessage(message);
                break;
        }
    }
}
