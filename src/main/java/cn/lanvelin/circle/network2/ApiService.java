package cn.lanvelin.circle.network2;

import b.a.y;

import c.MultipartBody;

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
     * Every call here is a POST. A JSONObject argument is sent as the request body, and the
     * declared result type decides how the response is read. sendSms, findUser and register return
     * the response as a String.
     */
    @POST("common/sendSms")
    y<String> sendSms(@Body JSONObject ob);

    @POST("user/findUser")
    y<String> findUser(@Body JSONObject ob);

    @POST("user/register")
    y<String> register(@Body JSONObject ob);

    /**
     * The password, third-party, SMS and auto login calls all return LoginEntity, so a change to
     * that entity affects each of them.
     */
    @POST("user/login")
    y<LoginEntity> login(@Body JSONObject ob);

    @POST("user/thirdLogin")
    y<LoginEntity> thirdPartyLogin(@Body JSONObject ob);

    @POST("user/smsLogin")
    y<LoginEntity> smsLogin(@Body JSONObject ob);

    @POST("user/autologin")
    y<LoginEntity> autoLogin(@Body JSONObject ob);

    @POST("label/list")
    y<List<LabelEntity>> getLabelList(@Body JSONObject ob);

    @POST("user/me")
    y<UserInfoEntity> getCurrentUser(@Body JSONObject ob);

    @POST("user/changePwd")
    y<String> changePassword(@Body JSONObject ob);

    @POST("user/getUserProfile")
    y<UserInfoEntity> getUserProfile(@Body JSONObject ob);

    @POST("user/modify")
    y<String> modifyUser(@Body JSONObject ob);

    @POST("user/auth")
    y<String> authenticateUser(@Body JSONObject ob);

    @POST("user/lastAuthInfo")
    y<UserAuthInfoEntity> getLastAuthInfo(@Body JSONObject ob);

    /**
     * Multipart upload of a single part. The field name, filename and media type all come from the
     * MultipartBody.Part that the caller builds.
     */
    @Multipart
    @POST("common/uploadImg")
    y<String> uploadImage(@Part MultipartBody.Part part);

    /**
     * Takes no arguments, so the request carries nothing from the caller. The same path is
     * declared again as getHomeTabCategories, which reads the response into TabCategoryEntity.
     */
    @POST("home/category")
    y<ReleaseCategoryEntity> getHomeCategories();

    @POST("home/addUserCategory")
    y<TabCategoryEntity> addUserCategory(@Body JSONObject ob);

    @POST("home/hotnews")
    y<HomeNewsEntity> getHotNews(@Body JSONObject ob);

    /**
     * Same path as getHomeCategories. Only the type the response is read into differs.
     */
    @POST("home/category")
    y<TabCategoryEntity> getHomeTabCategories();

    @POST("msg/getMsgList")
    y<List<ItemMessageEntity>> getMessageList(@Body JSONObject ob);

    @POST("msg/deleteMsg")
    y<String> deleteMessage(@Body JSONObject ob);

    @POST("news/list")
    y<List<ItemNewsEntity>> getNewsList(@Body JSONObject ob);

    @POST("news/detail")
    y<TopicEntity> getNewsDetail(@Body JSONObject ob);

    @POST("news/add")
    y<TopicEntity> addNews(@Body JSONObject ob);

    /**
     * search/topic is declared twice: here the response is read as ItemNewsEntity items, and in
     * searchTopics as TopicEntity items.
     */
    @POST("search/topic")
    y<List<ItemNewsEntity>> searchNews(@Body JSONObject ob);

    @POST("search/topic")
    y<List<TopicEntity>> searchTopics(@Body JSONObject ob);

    @POST("news/replyList")
    y<List<DynamicEntity>> getNewsReplies(@Body JSONObject ob);

    @POST("news/addReply")
    y<DynamicEntity> addNewsReply(@Body JSONObject ob);

    @POST("qa/question/list")
    y<List<ItemQuestionEntity>> getQuestionList(@Body JSONObject ob);

    @POST("qa/question/add")
    y<TopicEntity> addQuestion(@Body JSONObject ob);

    @POST("qa/question/detail")
    y<TopicEntity> getQuestionDetail(@Body JSONObject ob);

    @POST("qa/answer/list")
    y<List<DynamicEntity>> getAnswerList(@Body JSONObject ob);

    @POST("qa/answer/add")
    y<String> addAnswer(@Body JSONObject ob);

    @POST("qa/hotAnswers")
    y<List<ItemResponseEntity>> getHotAnswers(@Body JSONObject ob);

    @POST("fav/favorite")
    y<FavoriteEntity> favorite(@Body JSONObject ob);

    @POST("fav/myFavList")
    y<List<ItemCollectionEntity>> getFavoriteList(@Body JSONObject ob);

    /**
     * baike/category is also declared as getKnowledgeCategories, which reads the response as
     * ReleaseCategoryEntity items.
     */
    @POST("baike/category")
    y<List<KnowledgeClassEntity>> getKnowledgeClasses(@Body JSONObject ob);

    @POST("baike/category")
    y<List<ReleaseCategoryEntity>> getKnowledgeCategories(@Body JSONObject ob);

    @POST("baike/detail")
    y<TopicEntity> getKnowledgeDetail(@Body JSONObject ob);

    @POST("baike/add")
    y<TopicEntity> addKnowledgeEntry(@Body JSONObject ob);

    /**
     * baike/newAdd is a separate path from baike/add. It returns a String, while addKnowledgeEntry
     * returns TopicEntity.
     */
    @POST("baike/newAdd")
    y<String> addNewKnowledge(@Body JSONObject ob);

    @POST("baike/list")
    y<List<KnowledgeContentEntity>> getKnowledgeList(@Body JSONObject ob);

    @POST("activity/all")
    y<List<ItemDynamicEntity>> getAllActivities(@Body JSONObject ob);

    @POST("activity/mine")
    y<List<ItemDynamicEntity>> getMyActivities(@Body JSONObject ob);

    @POST("user/praise")
    y<PraiseEntity> praiseUser(@Body JSONObject ob);

    @POST("user/attent")
    y<AttentionEntity> attentUser(@Body JSONObject ob);

    @POST("user/attentionList")
    y<List<ItemFollowEntity>> getAttentionList(@Body JSONObject ob);

    /**
     * activity/detail is declared twice with the same return type. getActivityInfo sends to this
     * same path.
     */
    @POST("activity/detail")
    y<DynamicEntity> getActivityDetail(@Body JSONObject ob);

    @POST("user/report")
    y<String> reportUser(@Body JSONObject ob);

    @POST("activity/specifiedMine")
    y<List<ItemDynamicEntity>> getSpecifiedActivities(@Body JSONObject ob);

    @POST("activity/delete")
    y<String> deleteActivity(@Body JSONObject ob);

    @POST("activity/replyList")
    y<List<DynamicEntity>> getActivityReplies(@Body JSONObject ob);

    @POST("activity/add")
    y<DynamicEntity> addActivity(@Body JSONObject ob);

    @POST("activity/detail")
    y<DynamicEntity> getActivityInfo(@Body JSONObject ob);

    @POST("qa/answer/specifiedList")
    y<List<ItemResponseEntity>> getSpecifiedAnswers(@Body JSONObject ob);

    @POST("qa/question/delete")
    y<String> deleteQuestion(@Body JSONObject ob);

    @POST("qa/answer/replyList")
    y<List<DynamicEntity>> getAnswerReplies(@Body JSONObject ob);

    @POST("qa/answer/addReply")
    y<DynamicEntity> addAnswerReply(@Body JSONObject ob);

    @POST("feedback/feedbackType")
    y<List<FeedbackCatoryEntity>> getFeedbackTypes(@Body JSONObject ob);

    @POST("feedback/add")
    y<String> addFeedback(@Body JSONObject ob);

    @POST("supplyd/list")
    y<List<ItemSupplyAndDemandEntity>> getSupplyList(@Body JSONObject ob);

    @POST("supplyd/detail")
    y<TopicEntity> getSupplyDetail(@Body JSONObject ob);

    @POST("supplyd/replyList")
    y<List<DynamicEntity>> getSupplyReplies(@Body JSONObject ob);

    @POST("user/famousUser")
    y<List<ItemFollowEntity>> getFamousUsers(@Body JSONObject ob);

    @POST("supplyd/add")
    y<TopicEntity> addSupply(@Body JSONObject ob);

    @POST("supplyd/addReply")
    y<DynamicEntity> addSupplyReply(@Body JSONObject ob);
}
