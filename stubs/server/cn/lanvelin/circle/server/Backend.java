/*
 * Answers the app's POST paths from in-memory users, topics, dynamics, messages and images that
 * start empty, with read-only reference data taken from the ref object. handle finds the caller
 * through the token map and dispatches on the path. It returns a results object, a Msg carrying
 * only a prompt, or null for an unknown path. Rejections are thrown as Refused, with http 401 when
 * login is required and 200 otherwise. Every package-level entry point is synchronized on the
 * instance, so the shared maps, lists and id counters are used by one call at a time. SMS codes
 * are printed to standard output and can be read back through smsCode.
 */
package cn.lanvelin.circle.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 后台替身的业务部分：App 的后台（network2/ApiService 的各个 @POST 路径）在这里无法获得，
 * 由它在内存中完成同样的工作。账号、内容、消息都从空开始，只由请求建立；只读的参考数据来自 reference.json。
 * Stands in for the app's backend, which cannot be had here: every reply is computed from what
 * was stored and what the request sent.
 */
final class Backend {

    /** 被拒绝的请求：http 为 401 表示未登录，否则以 status 1 和中文提示应答 */
    static final class Refused extends RuntimeException {
        final int http;

        Refused(int http, String msg) {
            super(msg);
            this.http = http;
        }
    }

    /** 只有提示的应答：results 为空，App 收到 msg */
    static final class Msg {
        final String text;

        Msg(String text) {
            this.text = text;
        }
    }

    /** 用户 */
    static final class User {
        long id;
        String phone = "";
        String pwd;
        String platform;
        String nickName = "";
        String avatar = "";
        String entName = "";
        String position = "";
        int userType = 1;
        JSONObject auth;
        List<String> channels;
        final Set<Long> follows = new LinkedHashSet<>();
    }

    /** 话题：1 资讯 2 百科 3 问题 4 供应 5 需求 */
    static final class Topic {
        long id;
        int type;
        long userId;
        String title;
        String content;
        String cover;
        List<String> files;
        JSONArray labels;
        String categoryId = "";
        String categoryName = "";
        int status;
        int clickCnt;
        int reportCnt;
        long createTime;
        long modTime;
    }

    /** 动态：1 动态 2 回答 3 评论；parentKind 0 无 1 话题 2 动态 */
    static final class Dyn {
        long id;
        int type;
        long userId;
        String content;
        List<String> pics;
        int parentKind;
        long parentId;
        int status;
        int reportCnt;
        long createTime;
    }

    /** 消息：type "1" 系统 "2" 广告 "3" 动态；resourceKind 1 话题 2 动态 3 人 */
    static final class Message {
        long id;
        long toUser;
        String type;
        String content;
        int resourceKind;
        long resourceId;
        long createTime;
        boolean deleted;
    }

    private static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;
    private static final String[] TOPIC_NAMES = {"", "资讯", "百科", "问题", "供应信息", "需求信息"};
    private static final String[] DYN_NAMES = {"", "动态", "回答", "评论"};

    private final JSONObject ref;
    private final String imgUrl;
    private final String htmlUrl;
    private final SecureRandom random = new SecureRandom();

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<Long, Topic> topics = new LinkedHashMap<>();
    private final Map<Long, Dyn> dyns = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** 点赞、收藏记录："用户id:类型:资源id"，按发生顺序 */
    private final Set<String> praises = new LinkedHashSet<>();
    private final Set<String> favorites = new LinkedHashSet<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final List<JSONObject> corrections = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> imageTypes = new HashMap<>();
    private long lastUserId = 10000;
    private long lastTopicId;
    private long lastDynId;
    private long lastMsgId;
    private long lastImgId;

    Backend(JSONObject ref, String imgUrl, String htmlUrl) {
        this.ref = ref;
        this.imgUrl = imgUrl;
        this.htmlUrl = htmlUrl;
    }

