/*
 * Loads a post's detail and its paged replies, and submits praise, favorite, report and reply
 * actions for that post. loadTopic stores the topic id and resets pageNum to 1, so it must run
 * before loadComments and submitComment, which send the stored id. Each request carries its own
 * code, and onSuccess and onError route replies to view callbacks by that code. The reply page
 * counter advances only after a successful page, so a failed page is requested again on the next
 * call.
 */
package cn.lanvelin.circle.modular.presenter;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BasePresenter;
import cn.lanvelin.circle.modular.contract.TopicContract;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.MenuEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.util.StringUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情
 */

public class SupplyDemandDetailPresenter extends BasePresenter<TopicContract.View> implements TopicContract.Presenter {
    private static final int REQUEST_TOPIC = 0x0111;
    private static final int REQUEST_COMMENTS = 0x0112;
    private static final int REQUEST_PRAISE = 0x0113;
    private static final int REQUEST_COMMENT_SUBMIT = 0x0115;
    private static final int REQUEST_FAVORITE = 0x0116;
    private static final int REQUEST_REPORT = 0x0117;
    /**
     * Set by loadTopic and sent by loadComments and submitComment. It stays 0 until loadTopic
     * runs.
     */
    private long topicId;
    /**
     * Next reply page to fetch. loadTopic resets it to 1 and onSuccess raises it after each reply
     * page.
     */
    private int pageNum = 1;

    public SupplyDemandDetailPresenter(TopicContract.View view) {
        super(view);
    }

    /**
     * 获取菜单
     */
    @Override
    public List<MenuEntity> getMenuItems() {
        // The menu holds a single report entry, pairing a string resource with its label.
        List<MenuEntity> menus = new ArrayList<>();
        menus.add(new MenuEntity(R.string.btn_report, "举报"));
        return menus;
    }

    /**
     * 获取帖子
     */
    @Override
    public void loadTopic(long topicId) {
        this.topicId = topicId;
        pageNum = 1;
        JSONObject params = getParams();
        params.put("topicId", this.topicId);
        request(getApiService().getSupplyDetail(params))
                .setRequestCode(REQUEST_TOPIC)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * 提交赞
     */
    @Override
    public void submitPraise(long id, boolean isPraise, int resourceType) {
        // The request below runs with setShowLoading(false), so this text is the only loading
        // indicator for the submit.
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", id);
        params.put("resourceType", resourceType);
        params.put("isPraise", isPraise);
        request(getApiService().praiseUser(params))
                .setRequestCode(REQUEST_PRAISE)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * 提交收藏
     */
    @Override
    public void submitFavorite(long id, boolean isFavorite, int resourceType) {
        // The loading dialog is opened here because the request itself runs with
        // setShowLoading(false).
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", id);
        params.put("resourceType", resourceType);
        params.put("isFavorite", isFavorite);
        request(getApiService().favorite(params))
                .setRequestCode(REQUEST_FAVORITE)
                .setShowLoading(false)
                .request(this);
    }

    /**
     * 提交评论
     */
    @Override
    public void submitComment(String comment) {
        // Empty reply text shows a prompt and sends nothing.
        if (StringUtil.isEmpty(comment)) {
            view.showMessage("请输入回复内容");
        } else {
            JSONObject params = getParams();
            // The reply is attached to the id stored by loadTopic.
            params.put("resourceId", topicId);
            params.put("dynamicsContent", comment);
            request(getApiService().addSupplyReply(params))
                    .setRequestCode(REQUEST_COMMENT_SUBMIT)
                    .setShowLoading(false)
                    .request(this);
        }
    }

    /**
     * 加载评论列表
     */
    @Override
    public void loadComments(long topicId) {
        JSONObject params = getParams();
        // Sends the id stored by loadTopic along with the current pageNum. pageSize is sent as the
        // string "10".
        params.put("topicId", this.topicId);
        params.put("pageSize", "10");
        params.put("pageNum", pageNum);
        request(getApiService().getSupplyReplies(params))
                .setRequestCode(REQUEST_COMMENTS)
                //第一页需要对loading ui 响应
                .setShowLoading(pageNum <= 1)
                //详情页不提示消息
                .setShowEmptyHint(false)
                .request(this);
    }

    @Override
    public void reportResource(long resourceId, int resourceType) {
        view.showLoadingDialog("提交数据中...");
        JSONObject params = getParams();
        params.put("resourceId", resourceId);
        params.put("resourceType", resourceType);
        request(getApiService().reportUser(params))
                .setRequestCode(REQUEST_REPORT)
                .setShowLoading(false)
                .request(this);
    }

    @Override
    public <T> void onSuccess(T result, int requestCode, String message) {
        switch (requestCode) {
            case REQUEST_TOPIC:
                view.showTopicDetail((TopicEntity) result);
                break;
            case REQUEST_COMMENTS:
                // The second argument is false for page 1 and true for every later page. pageNum
                // advances only here, after a successful page, so each call to loadComments
                // fetches the next page.
                view.showDynamics((List) result,
                        pageNum <= 1 ? false : true);
                pageNum++;
                break;
            case REQUEST_PRAISE:
                PraiseEntity entity = (PraiseEntity) result;
                // A resourceType of 1 maps to false and any other type to true. The id and count
                // are taken from the reply.
                view.updatePraiseState(entity.getResourceType() == 1 ? false : true,
                        entity.getResourceId(),
                        entity.getPraiseCnt());
                break;
            case REQUEST_FAVORITE:
                FavoriteEntity favorite = (FavoriteEntity) result;
                view.updateFavoriteState(favorite.getResourceType() == 1 ? false : true,
                        favorite.getResourceId(),
                        favorite.getFavoriteCnt());
                break;
            case REQUEST_COMMENT_SUBMIT:
                view.onCommentSuccess();
                break;
            case REQUEST_REPORT:
                view.onReportSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        // For the topic request, these three messages show the network-error view. Any other
        // message shows the empty view together with the message.
        if (requestCode == REQUEST_TOPIC) {
            if (!"请求失败".equals(error) && !"网络连接错误".equals(error)
                    && !"账户在其它设备登录".equals(error)) {
                view.showEmptyView();
                view.showMessage(error);
            } else {
                view.showNetworkError();
            }
        } else if (requestCode == REQUEST_COMMENTS) {
            // Comment failures get no message; the comment request also runs with
            // setShowEmptyHint(false).
            view.onCommentsLoadFailed();
        } else {
            // Praise, favorite, reply-submit and report failures only show the error message.
            view.showMessage(error);
        }
    }
}
