/*
 * Declares the server's endpoints as Retrofit methods: each POSTs to a path relative to the base
 * URL set in RetrofitClient and returns an RxJava 2 Observable. Most calls send a fastjson
 * JSONObject as the request body, and the converter installed on the Retrofit instance serializes
 * it and turns the reply into the declared type. Retrofit's RxJava 2 adapter sends the request
 * only on subscription, and each new subscription makes a new call. Proxies come from
 * RetrofitClient.create, which uses a progress-reporting client when a listener is given.
 */
package cn.lanvelin.circle.network2;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import cn.lanvelin.circle.modular.entity.AttentionEntity;
import cn.lanvelin.circle.modular.entity.DynamicEntity;
import cn.lanvelin.circle.modular.entity.FavoriteEntity;
import cn.lanvelin.circle.modular.entity.FeedbackCatoryEntity;
import cn.lanvelin.circle.modular.entity.HomeNewsEntity;
import cn.lanvelin.circle.modular.entity.ItemCollectionEntity;
import cn.lanvelin.circle.modular.entity.ItemDynamicEntity;
import cn.lanvelin.circle.modular.entity.ItemFollowEntity;
import cn.lanvelin.circle.modular.entity.ItemMessageEntity;
import cn.lanvelin.circle.modular.entity.ItemNewsEntity;
import cn.lanvelin.circle.modular.entity.ItemQuestionEntity;
import cn.lanvelin.circle.modular.entity.ItemResponseEntity;
import cn.lanvelin.circle.modular.entity.ItemSupplyAndDemandEntity;
import cn.lanvelin.circle.modular.entity.KnowledgeClassEntity;
import cn.lanvelin.circle.modular.entity.KnowledgeContentEntity;
import cn.lanvelin.circle.modular.entity.LabelEntity;
import cn.lanvelin.circle.modular.entity.LoginEntity;
import cn.lanvelin.circle.modular.entity.PraiseEntity;
import cn.lanvelin.circle.modular.entity.ReleaseCategoryEntity;
import cn.lanvelin.circle.modular.entity.TabCategoryEntity;
import cn.lanvelin.circle.modular.entity.TopicEntity;
import cn.lanvelin.circle.modular.entity.UserAuthInfoEntity;
import cn.lanvelin.circle.modular.entity.UserInfoEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 后台接口定义
 */
public interface ApiService {

    /**
     * For calls declared as Observable<String>, no entity class is bound to the reply; the
     * converter is asked for a String.
     */
    @POST("common/sendSms")
    Observable<String> sendSms(@Body JSONObject ob);

    @POST("user/findUser")
    Observable<String> findUser(@Body JSONObject ob);

    @POST("user/register")
    Observable<String> register(@Body JSONObject ob);

    /**
     * The four login calls share the LoginEntity result, so one handler can process any of them;
     * they differ only in path and in what the JSONObject carries.
     */
    @POST("user/login")
    Observable<LoginEntity> login(@Body JSONObject ob);

    @POST("user/thirdLogin")
    Observable<LoginEntity> thirdPartyLogin(@Body JSONObject ob);

    @POST("user/smsLogin")
    Observable<LoginEntity> smsLogin(@Body JSONObject ob);

    @POST("user/autologin")
    Observable<LoginEntity> autoLogin(@Body JSONObject ob);

    /**
     * Retrofit passes the full generic type, List of LabelEntity here, to the converter, so the
     * element class is known when decoding list replies.
     */
    @POST("label/list")
    Observable<List<LabelEntity>> getLabelList(@Body JSONObject ob);

    @POST("user/me")
    Observable<UserInfoEntity> getCurrentUser(@Body JSONObject ob);

    @POST("user/changePwd")
    Observable<String> changePassword(@Body JSONObject ob);

    @POST("user/getUserProfile")
    Observable<UserInfoEntity> getUserProfile(@Body JSONObject ob);

    @POST("user/modify")
    Observable<String> modifyUser(@Body JSONObject ob);

    @POST("user/auth")
    Observable<String> authenticateUser(@Body JSONObject ob);

    @POST("user/lastAuthInfo")
    Observable<UserAuthInfoEntity> getLastAuthInfo(@Body JSONObject ob);

    /**
     * Multipart request: the caller builds the single MultipartBody.Part, and no JSON body is
     * sent. Create the proxy with a progress listener to have this upload reported.
     */
    @Multipart
    @POST("common/uploadImg")
    Observable<String> uploadImage(@Part MultipartBody.Part part);

    @POST("home/category")
    Observable<ReleaseCategoryEntity> getHomeCategories();

    @POST("home/addUserCategory")
    Observable<TabCategoryEntity> addUserCategory(@Body JSONObject ob);

    @POST("home/hotnews")
    Observable<HomeNewsEntity> getHotNews(@Body JSONObject ob);

    @POST("home/category")
    Observable<TabCategoryEntity> getHomeTabCategories();

    @POST("msg/getMsgList")
    Observable<List<ItemMessageEntity>> getMessageList(@Body JSONObject ob);

    @POST("msg/deleteMsg")
    Observable<String> deleteMessage(@Body JSONObject ob);

    @POST("news/list")
    Observable<List<ItemNewsEntity>> getNewsList(@Body JSONObject ob);

    @POST("news/detail")
    Observable<TopicEntity> getNewsDetail(@Body JSONObject ob);

    /**
     * Returns the created item as TopicEntity, the same type getNewsDetail decodes, as do
     * addQuestion, addKnowledgeEntry and addSupply.
     */
    @POST("news/add")
    Observable<TopicEntity> addNews(@Body JSONObject ob);