    /**
     * 处理一个 POST 路径
     *
     * @param path  相对 base_url 的路径，如 user/login
     * @param req   请求体
     * @param token 请求头 token
     * @return results 对象，或 {@link Msg}；未知路径返回 null
     */
    synchronized Object handle(String path, JSONObject req, String token) {
        User me = userOf(token);
        switch (path) {
            case "common/sendSms":
                return sendSms(req);
            case "user/register":
                return register(req);
            case "user/login":
                return login(req);
            case "user/smsLogin":
                return smsLogin(req);
            case "user/thirdLogin":
                return thirdLogin(req);
            case "user/autologin":
                return autoLogin(req, need(me));
            case "user/findUser":
                return resetPassword(req);
            case "user/changePwd":
                return changePassword(req, need(me));
            case "user/me":
                return userInfo(need(me), me, true);
            case "user/getUserProfile":
                User u = user(req.getString("userId"));
                return userInfo(u, me, u == me);
            case "user/modify":
                return modify(req, need(me));
            case "user/auth":
                return submitAuth(req, need(me));
            case "user/lastAuthInfo":
                return lastAuth(need(me));
            case "user/attent":
                return attent(req, need(me));
            case "user/famousUser":
                return famousUsers(req, me);
            case "user/attentionList":
                return attentionList(req, need(me));
            case "user/praise":
                return praise(req, need(me));
            case "user/report":
                return report(req, need(me));
            case "label/list":
                return copyArray(ref.getJSONObject("labels").getJSONArray(req.getString("type")));
            case "home/category":
                return categories(me);
            case "home/addUserCategory":
                return saveCategories(req, need(me));
            case "home/hotnews":
                return hotNews(req, me);
            case "msg/getMsgList":
                return messageList(req, need(me));
            case "msg/deleteMsg":
                return deleteMessage(req, need(me));
            case "news/list":
                return newsList(req, me);
            case "news/detail":
                return topicDetail(req, me, "资讯不存在", 1);
            case "news/add":
                return topicJson(addTopic(req, need(me), 1), me);
            case "news/replyList":
                return replies(1, topic(req.getLongValue("topicId"), "资讯不存在", 1).id, req, me);
            case "news/addReply":
                return addReply(1, topic(req.getLongValue("resourceId"), "资讯不存在", 1).id, req, need(me));
            case "search/topic":
                return search(req, me);
            case "qa/question/list":
                return questionList(req);
            case "qa/question/add":
                return topicJson(addTopic(req, need(me), 3), me);
            case "qa/question/detail":
                return topicDetail(req, me, "问题不存在", 3);
            case "qa/question/delete":
                return deleteQuestion(req, need(me));
            case "qa/answer/list":
                return answers(req, me);
            case "qa/answer/add":
                return addAnswer(req, need(me));
            case "qa/answer/specifiedList":
                return userAnswers(req, me);
            case "qa/answer/replyList":
                return replies(2, dyn(req.getLongValue("resourceId")).id, req, me);
            case "qa/answer/addReply":
                return addReply(2, dyn(req.getLongValue("resourceId")).id, req, need(me));
            case "qa/hotAnswers":
                return hotAnswers(req);
            case "fav/favorite":
                return favorite(req, need(me));
            case "fav/myFavList":
                return favoriteList(req, need(me));
            case "baike/category":
                return page(copyArray(ref.getJSONArray("baikeCategories")), req);
            case "baike/list":
                return knowledgeList(req);
            case "baike/detail":
                return topicDetail(req, me, "该百科已被移除", 2);
            case "baike/add":
                return topicJson(addTopic(req, need(me), 2), me);
            case "baike/newAdd":
                return correct(req, need(me));
            case "activity/all":
                return dynamicList(req, me, 0);
            case "activity/mine":
                return dynamicList(req, me, need(me).id);
            case "activity/specifiedMine":
                return dynamicList(req, me, user(req.getString("userId")).id);
            case "activity/detail":
                return dynJson(dyn(req.getLongValue("dynamicsId")), me, true);
            case "activity/add":
                return addDynamic(req, need(me));
            case "activity/delete":
                return deleteDynamic(req, need(me));
            case "activity/replyList":
                return replies(2, dyn(req.getLongValue("resourceId")).id, req, me);
            case "feedback/feedbackType":
                return copyArray(ref.getJSONArray("feedbackTypes"));
            case "feedback/add":
                return feedback(req, me);
            case "supplyd/list":
                return supplyList(req);
            case "supplyd/detail":
                return topicDetail(req, me, "供需信息不存在", 4);
            case "supplyd/add":
                return topicJson(addTopic(req, need(me), supplyType(req.getString("topicType"))), me);
            case "supplyd/replyList":
                return replies(1, topic(req.getLongValue("topicId"), "供需信息不存在", 4).id, req, me);
            case "supplyd/addReply":
                return addReply(1, topic(req.getLongValue("resourceId"), "供需信息不存在", 4).id, req, need(me));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 账号

    private Object sendSms(JSONObject req) {
        String phone = phone(req);
        int type = intOf(req, "smsType", 0);
        if (type < 1 || type > 3) {
            throw refuse("短信类型错误");
        }
        User u = userByPhone(phone);
        if (type == 1 && u != null) {
            throw refuse("该手机号已注册");
        }
        if (type != 1 && u == null) {
            throw refuse("该手机号未注册");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.put(phone, new String[]{code, String.valueOf(type), String.valueOf(System.currentTimeMillis())});
        System.out.println("[stub-server] SMS code for " + phone + " (smsType " + type + "): " + code);
        return new Msg("验证码已发送");
    }

    /** 最近一次发给该手机号的验证码（代替短信网关，供测试读取） */
    synchronized String smsCode(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[0];
    }

    private void checkCode(String phone, String code, int type) {
        String[] s = sms.get(phone);
        if (s == null || isEmpty(code) || !s[0].equals(code.trim()) || !s[1].equals(String.valueOf(type))) {
            throw refuse("验证码错误");
        }
        if (System.currentTimeMillis() - Long.parseLong(s[2]) > SMS_VALID_MILLIS) {
            sms.remove(phone);
            throw refuse("验证码已过期，请重新获取");
        }
        sms.remove(phone);
    }

    private Object register(JSONObject req) {
        String phone = phone(req);
        String password = req.getString("password");
        if (isEmpty(password)) {
            throw refuse("请输入密码");
        }
        if (userByPhone(phone) != null) {
            throw refuse("该手机号已注册");
        }
        checkCode(phone, req.getString("smsMsg"), 1);
        User u = newUser();
        u.phone = phone;
        u.pwd = hash(password);
        u.nickName = isEmpty(req.getString("nickName")) ? "用户" + phone.substring(phone.length() - 4) : req.getString("nickName").trim();
        u.entName = text(req, "entName");
        u.position = text(req, "position");
        system(u.id, "欢迎加入，完善个人资料可以让更多人认识你", 3, u.id);
        return new Msg("注册成功");
    }

    private Object login(JSONObject req) {
        User u = userByPhone(phone(req));
        if (u == null) {
            throw refuse("该手机号未注册");
        }
        if (isEmpty(req.getString("password"))) {
            throw refuse("请输入密码");
        }
        if (u.pwd == null || !u.pwd.equals(hash(req.getString("password")))) {
            throw refuse("密码错误");
        }
        return loginEntity(u, true);
    }

    private Object smsLogin(JSONObject req) {
        String phone = phone(req);
        User u = userByPhone(phone);
        if (u == null) {
            throw refuse("该手机号未注册");
        }
        checkCode(phone, req.getString("code"), 3);
        return loginEntity(u, true);
    }

    private Object thirdLogin(JSONObject req) {
        String uid = req.getString("uid");
        String platform = req.getString("platformType");
        if (isEmpty(uid) || isEmpty(platform)) {
            throw refuse("授权信息不完整");
        }
        String key = platform + ":" + uid;
        User u = null;
        for (User x : users.values()) {
            if (key.equals(x.platform)) {
                u = x;
            }
        }
        if (u == null) {
            u = newUser();
            u.platform = key;
            u.userType = 3;
            u.nickName = isEmpty(req.getString("name")) ? "用户" + u.id : req.getString("name");
            u.avatar = text(req, "iconurl");
        }
        return loginEntity(u, true);
    }

    private Object autoLogin(JSONObject req, User me) {
        String userId = req.getString("userId");
        if (!isEmpty(userId) && !userId.equals(String.valueOf(me.id))) {
            throw refuse("用户信息不符");
        }
        return loginEntity(me, false);
    }

    private Object resetPassword(JSONObject req) {
        String phone = phone(req);
        User u = userByPhone(phone);
        if (u == null) {
            throw refuse("该手机号未注册");
        }
        if (isEmpty(req.getString("newPwd"))) {
            throw refuse("请输入新密码");
        }
        checkCode(phone, req.getString("code"), 2);
        u.pwd = hash(req.getString("newPwd"));
        return new Msg("密码重置成功");
    }

    private Object changePassword(JSONObject req, User me) {
        if (me.pwd == null) {
            throw refuse("第三方平台登录的用户，无法修改密码");
        }
        if (!me.pwd.equals(hash(req.getString("oldPassword")))) {
            throw refuse("原密码错误");
        }
        if (isEmpty(req.getString("newPassword"))) {
            throw refuse("请输入新密码");
        }
        me.pwd = hash(req.getString("newPassword"));
        return new Msg("密码修改成功");
    }

    /** 登录结果；replace 为 true 时该用户其它设备上的 token 失效 */
    private JSONObject loginEntity(User u, boolean replace) {
        if (replace) {
            tokens.values().removeAll(Collections.singleton(u.id));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JSONObject o = new JSONObject(true);
        o.put("token", token);
        o.put("loginUser", userInfo(u, u, true));
        return o;
    }

    private Object modify(JSONObject req, User me) {
        if (req.containsKey("nickName")) {
            if (isEmpty(req.getString("nickName"))) {
                throw refuse("昵称不能为空");
            }
            me.nickName = req.getString("nickName").trim();
        }
        if (req.containsKey("userAvatar")) {
            me.avatar = text(req, "userAvatar");
        }
        return new Msg("修改成功");
    }

    private Object submitAuth(JSONObject req, User me) {
        String[] keys = {"userName", "authPhone", "entName", "deptName", "position"};
        String[] names = {"姓名", "手机号码", "公司", "部门", "职位"};
        JSONObject auth = new JSONObject(true);
        for (int i = 0; i < keys.length; i++) {
            if (isEmpty(req.getString(keys[i]))) {
                throw refuse("请填写" + names[i]);
            }
            auth.put(keys[i], req.getString(keys[i]).trim());
        }
        List<String> files = strings(req, "certFileList");
        if (files.isEmpty()) {
            throw refuse("请上传认证材料");
        }
        auth.put("genderType", req.getIntValue("genderType"));
        auth.put("certFileList", files);
        auth.put("status", 2);
        me.auth = auth;
        system(me.id, "您的个人认证信息已提交，正在审核中", 3, me.id);
        return new Msg("提交成功，等待审核");
    }

    private Object lastAuth(User me) {
        JSONObject o = new JSONObject(true);
        String[] keys = {"userName", "authPhone", "entName", "deptName", "position"};
        for (String k : keys) {
            o.put(k, me.auth == null ? "" : me.auth.getString(k));
        }
        o.put("genderType", me.auth == null ? 0 : me.auth.getIntValue("genderType"));
        o.put("certFileList", me.auth == null ? new ArrayList<String>() : abs(strings(me.auth, "certFileList")));
        o.put("status", authStatus(me));
        return o;
    }

    private Object attent(JSONObject req, User me) {
        User target = user(req.getString("attentionObjectId"));
        if (target.id == me.id) {
            throw refuse("不能关注自己");
        }
        if (req.getBooleanValue("isAttent")) {
            if (me.follows.add(target.id)) {
                notify(target.id, me, nick(me) + " 关注了你", 3, me.id);
            }
        } else {
            me.follows.remove(target.id);
        }
        JSONObject o = new JSONObject(true);
        o.put("attentionObjectId", String.valueOf(target.id));
        o.put("fansCnt", String.valueOf(fansCnt(target)));
        return o;
    }

    private Object famousUsers(JSONObject req, User me) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (me == null || u.id != me.id) {
                list.add(u);
            }
        }
        Collections.sort(list, (a, b) -> fansCnt(b) != fansCnt(a) ? fansCnt(b) - fansCnt(a) : Long.compare(a.id, b.id));
        JSONArray rows = new JSONArray();
        for (User u : page(list, req)) {
            rows.add(followRow(u, me));
        }
        return rows;
    }

    private Object attentionList(JSONObject req, User me) {
        List<User> list = new ArrayList<>();
        for (Long id : me.follows) {
            list.add(0, users.get(id));
        }
        JSONArray rows = new JSONArray();
        for (User u : page(list, req)) {
            rows.add(followRow(u, me));
        }
        return rows;
    }

    private Object praise(JSONObject req, User me) {
        int kind = kind(req);
        long id = req.getLongValue("resourceId");
        String key = me.id + ":" + kind + ":" + id;
        if (req.getBooleanValue("isPraise")) {
            long owner = owner(kind, id);
            if (praises.add(key)) {
                notify(owner, me, nick(me) + " 赞了你的" + kindName(kind, id), kind, id);
            }
        } else {
            praises.remove(key);
        }
        JSONObject o = new JSONObject(true);
        o.put("resourceId", id);
        o.put("resourceType", kind);
        o.put("praiseCnt", count(praises, kind, id));
        return o;
    }

    private Object report(JSONObject req, User me) {
        int kind = kind(req);
        long id = req.getLongValue("resourceId");
        owner(kind, id);
        if (kind == 1) {
            topics.get(id).reportCnt++;
        } else {
            dyns.get(id).reportCnt++;
        }
        JSONObject r = new JSONObject(true);
        r.put("userId", me.id);
        r.put("resourceType", kind);
        r.put("resourceId", id);
        r.put("createTime", System.currentTimeMillis());
        reports.add(r);
        system(me.id, "您的举报已收到，我们会尽快核实处理", kind, id);
        return new Msg("举报成功");
    }

    // ---------------------------------------------------------------- 频道、首页

    private Object categories(User me) {
        JSONArray all = ref.getJSONArray("channels");
        List<String> chosen = me == null ? null : me.channels;
        if (chosen == null) {
            chosen = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                if (all.getJSONObject(i).getBooleanValue("defaultSelectFlag")) {
                    chosen.add(all.getJSONObject(i).getString("channelId"));
                }
            }
        }
        JSONArray selected = new JSONArray();
        JSONArray unselected = new JSONArray();
        for (String id : chosen) {
            JSONObject c = channel(id);
            if (c != null && c.getBooleanValue("displayFlag")) {
                selected.add(channelRow(c));
            }
        }
        for (int i = 0; i < all.size(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getBooleanValue("displayFlag") && !chosen.contains(c.getString("channelId"))) {
                unselected.add(channelRow(c));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("selected", selected);
        o.put("unselected", unselected);
        return o;
    }

    private Object saveCategories(JSONObject req, User me) {
        List<String> ids = new ArrayList<>();
        for (String id : text(req, "customValue").split(",")) {
            if (channel(id.trim()) != null && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            throw refuse("请至少选择一个频道");
        }
        me.channels = ids;
        return categories(me);
    }

    private JSONObject channel(String id) {
        JSONArray all = ref.getJSONArray("channels");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("channelId").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject channelRow(JSONObject c) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"channelId", "channelName", "defaultSelectFlag", "editFlag", "displayFlag", "templateType", "sortNum"}) {
            o.put(k, c.get(k));
        }
        o.put("createTime", ref.getLongValue("loadTime"));
        o.put("modTime", ref.getLongValue("loadTime"));
        o.put("businessId", c.getString("businessId"));
        return o;
    }

    private Object hotNews(JSONObject req, User me) {
        JSONArray news = new JSONArray();
        JSONArray banner = new JSONArray();
        List<Topic> all = topics(1);
        for (Topic t : page(all, req)) {
            news.add(newsRow(t));
        }
        for (Topic t : all) {
            if (banner.size() < 5 && !t.files.isEmpty()) {
                banner.add(newsRow(t));
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("news", news);
        o.put("banner", banner);
        return o;
    }

    // ---------------------------------------------------------------- 话题

    private Topic addTopic(JSONObject req, User me, int type) {
        if (isEmpty(req.getString("title"))) {
            throw refuse("请输入标题");
        }
        if (isEmpty(req.getString("content"))) {
            throw refuse("请输入内容");
        }
        Topic t = new Topic();
        if (type == 2) {
            JSONObject c = find(ref.getJSONArray("baikeCategories"), "categoryId", req.getString("categoryId"));
            if (c == null) {
                throw refuse("请选择类型");
            }
            t.categoryId = c.getString("categoryId");
            t.categoryName = c.getString("categoryName");
        }
        t.id = ++lastTopicId;
        t.type = type;
        t.userId = me.id;
        t.title = req.getString("title").trim();
        t.content = req.getString("content");
        t.cover = text(req, "cover");
        t.files = strings(req, "topicFileList");
        t.labels = req.getJSONArray("labelList") == null ? new JSONArray() : req.getJSONArray("labelList");
        t.createTime = System.currentTimeMillis();
        t.modTime = t.createTime;
        topics.put(t.id, t);
        return t;
    }

    private int supplyType(String type) {
        JSONArray types = ref.getJSONArray("supplyDemandTypes");
        for (int i = 0; i < types.size(); i++) {
            JSONObject o = types.getJSONObject(i);
            if (o.getString("topicType").equals(type)) {
                return o.getIntValue("topicType");
            }
        }
        throw refuse("请选择供需类型");
    }

    private Object topicDetail(JSONObject req, User me, String missing, int type) {
        Topic t = topic(req.getLongValue("topicId"), missing, type);
        t.clickCnt++;
        return topicJson(t, me);
    }

    private Object correct(JSONObject req, User me) {
        Topic t = topic(req.getLongValue("topicId"), "该百科已被移除", 2);
        if (find(ref.getJSONArray("baikeCategories"), "categoryId", req.getString("categoryId")) == null) {
            throw refuse("请选择类型");
        }
        if (isEmpty(req.getString("title")) || isEmpty(req.getString("content"))) {
            throw refuse("请输入标题和内容");
        }
        JSONObject c = new JSONObject(true);
        c.put("topicId", t.id);
        c.put("userId", me.id);
        c.put("categoryId", req.getString("categoryId"));
        c.put("title", req.getString("title"));
        c.put("content", req.getString("content"));
        c.put("topicFileList", strings(req, "topicFileList"));
        c.put("createTime", System.currentTimeMillis());
        corrections.add(c);
        return new Msg("纠错已提交，等待审核");
    }

    private Object deleteQuestion(JSONObject req, User me) {
        long id = req.containsKey("topicId") ? req.getLongValue("topicId") : req.getLongValue("dynamicsId");
        Topic t = topic(id, "问题不存在", 3);
        if (t.userId != me.id) {
            throw refuse("只能删除自己发布的内容");
        }
        t.status = -1;
        return new Msg("删除成功");
    }

    private Object newsList(JSONObject req, User me) {
        List<String> wanted = new ArrayList<>();
        for (String s : text(req, "labelStr").split(",")) {
            if (!s.trim().isEmpty()) {
                wanted.add(s.trim());
            }
        }
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics(1)) {
            boolean match = wanted.isEmpty();
            for (int i = 0; i < t.labels.size() && !match; i++) {
                Object l = t.labels.get(i);
                match = l instanceof JSONObject && wanted.contains(((JSONObject) l).getString("labelId"));
            }
            if (match) {
                list.add(t);
            }
        }
        JSONArray rows = new JSONArray();
        for (Topic t : page(list, req)) {
            rows.add(newsRow(t));
        }
        return rows;
    }

    private Object search(JSONObject req, User me) {
        String key = text(req, "title").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            throw refuse("请输入搜索内容");
        }
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics(0)) {
            if (t.title.toLowerCase(Locale.ROOT).contains(key) || t.content.toLowerCase(Locale.ROOT).contains(key)) {
                list.add(t);
            }
        }
        JSONArray rows = new JSONArray();
        for (Topic t : page(list, req)) {
            rows.add(topicJson(t, me).fluentPut("topicType", t.type == 5 ? 4 : t.type));
        }
        return rows;
    }

    private Object questionList(JSONObject req) {
        String userId = req.getString("userId");
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics(3)) {
            if (isEmpty(userId) || userId.equals(String.valueOf(t.userId))) {
                list.add(t);
            }
        }
        JSONArray rows = new JSONArray();
        for (Topic t : page(list, req)) {
            rows.add(questionRow(t));
        }
        return rows;
    }

