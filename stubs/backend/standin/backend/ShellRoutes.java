// Part of the stand-in backend (see BackendServer): the student app's own screens (user centre, sign-in,
// message centre, orders, bound third-party accounts (sign-in with one, binding one) and mobile, password change, home banners, parents' bound
// students (by account, or by school, class and name), a student's parent page (invitation code), the notices sent to
// a student, a student's VIP trial cards and certificates, a student's accounts (the current one, added, unbound), the
// shop's sign-in, the points account, a subject's grades and their history), from the data in
// stubs/backend/data/shell.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ShellRoutes {

    private static final String APP = "/container/app/";
    /** Where the talk bar posts' pictures are (the data's posts use the same addresses). */
    private static final String APP_PICTURES = "https://app.portal.example/app/ring/pictures/";
    /** The accounts that signed in today (login name -> day). */
    private static final Map<String, LocalDate> SIGNED = new ConcurrentHashMap<>();
    /** Profile fields that the user changed (account id -> fields). */
    private static final Map<String, JsonObject> PROFILES = new ConcurrentHashMap<>();
    /** Vouchers that users got by exchanging a code (account id -> vouchers), and the codes used up. */
    private static final Map<String, JsonArray> EXCHANGED = new ConcurrentHashMap<>();
    private static final Set<String> USED_CDKEYS = ConcurrentHashMap.newKeySet();
    /** Registration: picture codes by sid, SMS codes sent (sid -> mobile, code, password), the accounts registered
     *  (sid -> account, its login name the mobile). */
    private static final Map<String, String> PICTURE_CODES = new ConcurrentHashMap<>();
    /** The pictures of the picture codes (Base64 PNG, as answered -> the code drawn in it). */
    private static final Map<String, String> PICTURES = new ConcurrentHashMap<>();
    private static final Map<String, String[]> SMS_SENT = new ConcurrentHashMap<>();
    private static final Map<String, Data.Account> REGISTERED = new ConcurrentHashMap<>();
    /** Passwords that users changed (login name -> password). */
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    /** Binding a mobile to the signed-in user: the SMS code sent (account id -> mobile, code). */
    private static final Map<String, String[]> BIND_SMS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String lastPictureCode;
    /** Posts sent to the talk bar (newest first), in the form of forum.json's threads. */
    private static final java.util.List<JsonObject> POSTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Talk bar posts that users praised (threadId -> user ids), beside the praises the data counts. */
    private static final Map<String, Set<String>> PRAISED = new ConcurrentHashMap<>();
    /** Replies sent to talk bar posts (newest first), in the form of replies.json's. */
    private static final java.util.List<JsonObject> REPLIES = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Replies sent to community threads (newest first), in the form of community.json's replies. */
    private static final java.util.List<JsonObject> COMMENTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Community threads reported in the run, as "user id:thread id" (the reasons are not kept). */
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();
    /** Community threads kept among a user's favourites in the run, as "user id:thread id". */
    private static final Set<String> FAVOURED = ConcurrentHashMap.newKeySet();
    /** Views of community threads in the run (thread id -> views counted), added to the data's viewCount. */
    private static final Map<String, Integer> VIEWS = new ConcurrentHashMap<>();
    /** Community threads that their authors removed in the run (thread ids): no list or page has them any more. */
    private static final Set<String> REMOVED = ConcurrentHashMap.newKeySet();
    /** The account that a user with several accounts (the data's "accounts") switched to (login name -> its id). */
    private static final Map<String, String> CURRENT = new ConcurrentHashMap<>();
    /** The student accounts that a user added to the accounts (login name -> their records, in the data's form). */
    private static final Map<String, List<JsonObject>> ADDED = new ConcurrentHashMap<>();
    /** The accounts that such a user unbound (login name -> their ids). */
    private static final Map<String, Set<String>> UNBOUND = new ConcurrentHashMap<>();
    /** Shortcut binding: refused tries (parent login name @ day -> count), students answered (login name -> ids). */
    private static final Map<String, Integer> WRONG_TRIES = new ConcurrentHashMap<>();
    /** Third-party accounts that users unbound (account id -> third ids). */
    private static final Map<String, Set<String>> THIRD_UNBOUND = new ConcurrentHashMap<>();
    /** Third-party accounts that users bound since (account id -> accounts, in the form of the data's "third"). */
    private static final Map<String, List<JsonObject>> THIRD_BOUND = new ConcurrentHashMap<>();
    /** Accounts made for platform users that proved no school account (third/login_with_create). */
    private static final List<Data.Account> CREATED = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final Map<String, Set<String>> LOOKED_UP = new ConcurrentHashMap<>();

    static void register() {
        // a screen's user-action report (the older screens' NetworkManager.reportUserAction): taken, nothing kept
        BackendServer.route("/app/stat/useraction", request -> {
            request.require("action");
            return null;
        });
        // the daily sign-in of the user centre: one a day; a second one is refused with 79000
        BackendServer.route(APP + "common/getStatus", request -> {
            JsonObject state = new JsonObject();
            state.addProperty("signed", LocalDate.now().equals(SIGNED.get(request.account().loginName)));
            return state;
        });
        BackendServer.route(APP + "common/sign", request -> {
            String loginName = request.account().loginName;
            if (LocalDate.now().equals(SIGNED.put(loginName, LocalDate.now()))) {
                throw new BackendServer.Failure(79000, "今天已经签到过了");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("toast", "签到成功，积分+5");
            return answer;
        });
        // configured sections by tag: tag is a list like ['STU_MINE_ICONSECTION','STU_MINE_BANNER',...];
        // each known key answers as a JSON text of its items, as the screens parse it
        BackendServer.route(APP + "common/getModuleList", request -> {
            request.account();
            if (request.require("tag").endsWith("_HOME_SECTION")) { // the home page's sections: a list (StartRoutes)
                return StartRoutes.homeSections(request.require("tag"));
            }
            JsonObject sections = BackendServer.readData("shell/mine.json").getAsJsonObject();
            JsonObject answer = new JsonObject();
            for (String key : request.require("tag").replaceAll("[\\[\\]' ]", "").split(",")) {
                if (sections.has(key)) {
                    answer.addProperty(key, sections.get(key).toString());
                }
            }
            return answer;
        });
        // message centre: system notices; activities newest first, a page of 2 after lastId ("AFTER"), each marked
        // expired once its endTime has passed
        BackendServer.route(APP + "news/getXTNews", request -> {
            request.account();
            return BackendServer.readData("shell/news.json").getAsJsonObject().get("xt");
        });
        BackendServer.route(APP + "news/getHDNews", request -> {
            request.account();
            boolean after = "AFTER".equals(request.param("loadType"));
            int lastId = Integer.parseInt(request.require("lastId"));
            JsonArray page = new JsonArray();
            for (JsonElement e : BackendServer.readData("shell/news.json").getAsJsonObject().getAsJsonArray("hd")) {
                if ((!after || e.getAsJsonObject().get("id").getAsInt() < lastId) && page.size() < 2) {
                    JsonObject activity = e.getAsJsonObject().deepCopy();
                    long end = activity.get("endTime").getAsLong();
                    activity.addProperty("expired", end > 0 && end < System.currentTimeMillis()); // ended (0 = open)
                    page.add(activity);
                }
            }
            return page;
        });
        // the user's orders of one status, a page at a time (pageNum from 1), and one order by id
        BackendServer.route(APP + "order/getOrders", request -> {
            String user = request.account().user.get("id").getAsString();
            int status = Integer.parseInt(request.require("status"));
            int pageNum = Integer.parseInt(request.require("pageNum"));
            int pageSize = Integer.parseInt(request.require("pageSize"));
            JsonArray matching = new JsonArray();
            for (JsonElement e : orders(user)) {
                if (e.getAsJsonObject().get("status").getAsInt() == status) {
                    matching.add(e);
                }
            }
            return BackendServer.page(matching, pageNum, pageSize);
        });
        BackendServer.route(APP + "order/getOrderInfo", request -> order(request));
        // the tracking of a shipped order (carrier code and waybill number), newest record first
        BackendServer.route("/apppocket/course/user/getLogisticsDetail", request -> {
            JsonElement records = BackendServer.readData("shell/logistics.json").getAsJsonObject()
                    .get(request.require("shippingBrandCode") + ":" + request.require("shippingNum"));
            if (records == null) {
                throw new BackendServer.Failure(10004, "暂无物流信息");
            }
            List<JsonElement> sorted = new ArrayList<>();
            records.getAsJsonArray().forEach(sorted::add);
            sorted.sort((a, b) -> b.getAsJsonObject().get("time").getAsString()
                    .compareTo(a.getAsJsonObject().get("time").getAsString()));
            JsonArray newestFirst = new JsonArray();
            sorted.forEach(newestFirst::add);
            JsonObject answer = new JsonObject();
            answer.add("logisticsInfo", newestFirst);
            return answer;
        });
        // the user's profile (gender "1"/"0", birthday yyyy-MM-dd, role); changes are kept in memory
        BackendServer.route(APP + "common/person/getUserInfo", request -> profile(request.account()));
        BackendServer.route(APP + "common/user/modifyUserInfo", request -> {
            JsonObject profile = profile(request.account());
            String changeType = request.param("changeType");
            if (!"gender".equals(changeType) && !"birthday".equals(changeType)) {
                throw new BackendServer.Failure(10002, "修改类型错误");
            }
            String value = request.require(changeType);
            if ("gender".equals(changeType) ? !value.matches("[01]") : !value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new BackendServer.Failure(10002, "参数格式错误: " + changeType);
            }
            profile.addProperty(changeType, value);
            return null;
        });
        // the user's role on the profile (roleTag parent or student), where the profile lets it be changed
        BackendServer.route(APP + "common/person/updateUserRoleTag", request -> {
            JsonObject profile = profile(request.account());
            String roleTag = request.require("roleTag");
            if (!profile.has("isCanModify") || !profile.get("isCanModify").getAsBoolean()) {
                throw new BackendServer.Failure(10003, "身份不能修改");
            }
            if (!"parent".equals(roleTag) && !"student".equals(roleTag)) {
                throw new BackendServer.Failure(10002, "参数格式错误: roleTag");
            }
            profile.addProperty("roleTag", roleTag);
            return null;
        });
        // a new avatar (the multipart part "avatar", the cropped picture; the token is a part of the same form): the
        // profile keeps it; the answer is its address
        BackendServer.route(APP + "common/user/modifyAvatar", request -> {
            Map<String, byte[]> parts = NewclassRoutes.multipart(request);
            if (parts.containsKey("token")) {
                request.params.putIfAbsent("token", new String(parts.get("token"), java.nio.charset.StandardCharsets.UTF_8));
            }
            Data.Account account = request.account();
            if (parts.get("avatar") == null || parts.get("avatar").length == 0) {
                throw new BackendServer.Failure(10002, "请选择头像图片");
            }
            String address = APP_PICTURES + "avatar-" + account.user.get("id").getAsString() + "-"
                    + Long.toHexString(RANDOM.nextLong()) + ".png";
            profile(account).addProperty("avatar", address);
            return address;
        });
        // the wallet: the user's vouchers of one state (type: 1 unused, 2 used, 0 expired), a page at a time
        // (pageIndex from 1), in the form {"list": [...]}; a code exchanges once for an unused voucher
        BackendServer.route(APP + "common/user/getVouchersByType", request -> {
            String user = request.account().user.get("id").getAsString();
            int state = Integer.parseInt(request.require("type"));
            int pageIndex = Integer.parseInt(request.require("pageIndex"));
            int pageSize = Integer.parseInt(request.require("pageSize"));
            JsonArray all = new JsonArray();
            JsonElement given = BackendServer.readData("shell/vouchers.json").getAsJsonObject()
                    .getAsJsonObject("vouchers").get(user);
            if (given != null) {
                all.addAll(given.getAsJsonArray());
            }
            all.addAll(EXCHANGED.getOrDefault(user, new JsonArray()));
            JsonArray list = new JsonArray();
            int index = 0;
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("status").getAsInt() == state
                        && index++ >= (pageIndex - 1) * pageSize && list.size() < pageSize) {
                    list.add(e);
                }
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            return page;
        });
        BackendServer.route(APP + "common/user/consumeVoucherCDkey", request -> {
            String user = request.account().user.get("id").getAsString();
            String cdkey = request.require("cdkey").trim().toUpperCase();
            JsonElement voucher = BackendServer.readData("shell/vouchers.json").getAsJsonObject()
                    .getAsJsonObject("cdkeys").get(cdkey);
            if (voucher == null) {
                throw new BackendServer.Failure(60001, "兑换码不存在");
            }
            if (!USED_CDKEYS.add(cdkey)) {
                throw new BackendServer.Failure(60002, "兑换码已被使用");
            }
            JsonObject got = voucher.getAsJsonObject().deepCopy();
            got.addProperty("id", "V-" + cdkey);
            got.addProperty("status", 1);
            EXCHANGED.computeIfAbsent(user, k -> new JsonArray()).add(got);
            return null;
        });
        // registration of a parent by mobile: a picture code (image + sid), an SMS code for the mobile once the
        // picture code is right, then the account with the SMS code and the same password
        BackendServer.route(APP + "reg/getImageCode", request -> {
            String sid = Long.toHexString(RANDOM.nextLong());
            String code = String.format("%04d", RANDOM.nextInt(10000));
            PICTURE_CODES.put(sid, code);
            lastPictureCode = code;
            JsonObject answer = new JsonObject();
            answer.addProperty("sid", sid);
            String image = pictureOf(code);
            PICTURES.put(image, code);
            answer.addProperty("image", image);
            return answer;
        });
        BackendServer.route(APP + "reg/getSmsCode", request -> {
            String sid = request.require("sid");
            String code = PICTURE_CODES.remove(sid);
            if (code == null || !code.equalsIgnoreCase(request.require("checkCode"))) {
                throw new BackendServer.Failure(20001, "图形验证码错误");
            }
            String mobile = request.require("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.Failure(20004, "手机号格式不正确");
            }
            if (registered(mobile)) {
                throw new BackendServer.Failure(20002, "该手机号已注册");
            }
            SMS_SENT.put(sid, new String[] {mobile, smsCode(mobile), request.require("passwd")});
            return null;
        });
        BackendServer.route(APP + "reg/register", request -> {
            String[] sent = SMS_SENT.get(request.require("sid"));
            if (sent == null || !sent[1].equals(request.require("smsCode"))) {
                throw new BackendServer.Failure(20003, "短信验证码错误");
            }
            if (!sent[2].equals(request.require("passwd"))) {
                throw new BackendServer.Failure(20005, "两次提交的密码不一致");
            }
            if (registered(sent[0])) {
                throw new BackendServer.Failure(20002, "该手机号已注册");
            }
            Data.Account account = made("reg-" + sent[0], sent[0], decoded(sent[2]));
            account.user.getAsJsonObject("userInfo").addProperty("mobile", sent[0]);
            REGISTERED.put(request.require("sid"), account);
            SMS_SENT.remove(request.require("sid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("mobile", sent[0]);
            answer.addProperty("role", request.param("role"));
            return answer;
        });
        // the points mall: a sign-in address for the user, carrying the user's points (5 more for today's sign-in)
        BackendServer.route("/container/mall/getLoginUrl", request -> {
            Data.Account account = request.account();
            JsonObject data = BackendServer.readData("shell/accounts.json").getAsJsonObject();
            String user = account.user.get("id").getAsString();
            int points = data.getAsJsonObject("points").has(user) ? data.getAsJsonObject("points").get(user).getAsInt() : 0;
            if (LocalDate.now().equals(SIGNED.get(account.loginName))) {
                points += 5;
            }
            return data.get("pointsMall").getAsString() + "?uid=" + user + "&credits=" + points;
        });
        // the points mall's detail: the user's points changes, newest first, a page at a time (pageIndex from 1), with
        // the number of all of them
        BackendServer.route("/app/mall/getScoreChangeList", request -> {
            String user = request.account().user.get("id").getAsString();
            int pageIndex = Integer.parseInt(request.require("pageIndex"));
            int pageSize = Integer.parseInt(request.require("pageSize"));
            JsonElement given = BackendServer.readData("shell/points.json").getAsJsonObject().get(user);
            List<JsonElement> changes = new ArrayList<>();
            if (given != null) {
                given.getAsJsonArray().forEach(changes::add);
            }
            changes.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createTime").getAsLong(),
                    a.getAsJsonObject().get("createTime").getAsLong()));
            JsonObject answer = new JsonObject();
            answer.add("list", BackendServer.page(changes, pageIndex, pageSize));
            answer.addProperty("totalCount", changes.size());
            return answer;
        });
        // the points account (home/user/getMyIntegralDetail): the student's archive (name, coins, experience, the mall's
        // points as on its sign-in address, VIP) and the level with the experience still needed for the next one
        BackendServer.route("/app/home/user/getMyIntegralDetail", request -> {
            Data.Account account = request.account();
            JsonObject data = BackendServer.readData("shell/accounts.json").getAsJsonObject();
            String user = account.user.get("id").getAsString();
            JsonObject level = data.getAsJsonObject("levels").getAsJsonObject(user);
            if (level == null) {
                throw new BackendServer.Failure(7340033, "没有积分信息");
            }
            int points = data.getAsJsonObject("points").has(user) ? data.getAsJsonObject("points").get(user).getAsInt() : 0;
            if (LocalDate.now().equals(SIGNED.get(account.loginName))) {
                points += 5;
            }
            JsonObject archive = new JsonObject();
            archive.addProperty("id", user);
            archive.addProperty("name", account.user.get("name").getAsString());
            archive.addProperty("coin", level.get("coin").getAsInt());
            archive.addProperty("exp", level.get("exp").getAsInt());
            archive.addProperty("score", points);
            archive.addProperty("isVIP", level.get("isVIP").getAsBoolean());
            archive.addProperty("isValid", true);
            JsonObject answer = new JsonObject();
            answer.add("stuArchive", archive);
            answer.addProperty("myExpRank", level.get("myExpRank").getAsInt());
            answer.addProperty("needExp", level.get("needExp").getAsInt());
            answer.addProperty("needTotalExp", level.get("needTotalExp").getAsInt());
            return answer;
        });
        // the talk bar: posts of one circle (schoolRing, gradeRing, classRing: the user's school, grade or class;
        // userRing: the user's own), newest first, a page at a time (pageIndex from 1)
        BackendServer.route("/app/talkbar/getThreadList", request -> {
            JsonObject user = request.account().user;
            JsonObject clazz = user.getAsJsonObject("clazzInfo");
            String ring = request.require("ringType");
            int pageIndex = Integer.parseInt(request.require("pageIndex"));
            int pageSize = Integer.parseInt(request.require("pageSize"));
            JsonArray page = new JsonArray();
            int index = 0;
            JsonArray threads = new JsonArray();
            POSTS.forEach(threads::add);
            threads.addAll(BackendServer.readData("shell/forum.json").getAsJsonObject().getAsJsonArray("threads"));
            for (JsonElement e : threads) {
                JsonObject t = e.getAsJsonObject();
                boolean inRing;
                switch (ring) {
                    case "schoolRing":
                        inRing = t.get("schoolId").getAsString().equals(clazz.get("schoolId").getAsString());
                        break;
                    case "gradeRing":
                        inRing = t.get("schoolId").getAsString().equals(clazz.get("schoolId").getAsString())
                                && t.get("gradeCode").getAsString().equals(clazz.get("gradeCode").getAsString());
                        break;
                    case "classRing":
                        inRing = t.get("classId").getAsString().equals(clazz.get("id").getAsString());
                        break;
                    case "userRing":
                        inRing = t.get("threadPoster").getAsString().equals(user.get("id").getAsString());
                        break;
                    default:
                        throw new BackendServer.Failure(10002, "未知的圈子: " + ring);
                }
                if (inRing && index++ >= (pageIndex - 1) * pageSize && page.size() < pageSize) {
                    page.add(t);
                }
            }
            return page;
        });
        // a reply of the signed-in user to a talk bar post (ringId; its text arrives encoded once more by the input bar),
        // answered as the reply; the post's page lists it first
        BackendServer.route("/container/app/socialFwd/replyRingRecord", request -> {
            JsonObject user = request.account().user;
            String content;
            try {
                content = java.net.URLDecoder.decode(request.require("content"), "UTF-8").trim();
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                throw new BackendServer.Failure(10002, "内容格式错误");
            }
            if (content.isEmpty()) {
                throw new BackendServer.Failure(10002, "回复内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("threadId", request.require("ringId"));
            reply.addProperty("postId", "R-" + (5000 + REPLIES.size()));
            reply.addProperty("userId", user.get("id").getAsString());
            reply.addProperty("nickName", user.get("name").getAsString());
            reply.addProperty("content", content);
            reply.addProperty("createTime", System.currentTimeMillis());
            REPLIES.add(0, reply);
            return reply;
        });
        // a praise of a talk bar post: a second one by the same user takes it back; answers the post's praise count
        BackendServer.route("/app/ring/praise", request -> {
            String threadId = request.require("threadId");
            String user = request.account().user.get("id").getAsString();
            JsonObject thread = null;
            JsonArray threads = new JsonArray();
            POSTS.forEach(threads::add);
            threads.addAll(BackendServer.readData("shell/forum.json").getAsJsonObject().getAsJsonArray("threads"));
            for (JsonElement e : threads) {
                if (e.getAsJsonObject().get("threadId").getAsString().equals(threadId)) {
                    thread = e.getAsJsonObject();
                }
            }
            if (thread == null) {
                throw new BackendServer.Failure(10002, "说说不存在: " + threadId);
            }
            Set<String> praised = PRAISED.computeIfAbsent(threadId, k -> ConcurrentHashMap.newKeySet());
            if (!praised.remove(user)) {
                praised.add(user);
            }
            return new com.google.gson.JsonPrimitive(thread.get("praiseNum").getAsInt() + praised.size());
        });
        // the replies to one talk bar post (data/shell/replies.json), newest first, pageSize at a time; a later page
        // (lastPostTime > 0) goes on with the replies older than that time
        BackendServer.route("/app/ring/getPostList", request -> {
            String threadId = request.require("threadId");
            int pageSize = Integer.parseInt(request.require("pageSize"));
            String last = request.param("lastPostTime");
            long before = last == null || last.isEmpty() ? 0 : Long.parseLong(last);
            java.util.List<JsonObject> replies = new java.util.ArrayList<>();
            JsonArray all = new JsonArray();
            REPLIES.forEach(all::add);
            all.addAll(BackendServer.readData("shell/replies.json").getAsJsonObject().getAsJsonArray("replies"));
            for (JsonElement e : all) {
                JsonObject reply = e.getAsJsonObject();
                long time = reply.get("createTime").getAsLong();
                if (reply.get("threadId").getAsString().equals(threadId) && (before <= 0 || time < before)) {
                    replies.add(reply);
                }
            }
            replies.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray page = new JsonArray();
            replies.stream().limit(pageSize).forEach(page::add);
            return page;
        });
        // the community's hot threads on the home page (data/shell/community.json), newest first, count at a time; a
        // later page (pullType up with notifyId) goes on with the threads older than that one
        BackendServer.route(APP + "sns/getHomeRCMD", request -> communityPage(request, row -> true));
        // the shell's exam list and grade page: the student's exams (not homework) of data/paper/exams.json, newest first, each with
        // its subjects' scores (the sum of the subject's topics, or the subject's own score) and total; pageIndex from 1
        for (String path : new String[] {"/app/exam/getSubjectList", "/app/exam/getSubjectPage"}) {
            BackendServer.route(path, request -> {
                JsonElement given = BackendServer.readData("paper/exams.json").getAsJsonObject().getAsJsonObject("exams")
                        .get(request.account().user.get("id").getAsString());
                List<JsonObject> exams = new ArrayList<>();
                for (JsonElement e : given == null ? new JsonArray() : given.getAsJsonArray()) {
                    JsonObject exam = e.getAsJsonObject();
                    if (exam.has("homeWork") && exam.get("homeWork").getAsBoolean()) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("examId", exam.get("examId").getAsString());
                    row.addProperty("examName", exam.get("examName").getAsString());
                    row.addProperty("examCreateDateTime", beijingTime(exam.get("created").getAsString()));
                    row.addProperty("isFinal", exam.get("isFinal").getAsBoolean());
                    JsonArray subjects = new JsonArray();
                    double total = 0;
                    for (JsonElement sub : exam.getAsJsonArray("subjects")) {
                        JsonObject subject = sub.getAsJsonObject();
                        double score = subject.has("score") ? subject.get("score").getAsDouble() : 0;
                        for (JsonElement topic : subject.has("topics") ? subject.getAsJsonArray("topics") : new JsonArray()) {
                            score += topic.getAsJsonObject().get("score").getAsDouble();
                        }
                        JsonObject one = new JsonObject();
                        one.addProperty("subjectCode", subject.get("subjectCode").getAsString());
                        one.addProperty("subjectName", subject.get("subjectName").getAsString());
                        one.addProperty("topicSetId", subject.get("topicSetId").getAsString());
                        one.addProperty("publishTime", beijingTime(subject.get("published").getAsString()));
                        one.addProperty("score", score);
                        subjects.add(one);
                        total += score;
                    }
                    row.addProperty("score", total);
                    row.add("subjectScores", subjects);
                    exams.add(row);
                }
                exams.sort((a, b) -> Long.compare(b.get("examCreateDateTime").getAsLong(), a.get("examCreateDateTime").getAsLong()));
                return BackendServer.page(exams, request.intParam("pageIndex", 1), request.intParam("pageSize", exams.size()));
            });
        }
        // a subject's grade page (topicSetId: a subject of the student's exams in data/paper/exams.json): its questions by
        // kind (number, score, full score; ordered by number), the marks of the objective questions (选择题) and of the
        // others; and the subject's history: the student's exams with that subject (subjectCode), newest first, each
        // with its rate of the full marks
        BackendServer.route("/app/exam/getGradeDetail", request -> {
            String topicSet = request.require("topicSetId");
            for (JsonObject subject : examSubjects(request.account())) {
                if (!topicSet.equals(subject.get("topicSetId").getAsString())) {
                    continue;
                }
                Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
                double objective = 0;
                double others = 0;
                for (JsonElement e : subject.has("topics") ? subject.getAsJsonArray("topics") : new JsonArray()) {
                    JsonObject topic = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("index", topic.get("topicNumber").getAsString());
                    item.addProperty("score", topic.get("score").getAsString());
                    item.addProperty("fullScore", topic.get("standardScore").getAsString());
                    item.addProperty("sortKey", topic.get("topicNumber").getAsString());
                    groups.computeIfAbsent(topic.get("topicType").getAsString(), kind -> new JsonArray()).add(item);
                    if ("选择题".equals(topic.get("topicType").getAsString())) {
                        objective += topic.get("score").getAsDouble();
                    } else {
                        others += topic.get("score").getAsDouble();
                    }
                }
                JsonArray subjectGroups = new JsonArray();
                for (JsonArray items : groups.values()) {
                    List<JsonElement> sorted = new ArrayList<>();
                    items.forEach(sorted::add);
                    sorted.sort((x, y) -> Double.compare(x.getAsJsonObject().get("sortKey").getAsDouble(),
                            y.getAsJsonObject().get("sortKey").getAsDouble()));
                    JsonArray ordered = new JsonArray();
                    sorted.forEach(ordered::add);
                    JsonObject group = new JsonObject();
                    group.add("items", ordered);
                    subjectGroups.add(group);
                }
                JsonObject answer = new JsonObject();
                answer.add("subjectGroups", subjectGroups);
                answer.addProperty("leftScore", String.valueOf(objective));
                answer.addProperty("rightScore", String.valueOf(others));
                return answer;
            }
            throw new BackendServer.Failure(7000, "没有这门科目的成绩");
        });
        BackendServer.route("/app/exam/getSubjectHistory", request -> {
            String code = request.require("subjectCode");
            JsonArray history = new JsonArray();
            for (JsonObject subject : examSubjects(request.account())) {
                if (!code.equals(subject.get("subjectCode").getAsString()) || !subject.has("topics")) {
                    continue;
                }
                double score = 0;
                double full = 0;
                for (JsonElement e : subject.getAsJsonArray("topics")) {
                    score += e.getAsJsonObject().get("score").getAsDouble();
                    full += e.getAsJsonObject().get("standardScore").getAsDouble();
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("topicSetId", subject.get("topicSetId").getAsString());
                entry.addProperty("label", subject.get("examName").getAsString());
                entry.addProperty("scoreRate", full > 0 ? score / full : 0);
                entry.addProperty("rate", full > 0 ? score / full : 0);
                history.add(entry);
            }
            return history;
        });
        // the community's boards (data/shell/community.json)
        BackendServer.route(APP + "sns/getBoards", request -> BackendServer.readData("shell/community.json").getAsJsonObject().getAsJsonArray("boards"));
        // one community board (id) of data/shell/community.json
        BackendServer.route(APP + "sns/getBoardInfo", request -> {
            String id = request.require("id");
            for (JsonElement e : BackendServer.readData("shell/community.json").getAsJsonObject().getAsJsonArray("boards")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e;
                }
            }
            throw new BackendServer.Failure(10002, "版块不存在: " + id);
        });
        // a board's threads (boardId; with topicId: that topic's threads, with tag: the threads of that tag), newest
        // first, count at a time; a later page (pullType up with notifyId) goes on with the older ones; nothing is pinned
        BackendServer.route(APP + "sns/getPosts", request -> {
            String board = request.require("boardId");
            String topic = request.param("topicId");
            String tag = request.param("tag");
            JsonObject answer = new JsonObject();
            answer.add("topList", new JsonArray());
            answer.add("postList", communityPage(request, row -> row.get("boardId").getAsString().equals(board)
                    && (topic == null || topic.isEmpty() || row.has("topicId") && row.get("topicId").getAsString().equals(topic))
                    && (tag == null || tag.isEmpty() || row.has("notifyTag") && row.get("notifyTag").getAsString().equals(tag))));
            return answer;
        });
        // a community member's homepage (userId): name, words about them, level (members of data/shell/community.json)
        BackendServer.route(APP + "sns/personal/info", request -> {
            String id = request.require("userId");
            for (JsonElement e : BackendServer.readData("shell/community.json").getAsJsonObject().getAsJsonArray("members")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(id)) {
                    return e;
                }
            }
            throw new BackendServer.Failure(10002, "用户不存在: " + id);
        });
        // a member's threads (userId), newest first, count at a time; pullType up with notifyId: the older ones
        BackendServer.route(APP + "sns/personal/recentTrends", request -> {
            String user = request.require("userId");
            return communityPage(request, row -> row.get("userId").getAsString().equals(user));
        });
        // one community thread (notifyId) with its reply count, and whether the signed-in user reported it or keeps it
        // among the favourites
        BackendServer.route(APP + "sns/getPostDetail", request -> {
            String id = request.require("notifyId");
            JsonObject thread = communityThread(communityRow(id));
            String kept = request.account().user.get("id").getAsString() + ":" + id;
            thread.addProperty("report", REPORTED.contains(kept));
            thread.addProperty("favour", FAVOURED.contains(kept));
            return thread;
        });
        // a thread's page was opened (notifyId, one that is there): one more view of it, counted for the run
        BackendServer.route(APP + "sns/viewPost", request -> {
            VIEWS.merge(communityRow(request.require("notifyId")).get("id").getAsString(), 1, Integer::sum);
            return new JsonObject();
        });
        // what a thread's page recommends under it (notifyId): the other threads of its board (no topics), those of
        // its tag first, then newest first, at most three, as posts (type post, their rows under notify)
        BackendServer.route(APP + "sns/getRelatedPostsNew", request -> {
            JsonObject thread = communityRow(request.require("notifyId"));
            String tag = thread.has("notifyTag") ? thread.get("notifyTag").getAsString() : null;
            List<JsonObject> related = new ArrayList<>();
            for (JsonElement e : BackendServer.readData("shell/community.json").getAsJsonObject().getAsJsonArray("threads")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("boardId").equals(thread.get("boardId")) && !row.get("id").equals(thread.get("id"))
                        && !row.has("type") && !REMOVED.contains(row.get("id").getAsString())) {
                    related.add(row);
                }
            }
            related.sort(java.util.Comparator.comparing((JsonObject row) -> tag == null || !row.has("notifyTag")
                    || !tag.equals(row.get("notifyTag").getAsString())).thenComparing(
                    row -> -row.get("createTime").getAsLong()));
            JsonArray notify = new JsonArray();
            related.stream().limit(3).forEach(row -> notify.add(communityThread(row)));
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "post");
            answer.add("notify", notify);
            return answer;
        });
        // the signed-in user reports a community thread (notifyId, with its reasons as content; report false takes
        // it back); kept for the run
        BackendServer.route(APP + "sns/report", request -> {
            String key = request.account().user.get("id").getAsString() + ":" + request.require("notifyId");
            if ("true".equals(request.param("report"))) {
                REPORTED.add(key);
            } else {
                REPORTED.remove(key);
            }
            return new JsonObject();
        });
        // the signed-in user removes a thread of their own (notifyId); another's is refused
        BackendServer.route(APP + "sns/removePost", request -> {
            String id = request.require("notifyId");
            if (!communityRow(id).get("userId").getAsString().equals(request.account().user.get("id").getAsString())) {
                throw new BackendServer.Failure(10003, "只能删除自己的帖子");
            }
            REMOVED.add(id);
            return new JsonObject();
        });
        // the signed-in user keeps a community thread (notifyId; one that is there) among the favourites (favorite
        // false takes it out); kept for the run
        BackendServer.route(APP + "sns/favorite", request -> {
            String key = request.account().user.get("id").getAsString() + ":"
                    + communityRow(request.require("notifyId")).get("id").getAsString();
            if ("true".equals(request.param("favorite"))) {
                FAVOURED.add(key);
            } else {
                FAVOURED.remove(key);
            }
            return new JsonObject();
        });
        // the replies to a community thread (notifyId), newest first, count at a time; with replyId: those
        // older than that reply (pullType up), or newer (down)
        BackendServer.route(APP + "sns/getReplies", request -> {
            List<JsonObject> replies = communityReplies(request.require("notifyId"));
            String from = request.param("replyId");
            int at = -1;
            for (int i = 0; from != null && i < replies.size(); i++) {
                at = replies.get(i).get("id").getAsString().equals(from) ? i : at;
            }
            List<JsonObject> shown = from == null || from.isEmpty() ? replies
                    : "up".equals(request.param("pullType")) ? replies.subList(at + 1, replies.size())
                    : replies.subList(0, Math.max(at, 0));
            JsonArray list = new JsonArray();
            for (JsonObject reply : shown.subList(0, Math.min(shown.size(), request.intParam("count", 10)))) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", reply.get("userId").getAsString());
                user.addProperty("userName", reply.get("userName").getAsString());
                JsonObject info = new JsonObject();
                info.addProperty("id", reply.get("id").getAsString());
                info.addProperty("content", reply.get("text").getAsString());
                info.addProperty("createTime", reply.get("createTime").getAsLong());
                info.add("user", user);
                JsonObject row = new JsonObject();
                row.add("reply", info);
                list.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("topList", new JsonArray());
            answer.add("replyList", list);
            return answer;
        });
        // a reply of the signed-in user to a community thread (rootId); kept for the run, answered with its id
        BackendServer.route(APP + "sns/replyPost", request -> {
            JsonObject user = request.account().user;
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new BackendServer.Failure(10002, "回复内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("threadId", request.require("rootId"));
            reply.addProperty("id", "C-" + (9000 + COMMENTS.size()));
            reply.addProperty("userId", user.get("id").getAsString());
            reply.addProperty("userName", user.get("name").getAsString());
            reply.addProperty("text", content.trim());
            reply.addProperty("createTime", System.currentTimeMillis());
            COMMENTS.add(0, reply);
            JsonObject answer = new JsonObject();
            answer.addProperty("commentId", reply.get("id").getAsString());
            return answer;
        });
        // a new talk bar post of the signed-in user (its text arrives encoded once more by the input bar); it is
        // seen in the user's school, grade, class and own circles, and answered as the thread
        BackendServer.route("/container/app/socialFwd/share", request -> {
            JsonObject user = request.account().user;
            JsonObject clazz = user.getAsJsonObject("clazzInfo");
            String content;
            try {
                content = java.net.URLDecoder.decode(request.require("content"), "UTF-8").trim();
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                throw new BackendServer.Failure(10002, "内容格式错误");
            }
            // the attached pictures come as the multipart parts file, file2, file3 ...
            int pictures = 0;
            java.util.regex.Matcher part = java.util.regex.Pattern.compile("name=\"file\\d*\"")
                    .matcher(new String(request.body, java.nio.charset.StandardCharsets.ISO_8859_1));
            while (part.find()) {
                pictures++;
            }
            if (content.isEmpty() && pictures == 0) {
                throw new BackendServer.Failure(10002, "说说内容不能为空");
            }
            JsonObject post = new JsonObject();
            post.addProperty("threadId", "T-" + (1000 + POSTS.size()));
            post.addProperty("threadPoster", user.get("id").getAsString());
            post.addProperty("threadPosterNick", user.get("name").getAsString());
            post.addProperty("schoolId", clazz.get("schoolId").getAsString());
            post.addProperty("gradeCode", clazz.get("gradeCode").getAsString());
            post.addProperty("classId", clazz.get("id").getAsString());
            post.addProperty("threadTextContent", content);
            post.addProperty("messageType", String.valueOf(request.param("messageType")));
            post.addProperty("isHidden", "1".equals(request.param("isHidden")));
            post.addProperty("createTime", System.currentTimeMillis());
            post.addProperty("praiseNum", 0);
            post.addProperty("replyNum", 0);
            JsonArray addresses = new JsonArray(); // each picture gets an address, where the picture host keeps it
            Map<String, byte[]> parts = pictures == 0 ? null : NewclassRoutes.multipart(request);
            for (int i = 1; i <= pictures; i++) {
                addresses.add(APP_PICTURES + post.get("threadId").getAsString() + "-" + i + ".png");
                FoundationRoutes.keepPicture(java.net.URI.create(addresses.get(i - 1).getAsString()).getPath(),
                        parts.getOrDefault(i == 1 ? "file" : "file" + i, new byte[0]));
            }
            post.add("threadImageList", addresses);
            POSTS.add(0, post);
            return post;
        });
        // the nickname: one change in 30 days; the answer tells whether a change is allowed now, and until when not
        BackendServer.route(APP + "common/person/isCanModifyNickName", request -> {
            LocalDate next = nextNicknameChange(request.account());
            JsonObject answer = new JsonObject();
            answer.addProperty("isCanModify", next == null);
            answer.addProperty("tip", next == null ? "昵称每30天只能修改一次" : "下次可修改时间：" + next);
            return answer;
        });
        BackendServer.route(APP + "common/person/updateNickName", request -> {
            Data.Account account = request.account();
            String nickName = request.require("nickName").trim();
            if (nickName.isEmpty() || nickName.length() > 16) {
                throw new BackendServer.Failure(10002, "昵称长度为1-16个字");
            }
            if (nextNicknameChange(account) != null) {
                throw new BackendServer.Failure(10003, "昵称每30天只能修改一次");
            }
            JsonObject profile = profile(account);
            profile.addProperty("nickName", nickName);
            profile.addProperty("nickNameChanged", LocalDate.now().toString());
            return null;
        });
        // binding a mobile to the signed-in user (the settings' phone row): an SMS code for a mobile that no account
        // has, then the mobile with that code; the profile keeps the new mobile. Changing a bound mobile first proves
        // the bound one: an SMS code to it (checkSMS4Mobile), then the new one is bound as above
        BackendServer.route(APP + "common/user/sendSMS4Mobile", request -> {
            String user = request.account().user.get("id").getAsString();
            String mobile = request.require("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.Failure(20004, "手机号格式不正确");
            }
            JsonElement own = profile(request.account()).get("mobile");
            if (registered(mobile) && !(own != null && mobile.equals(own.getAsString()))) {
                throw new BackendServer.Failure(20002, "该手机号已被绑定");
            }
            BIND_SMS.put(user, new String[] {mobile, smsCode(mobile)});
            return null;
        });
        BackendServer.route(APP + "common/user/checkSMS4Mobile", request -> {
            String user = request.account().user.get("id").getAsString();
            String[] sent = BIND_SMS.get(user);
            if (sent == null || !sent[0].equals(request.require("mobile")) || !sent[1].equals(request.require("code"))) {
                throw new BackendServer.Failure(20003, "验证码错误");
            }
            BIND_SMS.remove(user);
            return null;
        });
        BackendServer.route(APP + "common/user/modifyMobile", request -> {
            Data.Account account = request.account();
            String[] sent = BIND_SMS.get(account.user.get("id").getAsString());
            if (sent == null || !sent[0].equals(request.require("mobile")) || !sent[1].equals(request.require("code"))) {
                throw new BackendServer.Failure(20003, "验证码错误");
            }
            BIND_SMS.remove(account.user.get("id").getAsString());
            profile(account).addProperty("mobile", sent[0]);
            return null;
        });
        // the password rule (weakRegx) for an account; changing the password: the login name and both passwords come
        // in the encoding of the program's password cipher stand-in (Base64 of the UTF-8 text), the old one must be
        // the account's, the new one 6-16 long and not weak; the login then takes the new one
        BackendServer.route("/container/app/validateRegx", request -> {
            JsonObject policy = BackendServer.readData("shell/accounts.json").getAsJsonObject()
                    .getAsJsonObject("passwordPolicy");
            JsonObject answer = new JsonObject();
            answer.addProperty("weakRegx", policy.get("weakRegx").getAsString());
            return answer;
        });
        BackendServer.route("/container/app/modifyOriginPWD", request -> {
            Data.Account account = Data.get().account(decoded(request.require("loginName")));
            if (account == null) {
                throw new BackendServer.Failure(1001, "用户不存在");
            }
            if (!passwordOf(account).equals(decoded(request.require("originPWD")))) {
                throw new BackendServer.Failure(1002, "原密码错误");
            }
            String newPassword = decoded(request.require("newPWD"));
            String weak = BackendServer.readData("shell/accounts.json").getAsJsonObject()
                    .getAsJsonObject("passwordPolicy").get("weakRegx").getAsString();
            if (newPassword.length() < 6 || newPassword.length() > 16 || newPassword.matches(weak)) {
                throw new BackendServer.Failure(10002, "新密码不符合要求");
            }
            PASSWORDS.put(account.loginName, newPassword);
            return null;
        });
        // the banners of a page by position tag (hasDefault: a tag with none answers the default ones), those in
        // force now
        BackendServer.route(APP + "common/getBannerList", request -> {
            request.account();
            JsonObject all = BackendServer.readData("shell/banners.json").getAsJsonObject();
            JsonElement given = all.get(request.require("tag"));
            if ((given == null || given.getAsJsonArray().size() == 0) && "true".equals(request.param("hasDefault"))) {
                given = all.get("DEFAULT");
            }
            JsonArray banners = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement e : given == null ? new JsonArray() : given.getAsJsonArray()) {
                long start = e.getAsJsonObject().get("startTime").getAsLong();
                long end = e.getAsJsonObject().get("endTime").getAsLong();
                if (start <= now && (end == 0 || now < end)) {
                    banners.add(e);
                }
            }
            return banners;
        });
        // the shell's parent page (token): whether a parent is bound (the data's childrens, or bound since) with the
        // first one's mobile, the student's invitation code and the parent app's address (accounts.json parentInvite)
        BackendServer.route("/app/parent/getParentInfo", request -> {
            String self = request.account().user.get("id").getAsString();
            JsonObject invite = BackendServer.readData("shell/accounts.json").getAsJsonObject().getAsJsonObject("parentInvite");
            List<Data.Account> parents = Data.get().parentsOf(self);
            JsonObject result = new JsonObject();
            result.addProperty("hasBindParent", !parents.isEmpty());
            result.addProperty("mobile", parents.isEmpty() ? "" : parents.get(0).user.getAsJsonObject("userInfo").get("mobile").getAsString());
            JsonElement code = invite.getAsJsonObject("codes").get(self);
            result.addProperty("inviteCode", code == null ? "" : code.getAsString());
            result.addProperty("parentApkUrl", invite.get("parentApkUrl").getAsString());
            return result;
        });
        // the shell's notice screen (token, type: teacher, parents or other): a page of the student's notices of that
        // kind (notices.json; other: system and xiaozhi notices)
        BackendServer.route("/app/notice/getNoticeList", request -> {
            String self = request.account().user.get("id").getAsString();
            String type = request.require("type");
            List<JsonElement> found = new ArrayList<>();
            JsonArray sent = BackendServer.readData("shell/notices.json").getAsJsonObject().getAsJsonObject("notices").getAsJsonArray(self);
            for (JsonElement notice : sent == null ? new JsonArray() : sent) {
                String kind = notice.getAsJsonObject().get("type").getAsString();
                if ("teacher".equals(type) ? "teacher".equals(kind) : "parents".equals(type) ? "parent".equals(kind)
                        : "system".equals(kind) || "xiaozhi".equals(kind)) {
                    found.add(notice);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", BackendServer.page(found, request.intParam("pageIndex", 1), request.intParam("pageSize", 10)));
            return result;
        });
        // the shell's older payment page (token): a page of the VIP trial cards the student holds (trials.json)
        BackendServer.route("/app/pay/getChildTrialList", request -> {
            String self = request.account().user.get("id").getAsString();
            JsonArray held = BackendServer.readData("shell/trials.json").getAsJsonObject().getAsJsonObject("trials").getAsJsonArray(self);
            List<JsonElement> trials = new ArrayList<>();
            (held == null ? new JsonArray() : held).forEach(trials::add);
            JsonObject result = new JsonObject();
            result.add("list", BackendServer.page(trials, request.intParam("pageIndex", 1), request.intParam("pageSize", 10)));
            return result;
        });
        // the shell's diploma screen (token): the certificates the student was given (diplomas.json)
        BackendServer.route("/app/diploma/getDiplomas", request -> {
            String self = request.account().user.get("id").getAsString();
            JsonArray given = BackendServer.readData("shell/diplomas.json").getAsJsonObject().getAsJsonObject("diplomas").getAsJsonArray(self);
            return given == null ? new JsonArray() : given;
        });
        // a parent binds a student by the student's account, password (as typed) and name; a student that the parent
        // has already (the data's childrens, or bound since) is refused; the parent's first child is the current one
        BackendServer.route(APP + "par/bindParentNew", request -> {
            Data.Account parent = request.account();
            Data.Account student = Data.get().account(request.require("loginName"));
            if (student == null || !"student".equals(student.user.get("role").getAsString())
                    || !passwordOf(student).equals(request.require("password"))) {
                throw new BackendServer.Failure(1002, "学生账号或密码错误");
            }
            if (!student.user.get("name").getAsString().equals(request.require("userName"))) {
                throw new BackendServer.Failure(1003, "学生姓名与账号不符");
            }
            return bindChild(parent, student);
        });
        // binding a student without its account (the binding screen's shortcut, for parents): the link shows when
        // the position's resources are not empty; a day allows wrongTriesPerDay refused tries (shortcutbind.json).
        // The parent picks area, stage, school (those of the area and its parts that teach the stage) and class (the
        // classes of the school and stage that students of accounts.json are in), types the student's name and gets
        // an SMS code to the own mobile; the students of that class and name are answered by their exam numbers
        // (code), and the one picked is bound as by account
        BackendServer.route(APP + "par/getQuickBindResourse", request -> {
            request.account();
            JsonElement given = BackendServer.readData("shell/shortcutbind.json").getAsJsonObject()
                    .getAsJsonObject("resources").get(request.require("positionCode"));
            return given == null ? new JsonArray() : given;
        });
        BackendServer.route(APP + "par/getDailyQuickBindTimes", request -> triesLeft(request.account()));
        BackendServer.route(APP + "common/user/sendSMS", request -> {
            Data.Account account = request.account();
            String mobile = request.require("mobile");
            if (!"appbind".equals(request.param("type")) || !mobile.equals(mobileOf(account))) {
                throw new BackendServer.Failure(20005, "手机号与账号不符");
            }
            BIND_SMS.put(account.user.get("id").getAsString(), new String[] {mobile, smsCode(mobile)});
            return null;
        });
        BackendServer.route(APP + "par/getSchools", request -> {
            request.account();
            String area = request.require("areaId").replaceAll("(00)+$", ""); // a province or city: its parts too
            String phase = request.require("phaseCode");
            JsonArray schools = new JsonArray();
            for (JsonElement e : BackendServer.readData("shell/shortcutbind.json").getAsJsonObject()
                    .getAsJsonArray("schools")) {
                JsonObject school = e.getAsJsonObject();
                if (school.get("areaId").getAsString().startsWith(area)
                        && school.getAsJsonArray("phases").contains(new com.google.gson.JsonPrimitive(phase))) {
                    JsonObject one = new JsonObject();
                    for (String field : new String[] {"schoolId", "schoolName", "eduCode"}) {
                        one.add(field, school.get(field));
                    }
                    schools.add(one);
                }
            }
            return schools;
        });
        BackendServer.route(APP + "par/getGradesAndClazzs", request -> {
            request.account();
            String schoolId = request.require("schoolId");
            String phase = request.require("phaseCode");
            boolean known = false; // the school's own edu code
            for (JsonElement e : BackendServer.readData("shell/shortcutbind.json").getAsJsonObject()
                    .getAsJsonArray("schools")) {
                known |= e.getAsJsonObject().get("schoolId").getAsString().equals(schoolId)
                        && e.getAsJsonObject().get("eduCode").getAsString().equals(request.param("eduCode"));
            }
            java.util.TreeMap<String, JsonObject> classes = new java.util.TreeMap<>();
            for (JsonObject student : students()) {
                JsonObject clazz = student.getAsJsonObject("clazzInfo");
                if (known && clazz.get("schoolId").getAsString().equals(schoolId)
                        && clazz.get("phase").getAsString().equals(phase)) {
                    classes.put(clazz.get("id").getAsString(), clazz);
                }
            }
            JsonArray answer = new JsonArray();
            classes.values().forEach(answer::add);
            return answer;
        });
        BackendServer.route(APP + "par/getStudentAccounts", request -> {
            Data.Account parent = request.account();
            triesLeft(parent);
            String[] sent = BIND_SMS.get(parent.user.get("id").getAsString());
            if (sent == null || !sent[0].equals(request.require("mobile")) || !sent[1].equals(request.require("smsCode"))) {
                throw wrongTry(parent, 2003, "验证码错误");
            }
            JsonArray answer = new JsonArray();
            Set<String> found = LOOKED_UP.computeIfAbsent(parent.loginName, name -> ConcurrentHashMap.newKeySet());
            for (JsonObject student : inClass(request.require("schoolId"), request.require("clazzId"),
                    request.require("studentName"))) {
                JsonObject one = new JsonObject();
                one.add("code", student.getAsJsonObject("userInfo").get("code"));
                answer.add(one);
                found.add(student.get("id").getAsString());
            }
            if (answer.size() == 0) {
                throw wrongTry(parent, 1005, "该班级没有这个姓名的学生");
            }
            BIND_SMS.remove(parent.user.get("id").getAsString());
            return answer;
        });
        BackendServer.route(APP + "par/quickBind", request -> {
            Data.Account parent = request.account();
            triesLeft(parent);
            String code = request.require("studentAccount");
            for (JsonObject student : inClass(request.require("schoolId"), request.require("clazzId"),
                    request.require("studentName"))) {
                if (code.equals(student.getAsJsonObject("userInfo").get("code").getAsString())
                        && LOOKED_UP.getOrDefault(parent.loginName, Set.of()).contains(student.get("id").getAsString())) {
                    return bindChild(parent, Data.get().account(student.getAsJsonObject("userInfo").get("loginName")
                            .getAsString()));
                }
            }
            throw wrongTry(parent, 1006, "未找到该学生账号");
        });
        // a user with several accounts (the data's "accounts") makes one of them the current one; the next sign-in
        // answers as that one (userOf)
        BackendServer.route(APP + "center/changeCurrentUser", request -> {
            Data.Account account = Data.get().account(request.account().loginName);
            String id = request.require("userId");
            if (!idsOf(userOf(account)).contains(id)) {
                throw new BackendServer.Failure(1005, "该账号不是您的账号");
            }
            CURRENT.put(account.loginName, id);
            return new JsonObject();
        });
        // ... or adds a student account to them (its account, password and name, as the account's); one that is already
        // among them is refused; the answer is the added account (not the current one)
        BackendServer.route(APP + "center/addBindUsers", request -> {
            Data.Account account = Data.get().account(request.account().loginName);
            Data.Account student = Data.get().account(request.require("loginName"));
            if (student == null || !"student".equals(student.user.get("role").getAsString())
                    || !passwordOf(student).equals(decoded(request.require("password")))) {
                throw new BackendServer.Failure(1002, "学生账号或密码错误");
            }
            if (!student.user.get("name").getAsString().equals(request.require("userName"))) {
                throw new BackendServer.Failure(1003, "学生姓名与账号不符");
            }
            String id = student.user.get("id").getAsString();
            JsonObject user = userOf(account);
            if (id.equals(user.get("id").getAsString()) || idsOf(user).contains(id)) {
                throw new BackendServer.Failure(1004, "您已绑定该学生账号");
            }
            JsonObject added = new JsonObject();
            for (String field : new String[] {"id", "role", "name", "clazzInfo", "userInfo"}) {
                if (student.user.has(field)) {
                    added.add(field, student.user.get(field).deepCopy());
                }
            }
            added.addProperty("isChange", false);
            List<JsonObject> mine = ADDED.computeIfAbsent(account.loginName,
                    name -> new java.util.concurrent.CopyOnWriteArrayList<>());
            mine.removeIf(one -> id.equals(one.get("id").getAsString())); // unbound before
            mine.add(added);
            if (UNBOUND.containsKey(account.loginName)) {
                UNBOUND.get(account.loginName).remove(id);
            }
            return added;
        });
        // ... or unbinds one of them: it leaves the user's accounts; when it was the current one, the first account
        // left becomes the current one
        BackendServer.route(APP + "center/unbindUsers", request -> {
            Data.Account account = Data.get().account(request.account().loginName);
            String id = request.require("userId");
            JsonObject user = userOf(account);
            if (!idsOf(user).contains(id)) {
                throw new BackendServer.Failure(1005, "该账号不是您的账号");
            }
            UNBOUND.computeIfAbsent(account.loginName, name -> ConcurrentHashMap.newKeySet()).add(id);
            if (id.equals(user.get("id").getAsString())) {
                CURRENT.remove(account.loginName);
            }
            return new JsonObject();
        });
        // the shop (its pages are the shop service's): the shop's sign-in of the user, which the shop screen hands to
        // its pages
        BackendServer.route(APP + "mall/login", request -> {
            Data.Account account = request.account();
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
            answer.addProperty("cookie_key", "open_cookie_shop");
            answer.addProperty("cookie_value", account.user.get("id").getAsString());
            return answer;
        });
        // third-party accounts bound to the signed-in user (those not unbound since); unbinding one of them by type
        // and id
        BackendServer.route(APP + "third/bind_list", request -> thirdOf(request.account()));
        BackendServer.route(APP + "third/unbind", request -> {
            Data.Account account = request.account();
            String type = request.require("type");
            String thirdId = request.require("thirdId");
            for (JsonElement e : thirdOf(account)) {
                if (type.equals(e.getAsJsonObject().get("type").getAsString())
                        && thirdId.equals(e.getAsJsonObject().get("thirdId").getAsString())) {
                    THIRD_UNBOUND.computeIfAbsent(account.user.get("id").getAsString(),
                            id -> ConcurrentHashMap.newKeySet()).add(thirdId);
                    return null;
                }
            }
            throw new BackendServer.Failure(1007, "该账号未绑定");
        });
        // binding a third-party account (its type and the platform user's id) to the signed-in user; one bound to
        // any user already is refused
        BackendServer.route(APP + "third/bind", request -> {
            Data.Account account = request.account();
            return bindThird(account, request.require("type"), request.require("thirdId"));
        });
        // signing in with a third-party account: the user it is bound to signs in; one bound to no user: 30002 (the
        // app then has the user prove an account of the school's to bind it to)
        BackendServer.route(APP + "third/login", request -> {
            Data.Account account = thirdOwner(request.require("type"), request.require("thirdId"));
            if (account == null) {
                throw new BackendServer.Failure(30002, "该第三方账号未绑定账号");
            }
            return LoginRoutes.signedIn(account);
        });
        // proving such an account: its login name and password (as the cipher stand-in sends it) answer its role,
        // mobile and id ...
        BackendServer.route(APP + "third/get_user_info", request -> {
            Data.Account account = Data.get().account(request.require("loginName"));
            if (account == null || !passwordOf(account).equals(decoded(request.require("password")))) {
                throw new BackendServer.Failure(1002, "用户名或密码错误");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("role", account.user.get("role").getAsString());
            answer.addProperty("mobile", mobileOf(account) == null ? "" : mobileOf(account));
            answer.addProperty("userId", account.user.get("id").getAsString());
            return answer;
        });
        // ... an SMS code to the account's mobile ...
        BackendServer.route(APP + "third/send_sms", request -> {
            String userId = request.require("userId");
            Data.Account account = accountOf(userId);
            String mobile = account == null ? null : mobileOf(account);
            if (mobile == null || mobile.isEmpty()) {
                throw new BackendServer.Failure(20005, "该账号未绑定手机号");
            }
            BIND_SMS.put(userId, new String[] {mobile, smsCode(mobile)});
            return null;
        });
        // ... and the binding, with what proves the account as the app asks for it: the SMS code when the account has a
        // mobile, else the account's name for a student (a parent's password is enough); then the account signs in
        BackendServer.route(APP + "third/login_with_bind", request -> {
            Data.Account account = Data.get().account(request.require("zxLoginName"));
            if (account == null || !passwordOf(account).equals(decoded(request.require("zxPassword")))) {
                throw new BackendServer.Failure(1002, "用户名或密码错误");
            }
            String id = account.user.get("id").getAsString();
            String mobile = mobileOf(account);
            String[] sent = BIND_SMS.get(id);
            if (mobile != null && !mobile.isEmpty()) {
                if (!"code".equals(request.param("verifyType")) || sent == null || !sent[0].equals(mobile)
                        || !sent[1].equals(request.param("verifyValue"))) {
                    throw new BackendServer.Failure(20003, "验证码错误");
                }
                BIND_SMS.remove(id);
            } else if (!"parent".equals(account.user.get("role").getAsString())
                    && !("name".equals(request.param("verifyType"))
                    && account.user.get("name").getAsString().equals(request.param("verifyValue")))) {
                throw new BackendServer.Failure(1003, "姓名与账号不符");
            }
            bindThird(account, request.require("type"), request.require("thirdId"));
            return LoginRoutes.signedIn(account);
        });
        // skipping the proof: a new account made for the platform user (shell/accounts.json "created", its id, login
        // name and sign-in type from the platform user), which the platform user is bound to; then it signs in. A
        // platform user bound to an account already is refused (bindThird)
        BackendServer.route(APP + "third/login_with_create", request -> {
            String type = request.require("type");
            String thirdId = request.require("thirdId");
            String id = type + "-" + thirdId;
            request.require("accessToken");
            Data.Account account = made(id, id, "");
            account.user.addProperty("currentloginType", type);
            bindThird(account, type, thirdId);
            CREATED.add(account);
            return LoginRoutes.signedIn(account);
        });
    }

    /** A new account (shell/accounts.json "created": a parent without a child) with that id, login name and password. */
    private static Data.Account made(String id, String loginName, String password) {
        JsonObject made = new JsonObject();
        made.addProperty("loginName", loginName);
        made.addProperty("password", password);
        JsonObject user = BackendServer.readData("shell/accounts.json").getAsJsonObject().getAsJsonObject("created");
        user.remove("comment");
        user.addProperty("id", id);
        user.getAsJsonObject("userInfo").addProperty("id", id);
        user.getAsJsonObject("userInfo").addProperty("loginName", loginName);
        made.add("user", user);
        return new Data.Account(made);
    }

    /** Binds the third-party account to the user; one bound to a user already is refused. Answers the bound one. */
    private static JsonObject bindThird(Data.Account account, String type, String thirdId) throws BackendServer.Failure {
        if (thirdOwner(type, thirdId) != null) {
            throw new BackendServer.Failure(30003, "该第三方账号已绑定其他账号");
        }
        String user = account.user.get("id").getAsString();
        JsonObject bound = new JsonObject();
        bound.addProperty("type", type);
        bound.addProperty("thirdId", thirdId);
        bound.addProperty("nickName", "");
        bound.addProperty("avatarUrl", "");
        List<JsonObject> mine = THIRD_BOUND.computeIfAbsent(user, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        mine.removeIf(one -> thirdId.equals(one.get("thirdId").getAsString())); // bound and unbound before
        mine.add(bound);
        THIRD_UNBOUND.getOrDefault(user, ConcurrentHashMap.newKeySet()).remove(thirdId);
        return bound;
    }

    /** The account that the third-party account is bound to, or null. */
    private static Data.Account thirdOwner(String type, String thirdId) {
        List<Data.Account> accounts = new java.util.ArrayList<>(CREATED);
        for (JsonElement e : BackendServer.readData("accounts.json").getAsJsonArray()) {
            accounts.add(Data.get().account(e.getAsJsonObject().get("loginName").getAsString()));
        }
        for (Data.Account account : accounts) {
            for (JsonElement third : thirdOf(account)) {
                if (type.equals(third.getAsJsonObject().get("type").getAsString())
                        && thirdId.equals(third.getAsJsonObject().get("thirdId").getAsString())) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The account of that user id, or null. */
    private static Data.Account accountOf(String userId) {
        for (JsonElement e : BackendServer.readData("accounts.json").getAsJsonArray()) {
            if (userId.equals(e.getAsJsonObject().getAsJsonObject("user").get("id").getAsString())) {
                return Data.get().account(e.getAsJsonObject().get("loginName").getAsString());
            }
        }
        return null;
    }

    /** The third-party accounts bound to the user (the data's, less those unbound). */
    private static JsonArray thirdOf(Data.Account account) {
        String user = account.user.get("id").getAsString();
        JsonElement given = BackendServer.readData("shell/accounts.json").getAsJsonObject().getAsJsonObject("third")
                .get(user);
        JsonArray bound = new JsonArray();
        JsonArray all = given == null ? new JsonArray() : given.getAsJsonArray().deepCopy();
        THIRD_BOUND.getOrDefault(user, List.of()).forEach(all::add);
        for (JsonElement e : all) {
            if (!THIRD_UNBOUND.getOrDefault(user, Set.of()).contains(e.getAsJsonObject().get("thirdId").getAsString())) {
                bound.add(e);
            }
        }
        return bound;
    }

    /** Binds the student to the parent (the data's childrens, or bound since); one already bound is refused. The
     *  answer is the child, current when it is the parent's first. */
    private static JsonObject bindChild(Data.Account parent, Data.Account student) throws BackendServer.Failure {
        String id = student.user.get("id").getAsString();
        boolean first = parent.childIds().isEmpty();
        if (!Data.get().bind(parent, id)) {
            throw new BackendServer.Failure(1004, "您已绑定该学生账号");
        }
        JsonObject child = student.user.deepCopy();
        child.addProperty("isChange", first);
        return child;
    }

    /** The students of accounts.json (their user records). */
    private static List<JsonObject> students() {
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement e : BackendServer.readData("accounts.json").getAsJsonArray()) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            if ("student".equals(user.get("role").getAsString()) && user.has("clazzInfo")) {
                students.add(user);
            }
        }
        return students;
    }

    /** The students of the school's class by that name. */
    private static List<JsonObject> inClass(String schoolId, String clazzId, String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject student : students()) {
            JsonObject clazz = student.getAsJsonObject("clazzInfo");
            if (clazz.get("schoolId").getAsString().equals(schoolId) && clazz.get("id").getAsString().equals(clazzId)
                    && student.get("name").getAsString().equals(name)) {
                found.add(student);
            }
        }
        return found;
    }

    /** The refused shortcut tries that the parent has left today (none: 2018). */
    private static int triesLeft(Data.Account parent) throws BackendServer.Failure {
        int left = BackendServer.readData("shell/shortcutbind.json").getAsJsonObject().get("wrongTriesPerDay").getAsInt()
                - WRONG_TRIES.getOrDefault(parent.loginName + "@" + LocalDate.now(), 0);
        if (left <= 0) {
            throw new BackendServer.Failure(2018, "您今日绑定次数已用完");
        }
        return left;
    }

    /** Counts a refused shortcut try of the parent today. */
    private static BackendServer.Failure wrongTry(Data.Account parent, int code, String info) {
        WRONG_TRIES.merge(parent.loginName + "@" + LocalDate.now(), 1, Integer::sum);
        return new BackendServer.Failure(code, info);
    }

    /** The user's mobile: the one bound since, else the data's. */
    private static String mobileOf(Data.Account account) {
        JsonElement bound = profile(account).get("mobile");
        if (bound != null) {
            return bound.getAsString();
        }
        JsonObject info = account.user.getAsJsonObject("userInfo");
        return info != null && info.has("mobile") ? info.get("mobile").getAsString() : null;
    }

    /** The account's user record as sign-in answers it (isInitialPwd no longer once the password was changed): for a
     *  user with several accounts, those not unbound, and
     *  the current one's id, name, class and user info, and its mark (isChange) in the accounts. The current one is
     *  the one switched to, else the data's, else (that one unbound) the first one left. */
    static JsonObject userOf(Data.Account account) {
        JsonObject user = account.user.deepCopy();
        if (user.has("childrens")) { // the children bound during the run follow the data's
            List<String> listed = new ArrayList<>();
            for (JsonElement child : user.getAsJsonArray("childrens")) {
                listed.add(child.getAsJsonObject().get("id").getAsString());
            }
            for (JsonObject student : students()) {
                String id = student.get("id").getAsString();
                if (account.childIds().contains(id) && !listed.contains(id)) {
                    user.getAsJsonArray("childrens").add(student.deepCopy());
                }
            }
        }
        if (PASSWORDS.containsKey(account.loginName)) { // a changed password is no longer the initial one
            user.addProperty("isInitialPwd", false);
        }
        for (JsonObject added : ADDED.getOrDefault(account.loginName, List.of())) {
            if (!user.has("accounts")) { // the user's own account first, as the data's "accounts" list it
                JsonObject own = new JsonObject();
                for (String field : new String[] {"id", "role", "name", "clazzInfo", "userInfo"}) {
                    if (user.has(field)) {
                        own.add(field, user.get(field).deepCopy());
                    }
                }
                own.addProperty("isChange", true);
                user.add("accounts", new JsonArray());
                user.getAsJsonArray("accounts").add(own);
            }
            if (!idsOf(user).contains(added.get("id").getAsString())) { // one of the data's, unbound and added again
                user.getAsJsonArray("accounts").add(added.deepCopy());
            }
        }
        if (!user.has("accounts")) {
            return user;
        }
        Set<String> unbound = UNBOUND.getOrDefault(account.loginName, Set.of());
        JsonArray kept = new JsonArray();
        String current = null;
        for (JsonElement e : user.getAsJsonArray("accounts")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            boolean marked = e.getAsJsonObject().has("isChange") && e.getAsJsonObject().get("isChange").getAsBoolean();
            if (!unbound.contains(id)) {
                kept.add(e);
                if (current == null || marked) {
                    current = id;
                }
            }
        }
        if (CURRENT.containsKey(account.loginName)) {
            current = CURRENT.get(account.loginName);
        }
        user.add("accounts", kept);
        for (JsonElement e : kept) {
            JsonObject one = e.getAsJsonObject();
            one.addProperty("isChange", one.get("id").getAsString().equals(current));
            if (one.get("id").getAsString().equals(current)) {
                for (String field : new String[] {"id", "name", "clazzInfo", "userInfo"}) {
                    if (one.has(field)) {
                        user.add(field, one.get(field).deepCopy());
                    }
                }
            }
        }
        return user;
    }

    /** What a sign-in's session belongs to: the account, or for a user with several accounts the current one
     *  (user, as userOf answers it), so that the routes answer for the account that the app now shows. */
    static Data.Account sessionOf(Data.Account account, JsonObject user) {
        if (user.get("id").equals(account.user.get("id"))) {
            return account;
        }
        JsonObject session = new JsonObject();
        session.addProperty("loginName", account.loginName);
        session.addProperty("password", account.password);
        session.add("user", user.deepCopy());
        return new Data.Account(session);
    }

    private static Set<String> idsOf(JsonObject user) {
        Set<String> ids = new java.util.HashSet<>();
        for (JsonElement e : user.has("accounts") ? user.getAsJsonArray("accounts") : new JsonArray()) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** The account's password: the one the user changed to, else the data's. */
    static String passwordOf(Data.Account account) {
        return PASSWORDS.getOrDefault(account.loginName, account.password);
    }

    private static String decoded(String sent) {
        try {
            return new String(Base64.getDecoder().decode(sent), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notEncoded) {
            return sent;
        }
    }

    /** The account registered in the run with that login name (its mobile), or null. */
    static Data.Account registeredAccount(String loginName) {
        for (Data.Account account : REGISTERED.values()) {
            if (account.loginName.equals(loginName)) {
                return account;
            }
        }
        return null;
    }

    /** The account registered with the registration's sid, or null. */
    static Data.Account registeredWith(String sid) {
        return REGISTERED.get(sid);
    }

    private static boolean registered(String mobile) {
        if (registeredAccount(mobile) != null) {
            return true;
        }
        for (JsonElement e : BackendServer.readData("shell/accounts.json").getAsJsonObject().getAsJsonArray("registeredMobiles")) {
            if (mobile.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The picture of a picture code: a PNG, Base64-encoded as the registration screen decodes it. */
    private static String pictureOf(String code) {
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        try {
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
            g.drawString(code, 26, 30);
        } catch (RuntimeException | Error noFonts) {
            // a machine without fonts: the picture stays blank
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A new SMS code, sent to the mobile in a text message. */
    private static String smsCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        BackendServer.sendText(mobile, "您的验证码是" + code + "，请勿告诉他人。");
        return code;
    }

    /** The picture code issued last (what the user reads off the picture). */
    public static String lastPictureCode() {
        return lastPictureCode;
    }

    /** The pictures of the picture codes drawn so far (Base64 PNG -> the code drawn in it): a user reads the code off
     *  the one shown. */
    public static Map<String, String> pictures() {
        return PICTURES;
    }

    /** The SMS code sent last to the mobile (what the user reads off the phone), or null. */
    public static String smsSentTo(String mobile) {
        for (String[] sent : BIND_SMS.values()) {
            if (sent[0].equals(mobile)) {
                return sent[1];
            }
        }
        for (String[] sent : SMS_SENT.values()) {
            if (sent[0].equals(mobile)) {
                return sent[1];
            }
        }
        return null;
    }

    /** The day from which the user may change the nickname again, or null when a change is allowed now. */
    private static LocalDate nextNicknameChange(Data.Account account) {
        JsonElement changed = profile(account).get("nickNameChanged");
        LocalDate next = changed == null ? null : LocalDate.parse(changed.getAsString()).plusDays(30);
        return next != null && next.isAfter(LocalDate.now()) ? next : null;
    }

    private static JsonObject profile(Data.Account account) {
        String user = account.user.get("id").getAsString();
        return PROFILES.computeIfAbsent(user, k -> {
            JsonElement given = BackendServer.readData("shell/accounts.json").getAsJsonObject()
                    .getAsJsonObject("profile").get(k);
            return given == null ? new JsonObject() : given.getAsJsonObject().deepCopy();
        });
    }

    private static JsonArray orders(String user) {
        JsonElement all = BackendServer.readData("shell/orders.json").getAsJsonObject().get(user);
        return all == null ? new JsonArray() : all.getAsJsonArray();
    }

    private static JsonObject order(BackendServer.Request request) throws BackendServer.Failure {
        String orderId = request.require("orderId");
        for (JsonElement e : orders(request.account().user.get("id").getAsString())) {
            if (orderId.equals(e.getAsJsonObject().get("orderId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(40004, "订单不存在");
    }

    /** The replies to one community thread: those sent in the run and the data's, newest first. */
    private static List<JsonObject> communityReplies(String threadId) {
        List<JsonObject> replies = new ArrayList<>();
        JsonArray all = new JsonArray();
        COMMENTS.forEach(all::add);
        all.addAll(BackendServer.readData("shell/community.json").getAsJsonObject().getAsJsonArray("replies"));
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("threadId").getAsString().equals(threadId)) {
                replies.add(e.getAsJsonObject());
            }
        }
        replies.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return replies;
    }

    /** The community thread of community.json with this id, unless it was removed. */
    private static JsonObject communityRow(String id) throws BackendServer.Failure {
        for (JsonElement e : BackendServer.readData("shell/community.json").getAsJsonObject().getAsJsonArray("threads")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id) && !REMOVED.contains(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(10002, "帖子不存在: " + id);
    }

    /** The community threads that the request lists, in the app's form: newest first, count at a time; a later page
     *  (pullType up with notifyId) goes on with those older than that one. */
    private static JsonArray communityPage(BackendServer.Request request, java.util.function.Predicate<JsonObject> listed) {
        String after = request.param("notifyId");
        boolean older = after == null || after.isEmpty() || !"up".equals(request.param("pullType"));
        JsonArray page = new JsonArray();
        for (JsonElement e : BackendServer.readData("shell/community.json").getAsJsonObject().getAsJsonArray("threads")) {
            JsonObject row = e.getAsJsonObject();
            if (listed.test(row) && !REMOVED.contains(row.get("id").getAsString())) {
                if (older && page.size() < request.intParam("count", 20)) {
                    page.add(communityThread(row));
                }
                older |= row.get("id").getAsString().equals(after);
            }
        }
        return page;
    }

    /** A thread of community.json in the app's form: a text post (with its pictures; or a topic: its row) opening its
     *  page, by its author, with its tag. */
    private static JsonObject communityThread(JsonObject row) {
        JsonObject content = new JsonObject();
        content.addProperty("style", "text");
        content.addProperty("content", row.get("text").getAsString());
        if (row.has("images")) {
            content.add("images", row.get("images"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", row.get("userId").getAsString());
        user.addProperty("userName", row.get("userName").getAsString());
        JsonObject options = new JsonObject();
        options.addProperty("clickType", "detail");
        options.addProperty("headerDisplayType", "default"); // the author and the time (the data holds no author's desc)
        boolean topic = row.has("type") && "topic".equals(row.get("type").getAsString());
        // a topic's row: title, reads, replies; a thread with pictures: its text over its first picture, which opens
        options.addProperty("imageDisplayType", topic ? "topic" : row.has("images") ? "bottom_l1" : "not_display");
        options.addProperty("imgClick", row.has("images") ? 1 : 0);
        options.addProperty("bottomDisplayType", "default");
        JsonObject thread = new JsonObject();
        thread.addProperty("id", row.get("id").getAsString());
        thread.addProperty("type", topic ? "topic" : "post");
        if (row.has("notifyTag")) {
            thread.addProperty("notifyTag", row.get("notifyTag").getAsString());
        }
        thread.addProperty("boardId", row.get("boardId").getAsInt());
        thread.addProperty("cagelogId", row.get("boardId").getAsInt());
        thread.addProperty("boardName", row.get("boardName").getAsString());
        thread.addProperty("sendUserId", row.get("userId").getAsString());
        thread.addProperty("title", row.get("title").getAsString());
        thread.addProperty("content", content.toString());
        thread.addProperty("createTime", row.get("createTime").getAsLong());
        thread.addProperty("likeCount", row.get("likeCount").getAsInt());
        thread.addProperty("viewCount", row.get("viewCount").getAsInt() + VIEWS.getOrDefault(row.get("id").getAsString(), 0));
        int topicThreads = 0; // a topic's count is of the threads that name it
        for (JsonElement e : BackendServer.readData("shell/community.json").getAsJsonObject().getAsJsonArray("threads")) {
            topicThreads += row.get("id").equals(e.getAsJsonObject().get("topicId")) ? 1 : 0;
        }
        thread.addProperty("commentCount", topic ? topicThreads : communityReplies(row.get("id").getAsString()).size());
        thread.add("user", user);
        thread.add("options", options);
        return thread;
    }

    /** Forgets the sign-ins and deletions (tests start from the data files). */
    public static void reset() {
        SIGNED.clear();
        PROFILES.clear();
        POSTS.clear();
        EXCHANGED.clear();
        PICTURE_CODES.clear();
        PICTURES.clear();
        SMS_SENT.clear();
        REGISTERED.clear();
        BIND_SMS.clear();
        PASSWORDS.clear();
        lastPictureCode = null;
        USED_CDKEYS.clear();
        PRAISED.clear();
        REPLIES.clear();
        COMMENTS.clear();
        REPORTED.clear();
        FAVOURED.clear();
        VIEWS.clear();
        REMOVED.clear();
        Data.get().clearBound();
        CURRENT.clear();
        ADDED.clear();
        UNBOUND.clear();
        WRONG_TRIES.clear();
        LOOKED_UP.clear();
        THIRD_UNBOUND.clear();
        THIRD_BOUND.clear();
        CREATED.clear();
    }

    private ShellRoutes() {
    }
    /** The start of a Beijing day (yyyy-MM-dd) in milliseconds. */
    /** The subjects of the student's exams (not homework) in data/paper/exams.json, newest exam first, each with its
     *  exam's name. */
    private static List<JsonObject> examSubjects(Data.Account account) {
        JsonElement given = BackendServer.readData("paper/exams.json").getAsJsonObject().getAsJsonObject("exams")
                .get(account.user.get("id").getAsString());
        List<JsonObject> exams = new ArrayList<>();
        for (JsonElement e : given == null ? new JsonArray() : given.getAsJsonArray()) {
            if (!(e.getAsJsonObject().has("homeWork") && e.getAsJsonObject().get("homeWork").getAsBoolean())) {
                exams.add(e.getAsJsonObject());
            }
        }
        exams.sort((a, b) -> b.get("created").getAsString().compareTo(a.get("created").getAsString()));
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonObject exam : exams) {
            for (JsonElement sub : exam.getAsJsonArray("subjects")) {
                JsonObject subject = sub.getAsJsonObject().deepCopy();
                subject.addProperty("examName", exam.get("examName").getAsString());
                subjects.add(subject);
            }
        }
        return subjects;
    }

    private static long beijingTime(String day) {
        return LocalDate.parse(day).atStartOfDay(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

}