    /**
     * Same path as searchTopics; the two differ only in how the reply list is decoded,
     * ItemNewsEntity items here and TopicEntity items there.
     */
    @POST("search/topic")
    Observable<List<ItemNewsEntity>> searchNews(@Body JSONObject ob);

    @POST("search/topic")
    Observable<List<TopicEntity>> searchTopics(@Body JSONObject ob);

    @POST("news/replyList")
    Observable<List<DynamicEntity>> getNewsReplies(@Body JSONObject ob);

    /**
     * All reply-adding calls (news, answer, supply) decode into DynamicEntity, matching the
     * element type of their reply-list endpoints.
     */
    @POST("news/addReply")
    Observable<DynamicEntity> addNewsReply(@Body JSONObject ob);

    @POST("qa/question/list")
    Observable<List<ItemQuestionEntity>> getQuestionList(@Body JSONObject ob);

    @POST("qa/question/add")
    Observable<TopicEntity> addQuestion(@Body JSONObject ob);

    @POST("qa/question/detail")
    Observable<TopicEntity> getQuestionDetail(@Body JSONObject ob);

    @POST("qa/answer/list")
    Observable<List<DynamicEntity>> getAnswerList(@Body JSONObject ob);

    @POST("qa/answer/add")
    Observable<String> addAnswer(@Body JSONObject ob);

    @POST("qa/hotAnswers")
    Observable<List<ItemResponseEntity>> getHotAnswers(@Body JSONObject ob);

    @POST("fav/favorite")
    Observable<FavoriteEntity> favorite(@Body JSONObject ob);

    @POST("fav/myFavList")
    Observable<List<ItemCollectionEntity>> getFavoriteList(@Body JSONObject ob);

    /**
     * Shares its path with getKnowledgeCategories, which decodes the same reply as a list of
     * ReleaseCategoryEntity.
     */
    @POST("baike/category")
    Observable<List<KnowledgeClassEntity>> getKnowledgeClasses(@Body JSONObject ob);

    @POST("baike/category")
    Observable<List<ReleaseCategoryEntity>> getKnowledgeCategories(@Body JSONObject ob);

    @POST("baike/detail")
    Observable<TopicEntity> getKnowledgeDetail(@Body JSONObject ob);

    @POST("baike/add")
    Observable<TopicEntity> addKnowledgeEntry(@Body JSONObject ob);

    /**
     * Unlike baike/add above, this path's reply is declared as String, not TopicEntity.
     */
    @POST("baike/newAdd")
    Observable<String> addNewKnowledge(@Body JSONObject ob);

    @POST("baike/list")
    Observable<List<KnowledgeContentEntity>> getKnowledgeList(@Body JSONObject ob);

    @POST("activity/all")
    Observable<List<ItemDynamicEntity>> getAllActivities(@Body JSONObject ob);

    @POST("activity/mine")
    Observable<List<ItemDynamicEntity>> getMyActivities(@Body JSONObject ob);

    @POST("user/praise")
    Observable<PraiseEntity> praiseUser(@Body JSONObject ob);

    @POST("user/attent")
    Observable<AttentionEntity> attentUser(@Body JSONObject ob);

    @POST("user/attentionList")
    Observable<List<ItemFollowEntity>> getAttentionList(@Body JSONObject ob);

    /**
     * getActivityInfo further down posts to the same path and decodes into the same DynamicEntity,
     * so the two send the same kind of request.
     */
    @POST("activity/detail")
    Observable<DynamicEntity> getActivityDetail(@Body JSONObject ob);

    @POST("user/report")
    Observable<String> reportUser(@Body JSONObject ob);

    @POST("activity/specifiedMine")
    Observable<List<ItemDynamicEntity>> getSpecifiedActivities(@Body JSONObject ob);

    @POST("activity/delete")
    Observable<String> deleteActivity(@Body JSONObject ob);

    @POST("activity/replyList")
    Observable<List<DynamicEntity>> getActivityReplies(@Body JSONObject ob);

    @POST("activity/add")
    Observable<DynamicEntity> addActivity(@Body JSONObject ob);

    @POST("activity/detail")
    Observable<DynamicEntity> getActivityInfo(@Body JSONObject ob);

    @POST("qa/answer/specifiedList")
    Observable<List<ItemResponseEntity>> getSpecifiedAnswers(@Body JSONObject ob);

    @POST("qa/question/delete")
    Observable<String> deleteQuestion(@Body JSONObject ob);

    @POST("qa/answer/replyList")
    Observable<List<DynamicEntity>> getAnswerReplies(@Body JSONObject ob);

    @POST("qa/answer/addReply")
    Observable<DynamicEntity> addAnswerReply(@Body JSONObject ob);

    @POST("feedback/feedbackType")
    Observable<List<FeedbackCatoryEntity>> getFeedbackTypes(@Body JSONObject ob);

    @POST("feedback/add")
    Observable<String> addFeedback(@Body JSONObject ob);

    @POST("supplyd/list")
    Observable<List<ItemSupplyAndDemandEntity>> getSupplyList(@Body JSONObject ob);

    @POST("supplyd/detail")
    Observable<TopicEntity> getSupplyDetail(@Body JSONObject ob);

    @POST("supplyd/replyList")
    Observable<List<DynamicEntity>> getSupplyReplies(@Body JSONObject ob);

    /**
     * Decodes into ItemFollowEntity, the same item type as getAttentionList, so both lists share
     * one item class.
     */
    @POST("user/famousUser")
    Observable<List<ItemFollowEntity>> getFamousUsers(@Body JSONObject ob);

    @POST("supplyd/add")
    Observable<TopicEntity> addSupply(@Body JSONObject ob);

    @POST("supplyd/addReply")
    Observable<DynamicEntity> addSupplyReply(@Body JSONObject ob);
}