    private Object supplyList(JSONObject req) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics(0)) {
            if (t.type == 4 || t.type == 5) {
                list.add(t);
            }
        }
        JSONArray rows = new JSONArray();
        for (Topic t : page(list, req)) {
            JSONObject o = new JSONObject(true);
            o.put("topicId", t.id);
            o.put("topicType", String.valueOf(t.type));
            o.put("title", t.title);
            o.put("content", t.content);
            o.put("clickCnt", t.clickCnt);
            o.put("createTime", t.createTime);
            o.put("userInfoDTO", userInfo(users.get(t.userId), null, false));
            rows.add(o);
        }
        return rows;
    }

    private Object knowledgeList(JSONObject req) {
        String categoryId = req.getString("categoryId");
        JSONArray rows = new JSONArray();
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics(2)) {
            if (isEmpty(categoryId) || categoryId.equals(t.categoryId)) {
                list.add(t);
            }
        }
        for (Topic t : page(list, req)) {
            JSONObject o = new JSONObject(true);
            o.put("topicId", t.id);
            o.put("title", t.title);
            rows.add(o);
        }
        return rows;
    }

    // ---------------------------------------------------------------- 动态、回答、评论

    private Dyn newDyn(User me, int type, JSONObject req, int parentKind, long parentId) {
        List<String> pics = strings(req, "picList");
        if (isEmpty(req.getString("dynamicsContent")) && (type != 1 || pics.isEmpty())) {
            throw refuse("请输入内容");
        }
        Dyn d = new Dyn();
        d.id = ++lastDynId;
        d.type = type;
        d.userId = me.id;
        d.content = text(req, "dynamicsContent");
        d.pics = pics;
        d.parentKind = parentKind;
        d.parentId = parentId;
        d.createTime = System.currentTimeMillis();
        dyns.put(d.id, d);
        return d;
    }

    private Object addDynamic(JSONObject req, User me) {
        long parent = req.getLongValue("resourceId");
        if (parent > 0) {
            return addReply(2, dyn(parent).id, req, me);
        }
        return dynJson(newDyn(me, 1, req, 0, 0), me, true);
    }

    private Object addReply(int kind, long id, JSONObject req, User me) {
        Dyn d = newDyn(me, 3, req, kind, id);
        notify(owner(kind, id), me, nick(me) + " 评论了你的" + kindName(kind, id) + "：" + d.content, kind, id);
        return dynJson(d, me, true);
    }

    private Object addAnswer(JSONObject req, User me) {
        Topic q = topic(req.getLongValue("resourceId"), "问题不存在", 3);
        Dyn d = newDyn(me, 2, req, 1, q.id);
        notify(q.userId, me, nick(me) + " 回答了你的问题《" + q.title + "》", 2, d.id);
        return new Msg("回答成功");
    }

    private Object deleteDynamic(JSONObject req, User me) {
        Dyn d = dyn(req.getLongValue("dynamicsId"));
        if (d.userId != me.id) {
            throw refuse("只能删除自己发布的内容");
        }
        d.status = -1;
        return new Msg("删除成功");
    }

    private Object replies(int kind, long id, JSONObject req, User me) {
        JSONArray rows = new JSONArray();
        for (Dyn d : page(dyns(3, kind, id, 0), req)) {
            rows.add(dynJson(d, me, false));
        }
        return rows;
    }

    private Object answers(JSONObject req, User me) {
        Topic q = topic(req.getLongValue("topicId"), "问题不存在", 3);
        JSONArray rows = new JSONArray();
        for (Dyn d : page(dyns(2, 1, q.id, 0), req)) {
            rows.add(dynJson(d, me, false));
        }
        return rows;
    }

    private Object userAnswers(JSONObject req, User me) {
        String userId = req.getString("userId");
        long uid = isEmpty(userId) ? need(me).id : user(userId).id;
        JSONArray rows = new JSONArray();
        for (Dyn d : page(dyns(2, -1, 0, uid), req)) {
            rows.add(responseRow(d));
        }
        return rows;
    }

    private Object hotAnswers(JSONObject req) {
        List<Dyn> list = dyns(2, -1, 0, 0);
        Collections.sort(list, (a, b) -> {
            int c = count(praises, 2, b.id) - count(praises, 2, a.id);
            return c != 0 ? c : Long.compare(b.id, a.id);
        });
        JSONArray rows = new JSONArray();
        for (Dyn d : page(list, req)) {
            rows.add(responseRow(d));
        }
        return rows;
    }

    private Object dynamicList(JSONObject req, User me, long userId) {
        JSONArray rows = new JSONArray();
        for (Dyn d : page(dyns(1, -1, 0, userId), req)) {
            JSONObject o = new JSONObject(true);
            o.put("dynamicsId", d.id);
            o.put("dynamicsContent", d.content);
            o.put("createTime", d.createTime);
            o.put("picList", abs(d.pics));
            o.put("userInfo", userInfo(users.get(d.userId), me, false));
            o.put("resourceType", String.valueOf(d.parentKind));
            o.put("resourceObject", d.parentKind == 0 ? null : contentItem(d.parentKind, d.parentId));
            o.put("praiseCnt", String.valueOf(count(praises, 2, d.id)));
            o.put("replyCnt", String.valueOf(replyCnt(2, d.id)));
            o.put("praise", me != null && praises.contains(me.id + ":2:" + d.id));
            rows.add(o);
        }
        return rows;
    }

    // ---------------------------------------------------------------- 收藏、消息、反馈

    private Object favorite(JSONObject req, User me) {
        int kind = kind(req);
        long id = req.getLongValue("resourceId");
        String key = me.id + ":" + kind + ":" + id;
        if (req.getBooleanValue("isFavorite")) {
            owner(kind, id);
            favorites.add(key);
        } else {
            favorites.remove(key);
        }
        JSONObject o = new JSONObject(true);
        o.put("resourceId", id);
        o.put("resourceType", kind);
        o.put("favoriteCnt", count(favorites, kind, id));
        return o;
    }

    private Object favoriteList(JSONObject req, User me) {
        int kind = kind(req);
        List<Long> ids = new ArrayList<>();
        for (String f : favorites) {
            String[] p = f.split(":");
            if (p[0].equals(String.valueOf(me.id)) && p[1].equals(String.valueOf(kind))) {
                ids.add(0, Long.parseLong(p[2]));
            }
        }
        JSONArray rows = new JSONArray();
        for (Long id : page(ids, req)) {
            JSONObject o = new JSONObject(true);
            o.put("resourceId", String.valueOf(id));
            o.put("resourceType", kind);
            JSONObject info = null;
            if (kind == 1 && topics.containsKey(id)) {
                info = questionRow(topics.get(id));
            } else if (kind == 2 && dyns.containsKey(id)) {
                info = responseRow(dyns.get(id));
            }
            o.put("resourceInfo", info);
            rows.add(o);
        }
        return rows;
    }

    private Object messageList(JSONObject req, User me) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.toUser == me.id && !m.deleted) {
                list.add(0, m);
            }
        }
        JSONArray rows = new JSONArray();
        for (Message m : page(list, req)) {
            JSONObject o = new JSONObject(true);
            o.put("messageId", String.valueOf(m.id));
            o.put("messageType", m.type);
            o.put("messageContent", m.content);
            o.put("createTime", m.createTime);
            o.put("resourceType", String.valueOf(m.resourceKind));
            o.put("resourceObject", contentItem(m.resourceKind, m.resourceId));
            rows.add(o);
        }
        return rows;
    }

    private Object deleteMessage(JSONObject req, User me) {
        for (Message m : messages) {
            if (String.valueOf(m.id).equals(req.getString("messageId")) && m.toUser == me.id && !m.deleted) {
                m.deleted = true;
                return new Msg("删除成功");
            }
        }
        throw refuse("消息不存在");
    }

    private Object feedback(JSONObject req, User me) {
        if (isEmpty(req.getString("problemDesc"))) {
            throw refuse("请输入问题描述");
        }
        JSONObject f = new JSONObject(true);
        f.put("userId", me == null ? null : me.id);
        f.put("problemType", text(req, "problemType"));
        f.put("problemDesc", req.getString("problemDesc"));
        f.put("picList", strings(req, "picList"));
        f.put("createTime", System.currentTimeMillis());
        feedbacks.add(f);
        return new Msg("提交成功，感谢您的反馈");
    }

    /** 最近收到的一条意见反馈（后台查看反馈的替身，供测试读取）；没有时为 null */
    synchronized JSONObject lastFeedback() {
        return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1);
    }

    /** 保存上传的图片，返回 relativePath 与 absolutePath */
    synchronized JSONObject upload(byte[] data, String fileName, String contentType) {
        if (data == null || data.length == 0) {
            throw refuse("请选择图片");
        }
        String ext = "jpg";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        String name = "u" + (++lastImgId) + "_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + "." + ext;
        images.put(name, data);
        imageTypes.put(name, isEmpty(contentType) ? "image/" + ("jpg".equals(ext) ? "jpeg" : ext) : contentType);
        JSONObject o = new JSONObject(true);
        o.put("relativePath", name);
        o.put("absolutePath", imgUrl + name);
        return o;
    }

    /** 已上传的图片：{字节, 类型}，没有时为 null */
    synchronized Object[] image(String name) {
        return images.containsKey(name) ? new Object[]{images.get(name), imageTypes.get(name)} : null;
    }

    /** html_url 下的页面：参考数据里的页面，或按 share.html?type=&id= 生成的分享页 */
    synchronized String htmlPage(String name, String query) {
        JSONObject pages = ref.getJSONObject("pages");
        if (pages.containsKey(name)) {
            return pages.getString(name);
        }
        if (!"share.html".equals(name) || query == null) {
            return null;
        }
        Map<String, String> q = new HashMap<>();
        for (String kv : query.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? p[1] : "");
        }
        String title;
        String body;
        try {
            long id = Long.parseLong(q.get("id"));
            if ("topic".equals(q.get("type")) && topics.containsKey(id) && topics.get(id).status == 0) {
                title = topics.get(id).title;
                body = topics.get(id).content;
            } else if ("dynamic".equals(q.get("type")) && dyns.containsKey(id) && dyns.get(id).status == 0) {
                title = nick(users.get(dyns.get(id).userId));
                body = dyns.get(id).content;
            } else if ("user".equals(q.get("type")) && users.containsKey(id)) {
                title = nick(users.get(id));
                body = users.get(id).entName;
            } else {
                return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h3>"
                + html(title) + "</h3><p>" + html(body) + "</p></body></html>";
    }

    // ---------------------------------------------------------------- 实体

    private JSONObject userInfo(User u, User viewer, boolean self) {
        JSONObject o = new JSONObject(true);
        boolean approved = authStatus(u) == 1;
        o.put("userId", String.valueOf(u.id));
        o.put("userName", approved ? u.auth.getString("userName") : "");
        o.put("nickName", u.nickName);
        o.put("userAvatar", abs(u.avatar));
        o.put("authStatus", authStatus(u));
        o.put("entName", approved ? u.auth.getString("entName") : u.entName);
        o.put("deptName", approved ? u.auth.getString("deptName") : "");
        if (self) {
            o.put("phone", u.phone);
        }
        o.put("userType", u.userType);
        o.put("fansCnt", fansCnt(u));
        int praised = 0;
        for (String p : praises) {
            String[] k = p.split(":");
            praised += owner0(Integer.parseInt(k[1]), Long.parseLong(k[2])) == u.id ? 1 : 0;
        }
        o.put("praiseCnt", praised);
        o.put("answerCnt", dyns(2, -1, 0, u.id).size());
        o.put("shareUrl", htmlUrl + "share.html?type=user&id=" + u.id);
        o.put("attented", viewer != null && viewer.follows.contains(u.id));
        return o;
    }

    private JSONObject followRow(User u, User viewer) {
        JSONObject info = userInfo(u, viewer, false);
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"userId", "userName", "nickName", "userAvatar", "entName", "authStatus"}) {
            o.put(k, info.get(k));
        }
        o.put("fansCnt", String.valueOf(fansCnt(u)));
        o.put("attented", info.get("attented"));
        return o;
    }

    private JSONObject topicJson(Topic t, User viewer) {
        JSONObject o = new JSONObject(true);
        o.put("topicId", t.id);
        o.put("topicType", t.type);
        o.put("userId", t.userId);
        o.put("userInfoDTO", userInfo(users.get(t.userId), viewer, false));
        o.put("categoryId", t.categoryId.matches("\\d{1,9}") ? Integer.parseInt(t.categoryId) : 0);
        o.put("categoryName", t.categoryName);
        o.put("title", t.title);
        o.put("content", t.content);
        o.put("cover", cover(t));
        o.put("shareUrl", htmlUrl + "share.html?type=topic&id=" + t.id);
        o.put("topicFileList", abs(t.files));
        o.put("status", t.status);
        o.put("praiseCnt", count(praises, 1, t.id));
        o.put("favoriteCnt", count(favorites, 1, t.id));
        o.put("replyCnt", replyCnt(1, t.id));
        o.put("clickCnt", t.clickCnt);
        o.put("reportCnt", t.reportCnt);
        o.put("createTime", t.createTime);
        o.put("modTime", t.modTime);
        o.put("praise", viewer != null && praises.contains(viewer.id + ":1:" + t.id));
        o.put("favorite", viewer != null && favorites.contains(viewer.id + ":1:" + t.id));
        return o;
    }

    /** ItemQuestionEntity；也是收藏的话题的 resourceInfo */
    private JSONObject questionRow(Topic t) {
        JSONObject o = new JSONObject(true);
        o.put("topicId", t.id);
        o.put("topicType", String.valueOf(t.type));
        o.put("title", t.title);
        o.put("content", t.content);
        o.put("topicFileList", abs(t.files));
        o.put("status", String.valueOf(t.status));
        o.put("createTime", t.createTime);
        o.put("userInfoResource", userInfo(users.get(t.userId), null, false));
        return o;
    }

    private JSONObject newsRow(Topic t) {
        JSONObject o = new JSONObject(true);
        o.put("topicId", t.id);
        o.put("topicType", String.valueOf(t.type));
        o.put("title", t.title);
        o.put("content", t.content);
        o.put("topicFileList", abs(t.files));
        o.put("userInfoDTO", userInfo(users.get(t.userId), null, false));
        return o;
    }

    /** DynamicEntity；withParent 为 true 时带上所属的话题或动态 */
    private JSONObject dynJson(Dyn d, User viewer, boolean withParent) {
        JSONObject o = new JSONObject(true);
        o.put("dynamicsId", d.id);
        o.put("dynamicsType", d.type);
        o.put("dynamicsContent", d.content);
        o.put("picList", abs(d.pics));
        o.put("userInfo", userInfo(users.get(d.userId), viewer, false));
        o.put("resourceType", d.parentKind);
        if (withParent && d.parentKind == 1) {
            o.put("resourceObject", topicJson(topics.get(d.parentId), viewer));
        } else if (withParent && d.parentKind == 2) {
            o.put("resourceObject", dynJson(dyns.get(d.parentId), viewer, false));
        }
        o.put("praiseCnt", count(praises, 2, d.id));
        o.put("replyCnt", replyCnt(2, d.id));
        o.put("favoriteCnt", count(favorites, 2, d.id));
        o.put("praise", viewer != null && praises.contains(viewer.id + ":2:" + d.id));
        o.put("favorite", viewer != null && favorites.contains(viewer.id + ":2:" + d.id));
        o.put("shareUrl", htmlUrl + "share.html?type=dynamic&id=" + d.id);
        o.put("createTime", d.createTime);
        return o;
    }

    /** ItemResponseEntity：回答及其所属问题 */
    private JSONObject responseRow(Dyn d) {
        JSONObject o = new JSONObject(true);
        JSONObject user = userInfo(users.get(d.userId), null, false);
        o.put("dynamicsId", d.id);
        o.put("dynamicsType", String.valueOf(d.type));
        o.put("dynamicsContent", d.content);
        o.put("picList", abs(d.pics));
        o.put("status", String.valueOf(d.status));
        o.put("resourceObject", d.parentKind == 0 ? null : contentItem(d.parentKind, d.parentId));
        o.put("userInfo", user);
        o.put("userInfoResource", user);
        return o;
    }

    /** ContentItemInfoEntity：1 话题 2 动态 3 人 */
    private JSONObject contentItem(int kind, long id) {
        JSONObject o = new JSONObject(true);
        if (kind == 1) {
            Topic t = topics.get(id);
            o.put("topicId", t.id);
            o.put("topicType", String.valueOf(t.type));
            o.put("title", t.title);
            o.put("content", t.content);
            o.put("cover", cover(t));
        } else if (kind == 2) {
            Dyn d = dyns.get(id);
            o.put("dynamicsId", d.id);
            o.put("dynamicsType", String.valueOf(d.type));
            o.put("dynamicsContent", d.content);
            o.put("picList", abs(d.pics));
            o.put("userInfo", userInfo(users.get(d.userId), null, false));
        } else {
            JSONObject info = userInfo(users.get(id), null, false);
            for (String k : new String[]{"userId", "userName", "nickName", "userAvatar"}) {
                o.put(k, info.get(k));
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- 查找与计数

    private User userOf(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    private static User need(User me) {
        if (me == null) {
            throw new Refused(401, "请先登录");
        }
        return me;
    }

    private User user(String id) {
        User u = null;
        if (id != null && id.trim().matches("\\d{1,18}")) {
            u = users.get(Long.parseLong(id.trim()));
        }
        if (u == null) {
            throw refuse("用户不存在");
        }
        return u;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User newUser() {
        User u = new User();
        u.id = ++lastUserId;
        users.put(u.id, u);
        return u;
    }

    private Topic topic(long id, String missing, int type) {
        Topic t = topics.get(id);
        boolean typeOk = t != null && (t.type == type || (type == 4 && t.type == 5));
        if (!typeOk || t.status != 0) {
            throw refuse(missing);
        }
        return t;
    }

    private Dyn dyn(long id) {
        Dyn d = dyns.get(id);
        if (d == null || d.status != 0) {
            throw refuse(d == null ? "内容不存在" : "该内容已经被删除");
        }
        return d;
    }

    /** 未删除的话题，新的在前；type 为 0 时不分类型 */
    private List<Topic> topics(int type) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.status == 0 && (type == 0 || t.type == type)) {
                list.add(0, t);
            }
        }
        return list;
    }

    /** 未删除的动态，新的在前；parentKind 为 -1 时不看所属，userId 为 0 时不看作者 */
    private List<Dyn> dyns(int type, int parentKind, long parentId, long userId) {
        List<Dyn> list = new ArrayList<>();
        for (Dyn d : dyns.values()) {
            if (d.status == 0 && d.type == type && (parentKind < 0 || (d.parentKind == parentKind && d.parentId == parentId))
                    && (userId == 0 || d.userId == userId)) {
                list.add(0, d);
            }
        }
        return list;
    }

    /** 资源的作者；资源不存在或已删除时拒绝 */
    private long owner(int kind, long id) {
        if (kind == 1) {
            Topic t = topics.get(id);
            if (t == null || t.status != 0) {
                throw refuse("内容不存在或已被删除");
            }
            return t.userId;
        }
        if (kind == 2) {
            return dyn(id).userId;
        }
        throw refuse("资源类型错误");
    }

    /** 资源类型：1 话题 2 动态 */
    private static int kind(JSONObject req) {
        int kind = intOf(req, "resourceType", 0);
        if (kind != 1 && kind != 2) {
            throw refuse("资源类型错误");
        }
        return kind;
    }

    private long owner0(int kind, long id) {
        if (kind == 1 && topics.containsKey(id)) {
            return topics.get(id).userId;
        }
        return kind == 2 && dyns.containsKey(id) ? dyns.get(id).userId : 0;
    }

    private String kindName(int kind, long id) {
        return kind == 1 ? TOPIC_NAMES[topics.get(id).type] + "《" + topics.get(id).title + "》" : DYN_NAMES[dyns.get(id).type];
    }

    private int replyCnt(int kind, long id) {
        int n = 0;
        for (Dyn d : dyns.values()) {
            n += d.status == 0 && d.type != 1 && d.parentKind == kind && d.parentId == id ? 1 : 0;
        }
        return n;
    }

    private static int count(Set<String> marks, int kind, long id) {
        String suffix = ":" + kind + ":" + id;
        int n = 0;
        for (String m : marks) {
            n += m.endsWith(suffix) ? 1 : 0;
        }
        return n;
    }

    private int fansCnt(User u) {
        int n = 0;
        for (User x : users.values()) {
            n += x.follows.contains(u.id) ? 1 : 0;
        }
        return n;
    }

    private static int authStatus(User u) {
        return u.auth == null ? 0 : u.auth.getIntValue("status");
    }

    private static String nick(User u) {
        return isEmpty(u.nickName) ? "用户" + u.id : u.nickName;
    }

    private String cover(Topic t) {
        return !isEmpty(t.cover) ? abs(t.cover) : t.files.isEmpty() ? "" : abs(t.files.get(0));
    }

    /** 他人对用户内容的操作生成一条动态消息 */
    private void notify(long to, User from, String text, int kind, long id) {
        if (to != from.id && users.containsKey(to)) {
            addMessage(to, "3", text, kind, id);
        }
    }

    private void system(long to, String text, int kind, long id) {
        addMessage(to, "1", text, kind, id);
    }

    private void addMessage(long to, String type, String text, int kind, long id) {
        Message m = new Message();
        m.id = ++lastMsgId;
        m.toUser = to;
        m.type = type;
        m.content = text;
        m.resourceKind = kind;
        m.resourceId = id;
        m.createTime = System.currentTimeMillis();
        messages.add(m);
    }

    // ---------------------------------------------------------------- 工具

    private static Refused refuse(String msg) {
        return new Refused(200, msg);
    }

    private static String phone(JSONObject req) {
        String phone = text(req, "phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw refuse("请输入正确的手机号");
        }
        return phone;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    /** 字符串列表：JSON 数组或逗号分隔的字符串 */
    private static List<String> strings(JSONObject o, String key) {
        List<String> list = new ArrayList<>();
        Object v = o.get(key);
        if (v instanceof Collection) {
            for (Object x : (Collection<?>) v) {
                if (x != null && !x.toString().trim().isEmpty()) {
                    list.add(x.toString().trim());
                }
            }
        } else if (v != null) {
            for (String x : v.toString().split(",")) {
                if (!x.trim().isEmpty()) {
                    list.add(x.trim());
                }
            }
        }
        return list;
    }

    private String abs(String path) {
        if (isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return imgUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    private List<String> abs(List<String> paths) {
        List<String> list = new ArrayList<>();
        for (String p : paths) {
            list.add(abs(p));
        }
        return list;
    }

    private static int intOf(JSONObject req, String key, int dflt) {
        try {
            return Integer.parseInt(text(req, key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** 按 pageNum / pageSize 分页；没有 pageSize 时返回全部 */
    private static <T> List<T> page(List<T> all, JSONObject req) {
        int size = intOf(req, "pageSize", 0);
        if (size <= 0) {
            return all;
        }
        int from = (Math.max(1, intOf(req, "pageNum", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static JSONArray page(JSONArray all, JSONObject req) {
        return new JSONArray(page((List<Object>) all, req));
    }

    private static JSONArray copyArray(JSONArray a) {
        return a == null ? new JSONArray() : (JSONArray) JSON.parse(a.toJSONString());
    }

    private static JSONObject find(JSONArray a, String key, String value) {
        for (int i = 0; i < a.size(); i++) {
            if (a.getJSONObject(i).getString(key).equals(value)) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    private static String hash(String password) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(("circle-stub:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
