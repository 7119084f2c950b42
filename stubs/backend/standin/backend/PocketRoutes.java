// Part of the stand-in backend (see BackendServer): the course part's calls (the course service under .../apppocket/,
// the live-classroom service under /zbpt-webapp/ and the replay lookup that the replay SDK makes at the live-class
// site, /sdk/training/vod). The catalogue (phases and grades, subjects, teachers, courses with their lessons and
// rooms, vouchers, the home card's pictures) is in data/pocket/courses.json, the question bank's
// papers in papers.json, the regions of an address in areas.json, the sale activities (courses sold together at a
// discount) in activities.json, the rating levels in appraise-levels.json; files: the papers' PDFs (papers/), the
// lessons' handouts (handouts/), the PDF renderer's stand-in libraries (pdfSo/, served zipped). Orders, the shopping
// cart and the delivery addresses that a student makes are kept here (per login) and read back by the other calls, beside
// the orders made before the run (orders.json: the courses that a student had before it). No payment provider answers
// here, so an order stays unpaid: only a test's own call (paidOrder) may make a paid one, and only a paid order makes
// its courses the student's.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PocketRoutes {

    private static final String API = "/apppocket/";
    private static final String ZBPT = "/zbpt-webapp/common/";

    /** Orders by id: {orderId, loginName, courseIds[], price (cents), payType, status: unpaid|paid|cancelled}. */
    private static final Map<String, JsonObject> ORDERS = new LinkedHashMap<>();

    static {
        dataOrders();
    }
    /** Cart course ids by login name. */
    private static final Map<String, List<String>> CARTS = new ConcurrentHashMap<>();
    /** Delivery addresses by login name. */
    private static final Map<String, List<JsonObject>> ADDRESSES = new ConcurrentHashMap<>();
    /** Live-classroom sessions: token -> {userId, roomId}. */
    private static final Map<String, JsonObject> ROOM_SESSIONS = new ConcurrentHashMap<>();
    /** "userId|roomId" of the classroom authentications handed out. */
    private static final java.util.Set<String> AUTHENTICATED = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger IDS = new AtomicInteger(1000);
    /** Downloads of each paper counted here (paperId -> count), on top of the data file's downloadCount. */
    private static final Map<String, Integer> DOWNLOADS = new ConcurrentHashMap<>();
    /** Ratings of lessons by "loginName|lessonId": {level, title, tag, content}. */
    private static final Map<String, JsonObject> APPRAISES = new ConcurrentHashMap<>();
    /** "userId|lessonId" of the lesson reports a student has seen. */
    private static final java.util.Set<String> VIEWED_REPORTS = ConcurrentHashMap.newKeySet();
    /** The devices (IMEI) that watched a lesson, per student and lesson, the newest last: it alone may go on. */
    private static final Map<String, List<String>> WATCHING = new ConcurrentHashMap<>();

    /** Forgets what earlier tests stored (orders, carts, addresses). */
    public static synchronized void reset() {
        ORDERS.clear();
        dataOrders();
        CARTS.clear();
        ADDRESSES.clear();
        ROOM_SESSIONS.clear();
        AUTHENTICATED.clear();
        DOWNLOADS.clear();
        VIEWED_REPORTS.clear();
        APPRAISES.clear();
        WATCHING.clear();
    }

    /** The orders made before the run (data/pocket/orders.json). */
    private static void dataOrders() {
        for (JsonElement order : BackendServer.readData("pocket/orders.json").getAsJsonArray()) {
            ORDERS.put(str(order, "orderId"), order.getAsJsonObject().deepCopy());
        }
    }

    /** For tests only: an order of the given courses that the payment provider has confirmed; returns its id. */
    public static synchronized String paidOrder(String loginName, String... courseIds) {
        JsonObject order = new JsonObject();
        String orderId = "PO" + IDS.incrementAndGet();
        order.addProperty("orderId", orderId);
        order.addProperty("loginName", loginName);
        JsonArray ids = new JsonArray();
        for (String id : courseIds) {
            ids.add(id);
        }
        order.add("courseIds", ids);
        try {
            order.addProperty("price", price(String.join(",", courseIds))[0]);
        } catch (BackendServer.Failure unknownCourse) {
            throw new IllegalArgumentException(unknownCourse);
        }
        order.addProperty("payType", "alipay");
        order.addProperty("createTime", System.currentTimeMillis());
        order.addProperty("status", "paid");
        ORDERS.put(orderId, order);
        return orderId;
    }

    /** What the stand-in holds of an order (for tests): a copy, or null. */
    public static synchronized JsonObject order(String orderId) {
        JsonObject order = ORDERS.get(orderId);
        return order == null ? null : order.deepCopy();
    }

    /** The course ids in a login's cart (for tests): a copy. */
    public static synchronized List<String> cart(String loginName) {
        return new ArrayList<>(CARTS.getOrDefault(loginName, new ArrayList<>()));
    }

    /** The orders of a login (for tests), oldest first. */
    public static synchronized List<JsonObject> orders(String loginName) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : ORDERS.values()) {
            if (loginName.equals(str(o, "loginName"))) {
                list.add(o.deepCopy());
            }
        }
        return list;
    }

    static void register() {
        // course/search|visitor/getHomeParam: the phases with their grades, each grade with the subjects that have
        // courses in it (the course home's grade picker and subject tabs).
        BackendServer.route(API + "course/search/getHomeParam", request -> homeParam());
        BackendServer.route(API + "course/visitor/getHomeParam", request -> homeParam());

        // course/search|visitor/getHomeData: the "selected" tab of a grade: every course of the grade.
        BackendServer.route(API + "course/search/getHomeData", request -> homeData(request));
        BackendServer.route(API + "course/visitor/getHomeData", request -> homeData(request));

        // getHomeSubjectCourseData: the courses of one grade and subject, a page at a time.
        BackendServer.route(API + "course/search/getHomeSubjectCourseData", request -> subjectCourses(request));
        BackendServer.route(API + "course/visitor/getHomeSubjectCourseData", request -> subjectCourses(request));
        BackendServer.route(API + "course/user/getHomeSubjectCourseData", request -> subjectCourses(request));

        // param/getCommonParams: the module's settings (ConfigInfo): WeChat pay offered, no combo user.
        BackendServer.route(API + "param/getCommonParams", request -> {
            request.account();
            JsonObject config = new JsonObject();
            config.addProperty("needWeiPay", true);
            config.addProperty("isComboUser", false);
            return config;
        });

        // course/user/getUserToast: what the course home pops up once (a banner or a voucher): nothing here.
        BackendServer.route(API + "course/user/getUserToast", request -> {
            request.account();
            JsonObject data = new JsonObject();
            data.add("banners", new JsonArray());
            data.add("userVouchers", new JsonArray());
            return data;
        });

        // course/getPopularCourse: the home page's course card: the most bought courses of the student's grade, and the
        // card's pictures (each a link to a web page) from the data's popularPictures.
        BackendServer.route(API + "course/getPopularCourse", request -> {
            Data.Account account = request.account();
            List<JsonObject> courses = courses(gradeCode(account), null);
            courses.sort((a, b) -> b.get("buyCount").getAsInt() - a.get("buyCount").getAsInt());
            JsonObject result = new JsonObject();
            result.addProperty("moduleName", "精品好课");
            result.addProperty("content", gradeName(gradeCode(account)) + "热门课程");
            JsonArray list = new JsonArray();
            JsonArray formats = new JsonArray();
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("M月d日", java.util.Locale.CHINA);
            for (JsonObject c : courses.subList(0, Math.min(3, courses.size()))) {
                list.add(courseJson(c, account, false));
                // the card's texts: name, dates and lesson count of the course
                JsonObject format = new JsonObject();
                format.addProperty("courseId", str(c, "id"));
                format.addProperty("courseName", str(c, "name"));
                format.addProperty("courseDate", day.format(new java.util.Date(c.get("beginTime").getAsLong())) + "-"
                        + day.format(new java.util.Date(c.get("endTime").getAsLong())));
                format.addProperty("lessonCount", c.getAsJsonArray("lessions").size());
                format.addProperty("buyCount", c.get("buyCount").getAsInt());
                formats.add(format);
            }
            result.add("courses", list);
            result.add("courseFormatInfos", formats);
            result.add("pictures", catalogue().getAsJsonArray("popularPictures"));
            return result;
        });

        // course/user/courseDetail: one course with its teacher and lessons (rooms, replays).
        BackendServer.route(API + "course/user/courseDetail", request -> {
            Data.Account account = request.account();
            return courseJson(course(request.require("courseId")), account, true);
        });

        // course/user/toPayPage: the courses to pay for, the student's delivery addresses and each course's vouchers.
        BackendServer.route(API + "course/user/toPayPage", request -> {
            Data.Account account = request.account();
            JsonObject result = new JsonObject();
            JsonArray toPay = new JsonArray();
            JsonArray courseVouchers = new JsonArray();
            for (String id : ids(request.require("courseIds"))) {
                JsonObject course = course(id);
                if (ownedCourseIds(account).contains(id)) {
                    throw new BackendServer.Failure(10001, "您已购买过该课程");
                }
                JsonObject pay = new JsonObject();
                pay.addProperty("courseId", id);
                pay.addProperty("courseName", str(course, "name"));
                pay.addProperty("beginTime", course.get("beginTime").getAsLong());
                pay.addProperty("endTime", course.get("endTime").getAsLong());
                // PayCourseInfo reads its prices in cents
                pay.addProperty("price", Math.round(course.get("price").getAsFloat() * 100));
                pay.addProperty("discountPrice", Math.round(course.get("discountPrice").getAsFloat() * 100));
                pay.addProperty("lessionCount", course.getAsJsonArray("lessions").size());
                pay.addProperty("buyCount", course.get("buyCount").getAsInt());
                pay.addProperty("gradeCode", str(course, "gradeCode"));
                pay.addProperty("gradeName", gradeName(str(course, "gradeCode")));
                pay.addProperty("subjectCode", str(course, "subjectCode"));
                pay.addProperty("subjectName", subjectName(str(course, "subjectCode")));
                pay.addProperty("densityType", 1);
                pay.addProperty("maxJoinCount", -1);
                toPay.add(pay);
                JsonObject vouchers = new JsonObject();
                vouchers.addProperty("courseId", id);
                vouchers.add("vouchers", vouchers(id));
                courseVouchers.add(vouchers);
            }
            result.add("toPayCourses", toPay);
            JsonArray delivery = new JsonArray();
            for (JsonObject a : addresses(account)) {
                delivery.add(a.deepCopy());
            }
            result.add("delivery", delivery);
            result.add("courseVouchers", courseVouchers);
            // a course that comes with printed material ("ships") needs the delivery address; sent by courier, who
            // calls the receiver, also the phone ("post": the address alone)
            boolean ships = false;
            boolean courier = false;
            for (String id : ids(request.require("courseIds"))) {
                ships |= course(id).has("ships");
                courier |= course(id).has("ships") && "courier".equals(str(course(id), "ships"));
            }
            result.addProperty("phoneMust", courier);
            result.addProperty("addressMust", ships);
            result.addProperty("hasMergeBag", false);
            return result;
        });

        // course/getPayPagePresentUrl: no gifts with these courses.
        BackendServer.route(API + "course/getPayPagePresentUrl", request -> {
            request.account();
            return new JsonObject();
        });

        // pay/course/getUserVouchers: the vouchers of a course that are still valid.
        BackendServer.route(API + "pay/course/getUserVouchers", request -> {
            request.account();
            JsonObject result = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement v : vouchers(request.require("courseId"))) {
                if (!v.getAsJsonObject().getAsJsonObject("effectInfo").get("expried").getAsBoolean()) {
                    list.add(v);
                }
            }
            result.add("list", list);
            result.addProperty("totalCount", list.size());
            return result;
        });

        // pay/course/getOrderPrice: the price of "courseId[_voucherId],..." in cents, vouchers taken off.
        BackendServer.route(API + "pay/course/getOrderPrice", request -> {
            request.account();
            JsonObject result = new JsonObject();
            int[] price = price(request.require("courseVoucherId"));
            result.addProperty("originPrice", price[0]);
            result.addProperty("voucherPrice", price[1]);
            result.addProperty("price", price[0] - price[1]);
            return result;
        });

        // pay/course/commitOrderForCoursesNew: a new unpaid order for "courseId[_voucherId],...", with what the
        // payment app would need. A free order (price 0) is complete at once.
        BackendServer.route(API + "pay/course/commitOrderForCoursesNew", request -> {
            Data.Account account = request.account();
            String key = request.require("courseVoucherId");
            String payType = request.require("payType");
            JsonArray courseIds = new JsonArray();
            for (String part : ids(key)) {
                String id = part.contains("_") ? part.substring(0, part.indexOf('_')) : part;
                course(id);
                if (ownedCourseIds(account).contains(id)) {
                    throw new BackendServer.Failure(10001, "您已购买过该课程");
                }
                courseIds.add(id);
            }
            int[] price = price(key);
            JsonObject order = new JsonObject();
            String orderId = "PO" + IDS.incrementAndGet();
            order.addProperty("orderId", orderId);
            order.addProperty("loginName", account.loginName);
            order.add("courseIds", courseIds);
            order.addProperty("price", price[0] - price[1]);
            order.addProperty("payType", payType);
            order.addProperty("isProxy", "true".equals(request.param("isProxy")));
            order.addProperty("mobile", request.param("mobile"));
            order.addProperty("address", request.param("address"));
            order.addProperty("receiver", request.param("receiver"));
            order.addProperty("createTime", System.currentTimeMillis());
            order.addProperty("status", price[0] - price[1] <= 0 ? "paid" : "unpaid");
            synchronized (PocketRoutes.class) {
                ORDERS.put(orderId, order);
                cart(account).removeAll(asStrings(courseIds));
            }
            JsonObject result = new JsonObject();
            result.addProperty("orderId", orderId);
            result.addProperty("payPrice", price[0] - price[1]);
            // what a payment app needs to start: the prepay fields (no provider answers here)
            result.addProperty("appid", "wx-standin");
            result.addProperty("partnerid", "standin");
            result.addProperty("prepayid", "prepay-" + orderId);
            result.addProperty("noncestr", Integer.toHexString(orderId.hashCode()));
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.addProperty("package", "Sign=WXPay");
            result.addProperty("sign", "standin");
            result.addProperty("orderInfo", "out_trade_no=" + orderId + "&total_fee=" + (price[0] - price[1]));
            result.addProperty("tn", orderId);
            result.addProperty("alipaySign", "out_trade_no=" + orderId + "&total_fee=" + (price[0] - price[1]) + "&sign=standin");
            return result;
        });

        // pay/course/cancelOrder: an unpaid order of the student's is cancelled.
        BackendServer.route(API + "pay/course/cancelOrder", request -> {
            Data.Account account = request.account();
            JsonObject order = ownOrder(account, request.require("orderId"));
            synchronized (PocketRoutes.class) {
                if ("paid".equals(str(order, "status"))) {
                    throw new BackendServer.Failure(11002, "订单已支付，无法取消");
                }
                order.addProperty("status", "cancelled");
            }
            return new JsonObject();
        });

        // pay/course/getOrderStatus: the order's state (payStatus 1 = paid).
        BackendServer.route(API + "pay/course/getOrderStatus", request -> {
            Data.Account account = request.account();
            JsonObject order = ownOrder(account, request.require("orderId"));
            JsonObject result = new JsonObject();
            result.addProperty("orderId", str(order, "orderId"));
            result.addProperty("status", str(order, "status"));
            result.addProperty("payStatus", "paid".equals(str(order, "status")) ? 1 : 0);
            return result;
        });

        // course/user/getPaySucceedInfo (courseIds, orderId; PaySucceedInfo): what a paid order brings besides its
        // courses: the class QQ group of the first course bought that has one; the data names no gifts (vouchers),
        // teacher WeChat or banner, so none; an order that is not the student's or not paid is refused.
        BackendServer.route(API + "course/user/getPaySucceedInfo", request -> {
            Data.Account account = request.account();
            JsonObject order = ownOrder(account, request.require("orderId"));
            if (!"paid".equals(str(order, "status"))) {
                throw new BackendServer.Failure(10000, "订单未支付");
            }
            JsonObject result = new JsonObject();
            result.add("userVouchers", new JsonArray());
            result.add("banners", new JsonArray());
            for (JsonElement id : order.getAsJsonArray("courseIds")) {
                if (!result.has("qqInfo") && course(id.getAsString()).has("qqGroup")) {
                    result.add("qqInfo", course(id.getAsString()).get("qqGroup").deepCopy());
                }
            }
            return result;
        });

        // course/user/courseLession: one lesson's page (ChapterInfo): the lesson, its course and teacher.
        BackendServer.route(API + "course/user/courseLession", request -> {
            request.account();
            JsonObject found = lesson(request.require("lessionId"));
            JsonObject c = course(str(found, "courseId"));
            JsonObject chapter = new JsonObject();
            int sort = 0;
            JsonArray lessons = c.getAsJsonArray("lessions");
            for (int i = 0; i < lessons.size(); i++) {
                if (str(lessons.get(i), "id").equals(str(found, "id"))) {
                    sort = i + 1;
                }
            }
            chapter.add("lession", lessonJson(c, found, sort));
            chapter.addProperty("courseName", str(c, "name"));
            chapter.addProperty("subjectCode", str(c, "subjectCode"));
            JsonObject teacher = teacher(str(c, "teacherId"));
            chapter.addProperty("teacherName", teacher == null ? "" : str(teacher, "name"));
            if (teacher != null) {
                // the course's lecturers (the lesson's teacherId names its own)
                JsonArray lectures = new JsonArray();
                JsonObject lecture = new JsonObject();
                lecture.addProperty("id", str(teacher, "id"));
                lecture.addProperty("name", str(teacher, "name"));
                lecture.addProperty("intro", str(teacher, "intro"));
                lectures.add(lecture);
                chapter.add("lectures", lectures);
            }
            chapter.add("lessionHomeworks", new JsonArray());
            liveService(chapter); // where its live class and replays are held, how often the room checks the login
            if (c.has("qqGroup")) {
                chapter.add("qqInfo", c.get("qqGroup").deepCopy()); // the course's class QQ group
            }
            return chapter;
        });

        // course/user/getAppraise: the student's rating of a lesson (level, and the level's title as text), none
        // before the student rates it.
        BackendServer.route(API + "course/user/getAppraise", request -> {
            Data.Account account = request.account();
            lesson(request.require("lessionId"));
            JsonObject appraise = APPRAISES.get(account.loginName + "|" + request.require("lessionId"));
            if (appraise == null) {
                return com.google.gson.JsonNull.INSTANCE;
            }
            JsonObject result = new JsonObject();
            result.addProperty("level", appraise.get("level").getAsInt());
            result.addProperty("text", str(appraise, "title"));
            return result;
        });
        // course/user/getLevel: the rating levels (1-5), each with its title and tags, from
        // data/pocket/appraise-levels.json.
        BackendServer.route(API + "course/user/getLevel", request -> {
            request.account();
            return BackendServer.readData("pocket/appraise-levels.json").getAsJsonObject().getAsJsonArray("levels");
        });
        // course/user/saveAppraise (level, title, tag, content, lessionId): the student rates a held lesson of a
        // bought course, once.
        BackendServer.route(API + "course/user/saveAppraise", request -> {
            Data.Account account = request.account();
            String lessonId = request.require("lessionId");
            JsonObject lesson = lesson(lessonId);
            if (!ownedCourseIds(account).contains(str(lesson, "courseId"))) {
                throw new BackendServer.Failure(10003, "未购买该课程");
            }
            if (lesson.get("liveStatus").getAsInt() != 2) {
                throw new BackendServer.Failure(10004, "课程结束后才能评价");
            }
            request.require("level");
            int level = request.intParam("level", 0);
            if (level < 1 || level > 5) {
                throw new BackendServer.Failure(10002, "评分无效");
            }
            JsonObject appraise = new JsonObject();
            appraise.addProperty("level", level);
            appraise.addProperty("title", request.param("title"));
            appraise.addProperty("tag", request.param("tag"));
            appraise.addProperty("content", request.param("content"));
            if (APPRAISES.putIfAbsent(account.loginName + "|" + lessonId, appraise) != null) {
                throw new BackendServer.Failure(10005, "已评价过该课程");
            }
            return null;
        });

        // course/user/getMyCourseOrders: the student's paid orders, newest first (the order screens show what was paid,
        // its amount, payment and time; an unpaid or cancelled order is the pay page's).
        BackendServer.route(API + "course/user/getMyCourseOrders", request -> {
            Data.Account account = request.account();
            JsonArray list = new JsonArray();
            List<JsonObject> orders = orders(account.loginName);
            for (int i = orders.size() - 1; i >= 0; i--) {
                if ("paid".equals(str(orders.get(i), "status"))) {
                    list.add(orderJson(orders.get(i)));
                }
            }
            return page(list, request);
        });

        // course/user/getOrderDetail: one order of the student's.
        BackendServer.route(API + "course/user/getOrderDetail", request -> {
            Data.Account account = request.account();
            return orderJson(ownOrder(account, request.require("orderId")));
        });

        // shopping/user/addToCart (goodId), getCartItems, getCartItemsCount, deleteCartItem (courseId, comma-separated):
        // the student's cart.
        BackendServer.route(API + "shopping/user/addToCart", request -> {
            Data.Account account = request.account();
            String id = request.require("goodId");
            course(id);
            synchronized (PocketRoutes.class) {
                if (!cart(account).contains(id)) {
                    cart(account).add(id);
                }
            }
            return count(account);
        });
        BackendServer.route(API + "shopping/user/getCartItemsCount", request -> count(request.account()));
        // getCartItems (TrolleyInfo): the cart's courses, one page holding all; a course the student has bought since
        // stands among the disabled ones; the others that a sale activity sells stand under that activity.
        BackendServer.route(API + "shopping/user/getCartItems", request -> {
            Data.Account account = request.account();
            JsonArray items = new JsonArray();
            JsonArray disabled = new JsonArray();
            JsonArray activities = new JsonArray();
            if (request.intParam("pageIndex", 1) == 1) {
                List<String> owned = ownedCourseIds(account);
                for (String id : new ArrayList<>(cart(account))) {
                    JsonObject good = courseJson(course(id), account, false);
                    good.addProperty("courseId", id);
                    good.addProperty("courseName", str(good, "name"));
                    good.addProperty("goodId", id);
                    JsonObject activity = activityOf(id);
                    if (owned.contains(id)) {
                        good.addProperty("disableReason", "已购买");
                        disabled.add(good);
                    } else if (activity != null) {
                        cartActivity(activities, activity).getAsJsonArray("cartItems").add(good);
                    } else {
                        items.add(good);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("courseActivitys", activities);
            result.add("courseCartItems", items);
            result.add("disabledCourses", disabled);
            return result;
        });
        // shopping/user/select (activityId; TrolleyActivityInfo): a sale activity with its courses and their grades.
        BackendServer.route(API + "shopping/user/select", request -> {
            Data.Account account = request.account();
            JsonObject activity = activity(request.require("activityId"));
            JsonObject result = new JsonObject();
            for (String key : new String[] {"id", "name", "currentActivityTag", "currentDesc"}) {
                result.addProperty(key, str(activity, key));
            }
            JsonArray list = new JsonArray();
            List<String> gradeCodes = new ArrayList<>();
            for (String id : asStrings(activity.getAsJsonArray("courseIds"))) {
                JsonObject c = course(id);
                list.add(courseJson(c, account, false));
                if (!gradeCodes.contains(str(c, "gradeCode"))) {
                    gradeCodes.add(str(c, "gradeCode"));
                }
            }
            JsonArray grades = new JsonArray();
            for (JsonElement p : catalogue().getAsJsonArray("phases")) {
                for (JsonElement g : p.getAsJsonObject().getAsJsonArray("grades")) {
                    if (gradeCodes.contains(str(g, "code"))) {
                        JsonObject grade = new JsonObject();
                        grade.addProperty("code", str(g, "code"));
                        grade.addProperty("name", str(g, "name"));
                        grades.add(grade);
                    }
                }
            }
            result.add("courseDTOs", list);
            result.add("courseGrades", grades);
            return result;
        });
        // course/suggest (courseId; SelectPayCourse, the detail page's 选课 with union offers): the course, then the
        // other courses of the sale activity that sells it (pCourses), each with the activity's reduction for the two
        // of them together (discount, cents).
        BackendServer.route(API + "course/suggest", request -> {
            Data.Account account = request.account();
            String courseId = request.require("courseId");
            JsonObject result = new JsonObject();
            JsonObject c = course(courseId);
            JsonArray union = new JsonArray();
            JsonArray discounts = new JsonArray();
            JsonObject activity = activityOf(courseId);
            if (request.intParam("pageIndex", 1) == 1) { // one page: the course and its offers
                result.add("course", courseJson(c, account, false));
            }
            if (activity != null && result.has("course")) {
                int reduce = 0;
                JsonObject sale = activity.getAsJsonObject("saleDiscount");
                if ("reduce".equals(str(sale, "type"))) {
                    for (JsonElement tier : sale.getAsJsonArray("discountInfo")) {
                        if (tier.getAsJsonObject().get("count").getAsInt() <= 2) {
                            reduce = Math.max(reduce, tier.getAsJsonObject().get("discount").getAsInt());
                        }
                    }
                }
                for (String id : asStrings(activity.getAsJsonArray("courseIds"))) {
                    if (id.equals(courseId)) {
                        continue;
                    }
                    union.add(courseJson(course(id), account, false));
                    if (reduce > 0) {
                        JsonObject discount = new JsonObject();
                        discount.addProperty("courseId", id);
                        discount.addProperty("value", reduce);
                        discounts.add(discount);
                    }
                }
            }
            result.add("pCourses", union);
            result.add("discount", discounts);
            return result;
        });
        BackendServer.route(API + "shopping/user/deleteCartItem", request -> {
            Data.Account account = request.account();
            synchronized (PocketRoutes.class) {
                cart(account).removeAll(ids(request.require("courseId")));
            }
            return count(account);
        });

        // course/search/searchCourses (keyword, gradeCode, paging): the courses whose name holds the keyword, of that
        // grade when one is given.
        BackendServer.route(API + "course/search/searchCourses", request -> {
            Data.Account account = request.account();
            String keyword = request.require("keyword");
            String grade = request.param("gradeCode");
            JsonArray found = new JsonArray();
            for (JsonElement e : catalogue().getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "name").contains(keyword) && (grade == null || grade.isEmpty() || grade.equals(str(c, "gradeCode")))) {
                    found.add(courseJson(c, account, false));
                }
            }
            return page(found, request);
        });

        // home/getPaperGrades: the grades of every phase; home/getHomePapers (gradeCode): that grade's papers from
        // data/pocket/papers.json, the daily questions (group "default") and the exam papers (group "everyday").
        // Each grade carries the subjects that have papers of the asked type (1: daily questions, 0: exam papers).
        BackendServer.route(API + "home/getPaperGrades", request -> {
            String type = request.param("type");
            JsonArray grades = new JsonArray();
            for (JsonElement p : catalogue().getAsJsonArray("phases")) {
                for (JsonElement g : p.getAsJsonObject().getAsJsonArray("grades")) {
                    JsonObject grade = g.getAsJsonObject().deepCopy();
                    grade.add("subjects", subjectsWith(s -> !papers(str(grade, "code"), s, type).isEmpty()));
                    grades.add(grade);
                }
            }
            return grades;
        });
        // course/paper/getPaperPager (gradeCode, subjectCode, type, paging): a subject's papers of that type.
        BackendServer.route(API + "course/paper/getPaperPager", request -> {
            JsonArray found = new JsonArray();
            for (JsonObject paper : papers(request.require("gradeCode"), request.require("subjectCode"), request.param("type"))) {
                paper.remove("group");
                found.add(paper);
            }
            return page(found, request);
        });
        BackendServer.route(API + "home/getHomePapers", request -> {
            String grade = request.require("gradeCode");
            JsonObject result = new JsonObject();
            for (String group : new String[] {"default", "everyday"}) {
                JsonArray papers = new JsonArray();
                for (JsonElement e : BackendServer.readData("pocket/papers.json").getAsJsonObject().getAsJsonArray("papers")) {
                    if (grade.equals(str(e, "gradeCode")) && group.equals(str(e, "group"))) {
                        JsonObject paper = counted(e.getAsJsonObject().deepCopy());
                        paper.remove("group");
                        papers.add(paper);
                    }
                }
                JsonObject bean = new JsonObject();
                bean.add("papers", papers);
                result.add(group + "Paper", bean);
            }
            return result;
        });

        // course/user/getLessonReportList (courseId): a bought course's reports: its lessons, each held one with its
        // report page (reportUrl) and whether the student has seen it; a long course has a whole-course report too.
        BackendServer.route(API + "course/user/getLessonReportList", request -> {
            Data.Account account = request.account();
            JsonObject c = course(request.require("courseId"));
            if (!ownedCourseIds(account).contains(str(c, "id"))) {
                throw new BackendServer.Failure(10003, "未购买该课程");
            }
            JsonObject report = new JsonObject();
            report.addProperty("courseName", str(c, "name"));
            report.addProperty("courseBeginTime", c.get("beginTime").getAsLong());
            report.addProperty("courseEndTime", c.get("endTime").getAsLong());
            report.addProperty("modeType", 1);
            report.addProperty("isLongCourse", c.has("longTime") && c.get("longTime").getAsBoolean());
            report.addProperty("webReportUrl", "https://www.studyportal.example/apppocket/course/report/course");
            JsonObject teacher = teacher(str(c, "teacherId"));
            if (teacher != null) {
                JsonArray lectures = new JsonArray();
                JsonObject lecture = new JsonObject();
                lecture.addProperty("id", str(teacher, "id"));
                lecture.addProperty("name", str(teacher, "name"));
                lectures.add(lecture);
                report.add("lectures", lectures);
            }
            JsonArray lessons = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("lessions")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject lesson = new JsonObject();
                lesson.addProperty("id", str(l, "id"));
                lesson.addProperty("sort", lessons.size() + 1);
                lesson.addProperty("title", str(l, "title"));
                lesson.addProperty("beginTime", l.get("beginTime").getAsLong());
                lesson.addProperty("endTime", l.get("endTime").getAsLong());
                if (l.get("liveStatus").getAsInt() == 2) {
                    lesson.addProperty("reportUrl", "https://www.studyportal.example/apppocket/course/report/lesson");
                }
                lesson.addProperty("viewed", VIEWED_REPORTS.contains(str(account.user, "id") + "|" + str(l, "id")));
                lessons.add(lesson);
            }
            report.add("lessionDTOs", lessons);
            return report;
        });
        // course/user/setLessonViewed (userId, lessionId): the student has seen the lesson's report.
        BackendServer.route(API + "course/user/setLessonViewed", request -> {
            lesson(request.require("lessionId"));
            VIEWED_REPORTS.add(request.require("userId") + "|" + request.require("lessionId"));
            return null;
        });

        // course/search|visitor/getCategoryParam (type): a course kind's catalogue: the grades, each with the subjects
        // that have courses of that kind in the grade.
        for (String who : new String[] {"search", "visitor"}) {
            BackendServer.route(API + "course/" + who + "/getCategoryParam", request -> {
                int type = request.intParam("type", 1);
                JsonArray grades = new JsonArray();
                for (JsonElement p : catalogue().getAsJsonArray("phases")) {
                    for (JsonElement g : p.getAsJsonObject().getAsJsonArray("grades")) {
                        JsonObject grade = new JsonObject();
                        grade.addProperty("code", str(g, "code"));
                        grade.addProperty("name", str(g, "name"));
                        grade.addProperty("phaseCode", str(p, "code"));
                        grade.add("courseSubjects",
                                subjectsWith(s -> courses(str(g, "code"), s).stream().anyMatch(c -> densityType(c) == type)));
                        grades.add(grade);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("courseGrades", grades);
                result.addProperty("freeForZeroCourse", false);
                return result;
            });
            // course/search|visitor/getCategoryCourse (gradeCode, subjectCode, courseType, paging): the courses of
            // that kind of a grade's subject.
            BackendServer.route(API + "course/" + who + "/getCategoryCourse", request -> coursesOfKind(request, "courseType"));
        }

        // course/home/getParentCourses (gradeCode, subjectCode, type, paging): a course group's "more" page: the
        // courses of the group's kind of the grade's subject.
        BackendServer.route(API + "course/home/getParentCourses", request -> coursesOfKind(request, "type"));

        // course/user/getSuperValuCourseList (gradeCode): the value-course page's courses (those of the grade) and its
        // words (data "superValue").
        BackendServer.route(API + "course/user/getSuperValuCourseList", request -> {
            Data.Account account = request.account();
            JsonObject result = new JsonObject();
            result.addProperty("copywriting", str(catalogue().getAsJsonObject("superValue"), "copywriting"));
            JsonArray list = new JsonArray();
            for (JsonObject c : courses(request.require("gradeCode"), null)) {
                list.add(courseJson(c, account, false));
            }
            result.add("courseList", list);
            return result;
        });

        // course/user/getCoursesList2 (gradeCode): for a student without courses, the free trial lessons of the
        // grade (held lessons marked "audition" in courses.json, with their replay room) and the page's words.
        BackendServer.route(API + "course/user/getCoursesList2", request -> {
            request.account();
            JsonObject auditions = catalogue().getAsJsonObject("auditions");
            JsonObject result = new JsonObject();
            result.addProperty("copywritingHead", str(auditions, "copywritingHead"));
            result.addProperty("copywritingFoot", str(auditions, "copywritingFoot"));
            result.addProperty("superValuCid", str(auditions, "superValuCid"));
            JsonArray lessons = new JsonArray();
            for (JsonObject c : courses(request.require("gradeCode"), null)) {
                for (JsonElement e : c.getAsJsonArray("lessions")) {
                    JsonObject l = e.getAsJsonObject();
                    if (!l.has("audition") || !l.get("audition").getAsBoolean()) {
                        continue;
                    }
                    JsonObject lesson = new JsonObject();
                    lesson.addProperty("courseId", str(c, "id"));
                    lesson.addProperty("lessonId", str(l, "id"));
                    lesson.addProperty("title", str(l, "title"));
                    lesson.addProperty("beginTime", l.get("beginTime").getAsLong());
                    lesson.addProperty("endTime", l.get("endTime").getAsLong());
                    lesson.addProperty("gradeName", gradeName(str(c, "gradeCode")));
                    lesson.addProperty("subjectName", subjectName(str(c, "subjectCode"))); // the row's subject tag
                    liveService(lesson);
                    JsonObject teacher = teacher(str(c, "teacherId"));
                    if (teacher != null) {
                        JsonArray lectures = new JsonArray();
                        JsonObject lecture = new JsonObject();
                        lecture.addProperty("id", str(teacher, "id"));
                        lecture.addProperty("name", str(teacher, "name"));
                        lectures.add(lecture);
                        lesson.add("lectures", lectures);
                    }
                    JsonArray rooms = new JsonArray();
                    JsonObject room = new JsonObject();
                    room.addProperty("number", str(l, "roomId"));
                    room.addProperty("token", "");
                    rooms.add(room);
                    lesson.add("roomAttachment", rooms);
                    lessons.add(lesson);
                }
            }
            result.add("auditionLessions", lessons);
            return result;
        });

        // A paper's file: the path of each paper's "url" in papers.json answers data/pocket/papers/<file name>.
        for (JsonElement e : BackendServer.readData("pocket/papers.json").getAsJsonObject().getAsJsonArray("papers")) {
            String path = java.net.URI.create(str(e, "url")).getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            BackendServer.route(path, request -> file("pocket/papers/" + name));
        }
        // A lesson's handout file: the path of its "url" in courses.json answers data/pocket/handouts/<file name>.
        for (JsonElement c : catalogue().getAsJsonArray("courses")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessions")) {
                if (!l.getAsJsonObject().has("attachments")) {
                    continue;
                }
                for (JsonElement a : l.getAsJsonObject().getAsJsonArray("attachments")) {
                    String path = java.net.URI.create(str(a, "url")).getPath();
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    BackendServer.route(path, request -> file("pocket/handouts/" + name));
                }
            }
        }
        // course/paper/addDownloadPaperCount (paperId): one more download of the paper (the lists count it in).
        BackendServer.route(API + "course/paper/addDownloadPaperCount", request -> {
            String paperId = request.require("paperId");
            if (papers(null, null, null).stream().noneMatch(p -> paperId.equals(str(p, "id")))) {
                throw new BackendServer.Failure(4004, "试卷不存在");
            }
            DOWNLOADS.merge(paperId, 1, Integer::sum);
            return null;
        });
        // course/user/getSchoolRecommandCourse (gradeCode, subjectCode): the course recommended beside a paper, the
        // first course of that grade and subject in the catalogue (none when there is none).
        BackendServer.route(API + "course/user/getSchoolRecommandCourse", request -> {
            List<JsonObject> found = courses(request.require("gradeCode"), request.require("subjectCode"));
            return found.isEmpty() ? null : courseJson(found.get(0), request.account(), false);
        });
        // pdf/getPdfToolUrl: the PDF renderer's native libraries that the paper page loads first, as a zip of the
        // files in data/pocket/pdfSo/ under the folder pdfSo/ (the stand-in's library files, see stubs/pdfium-native).
        BackendServer.route(API + "pdf/getPdfToolUrl", request -> {
            java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
            java.io.File[] libraries = new java.io.File(System.getProperty("backend.data", "stubs/backend/data"), "pocket/pdfSo").listFiles();
            java.util.Arrays.sort(libraries);
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                for (java.io.File library : libraries) {
                    out.putNextEntry(new java.util.zip.ZipEntry("pdfSo/" + library.getName()));
                    out.write(java.nio.file.Files.readAllBytes(library.toPath()));
                    out.closeEntry();
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return zip.toByteArray();
        });

        // course/user/getProvinces, getAreas (areaCode): the regions of an address, from data/pocket/areas.json.
        BackendServer.route(API + "course/user/getProvinces", request -> areas().getAsJsonArray("provinces"));
        BackendServer.route(API + "course/user/getAreas", request -> {
            JsonElement areas = areas().getAsJsonObject("areas").get(request.require("areaCode"));
            return areas == null ? new JsonArray() : areas;
        });

        // user/address/getList, saveOrUpdate, deleteById, setIsDefault (addressId): the student's delivery addresses.
        BackendServer.route(API + "user/address/getList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : addresses(request.account())) {
                list.add(a.deepCopy());
            }
            return list;
        });
        BackendServer.route(API + "user/address/saveOrUpdate", request -> {
            Data.Account account = request.account();
            String id = request.param("addressId");
            JsonObject address = null;
            synchronized (PocketRoutes.class) {
                for (JsonObject a : addresses(account)) {
                    if (id != null && id.equals(str(a, "id"))) {
                        address = a;
                    }
                }
                if (address == null) {
                    address = new JsonObject();
                    address.addProperty("id", "addr" + IDS.incrementAndGet());
                    addresses(account).add(address);
                }
                for (String field : new String[] {"receiver", "mobile", "provinceId", "provinceName", "cityId",
                        "cityName", "districtId", "districtName", "address"}) {
                    address.addProperty(field, field.equals("receiver") || field.equals("mobile")
                            || field.equals("address") ? request.require(field) : request.param(field));
                }
                boolean makeDefault = "true".equals(request.param("isDefault")) || addresses(account).size() == 1;
                if (makeDefault) {
                    setDefault(account, str(address, "id"));
                } else if (!address.has("defaultX")) {
                    address.addProperty("defaultX", false);
                }
            }
            JsonObject saved = address.deepCopy();
            saved.addProperty("addressId", str(address, "id"));
            return saved;
        });
        BackendServer.route(API + "user/address/deleteById", request -> {
            Data.Account account = request.account();
            String id = request.require("addressId");
            synchronized (PocketRoutes.class) {
                if (!addresses(account).removeIf(a -> id.equals(str(a, "id")))) {
                    throw new BackendServer.Failure(10000, "地址不存在");
                }
            }
            return new JsonObject();
        });
        BackendServer.route(API + "user/address/setIsDefault", request -> {
            Data.Account account = request.account();
            synchronized (PocketRoutes.class) {
                setDefault(account, request.require("addressId"));
            }
            return new JsonObject();
        });

        // course/user/getMyCourse: how many courses the student has bought (courseNum) and how many of their lessons
        // are still to attend (todoCourseCount: those not ended).
        BackendServer.route(API + "course/user/getMyCourse", request -> {
            JsonObject result = new JsonObject();
            java.util.Set<String> owned = new java.util.LinkedHashSet<>(ownedCourseIds(request.account()));
            int todo = 0;
            for (String id : owned) {
                for (JsonElement l : course(id).getAsJsonArray("lessions")) {
                    todo += l.getAsJsonObject().get("liveStatus").getAsInt() != 2 ? 1 : 0;
                }
            }
            result.addProperty("courseNum", owned.size());
            result.addProperty("todoCourseCount", todo);
            return result;
        });

        // course/user/getShowDetail: the "my courses" page's link to the course reports (a web page), its title and
        // the server's time (a newer time than the one the app saw last marks the link new).
        BackendServer.route(API + "course/user/getShowDetail", request -> {
            request.account();
            JsonObject result = new JsonObject();
            result.addProperty("linkUrl", "https://www.studyportal.example/apppocket/course/report/list");
            result.addProperty("showTitle", "课程报告");
            result.addProperty("currentTime", System.currentTimeMillis());
            return result;
        });

        // course/user/getCoursesListNew: the student's courses (those of paid orders): running ones (doingCourses),
        // ended ones (doneCourses) and the lessons that start today (todayCourses).
        BackendServer.route(API + "course/user/getCoursesListNew", request -> {
            Data.Account account = request.account();
            long now = System.currentTimeMillis();
            java.time.LocalDate today = java.time.LocalDate.now();
            JsonArray doing = new JsonArray();
            JsonArray done = new JsonArray();
            JsonArray todays = new JsonArray();
            for (String id : new java.util.LinkedHashSet<>(ownedCourseIds(account))) {
                JsonObject c = course(id);
                JsonObject o = courseJson(c, account, false);
                int notWatched = 0;
                for (JsonElement l : c.getAsJsonArray("lessions")) {
                    JsonObject lesson = l.getAsJsonObject();
                    notWatched += lesson.get("liveStatus").getAsInt() == 2 ? 1 : 0;
                    long begin = lesson.get("beginTime").getAsLong();
                    if (java.time.Instant.ofEpochMilli(begin).atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(today)) {
                        JsonObject t = new JsonObject();
                        t.addProperty("id", str(lesson, "id")); // the row opens the lesson's page
                        t.addProperty("title", str(lesson, "title"));
                        t.addProperty("beginTime", begin);
                        t.addProperty("endTime", lesson.get("endTime").getAsLong());
                        t.addProperty("liveStatus", lesson.get("liveStatus").getAsInt());
                        JsonObject teacher = teacher(str(c, "teacherId"));
                        t.addProperty("teacherName", teacher == null ? "" : str(teacher, "name"));
                        todays.add(t);
                    }
                }
                if (c.get("endTime").getAsLong() < now) {
                    o.addProperty("notToWatchLessionCount", notWatched);
                    done.add(o);
                } else {
                    doing.add(o);
                }
            }
            JsonObject result = new JsonObject();
            result.add("doingCourses", doing);
            result.add("doneCourses", done);
            result.add("todayCourses", todays);
            return result;
        });

        // course/user/getWeekCourse (month: a time in it, ms): the course calendar's month: the lessons of the
        // student's courses that begin in that month.
        BackendServer.route(API + "course/user/getWeekCourse", request -> {
            Data.Account account = request.account();
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            java.time.YearMonth month = java.time.YearMonth.from(
                    java.time.Instant.ofEpochMilli(Long.parseLong(request.require("month"))).atZone(zone));
            JsonArray lessons = new JsonArray();
            for (String id : new java.util.LinkedHashSet<>(ownedCourseIds(account))) {
                for (JsonElement l : course(id).getAsJsonArray("lessions")) {
                    JsonObject lesson = l.getAsJsonObject();
                    long begin = lesson.get("beginTime").getAsLong();
                    if (java.time.YearMonth.from(java.time.Instant.ofEpochMilli(begin).atZone(zone)).equals(month)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", str(lesson, "id"));
                        o.addProperty("title", str(lesson, "title"));
                        o.addProperty("beginTime", begin);
                        o.addProperty("endTime", lesson.get("endTime").getAsLong());
                        o.addProperty("liveStatus", lesson.get("liveStatus").getAsInt());
                        lessons.add(o);
                    }
                }
            }
            return lessons;
        });

        // course/user/getAlreadyCourse (queryStatus: 0 courses still running, 1 ended ones; paging): the student's
        // enrolled courses, with the held lessons counted as not yet watched (as getCoursesListNew counts them).
        BackendServer.route(API + "course/user/getAlreadyCourse", request -> {
            Data.Account account = request.account();
            boolean ended = request.intParam("queryStatus", 0) == 1;
            long now = System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (String id : new java.util.LinkedHashSet<>(ownedCourseIds(account))) {
                JsonObject c = course(id);
                if ((c.get("endTime").getAsLong() < now) == ended) {
                    JsonObject o = courseJson(c, account, false);
                    o.addProperty("notToWatchLessionCount", o.get("endLessionCount").getAsInt());
                    list.add(o);
                }
            }
            return page(list, request);
        });

        // course/user/getCourseBaseInfo: the lesson's mode (2 = interactive live classroom).
        BackendServer.route(API + "course/user/getCourseBaseInfo", request -> {
            request.account();
            JsonObject lesson = lesson(request.require("lessionId"));
            JsonObject result = new JsonObject();
            result.addProperty("modeType", lesson.get("modeType").getAsInt());
            return result;
        });

        // course/user/getCourseModeType (courseId, lessionId when known): the mode of the lesson, else of the course's
        // lessons (the first one's).
        BackendServer.route(API + "course/user/getCourseModeType", request -> {
            request.account();
            String lessonId = request.param("lessionId");
            JsonObject lesson = lessonId == null || lessonId.isEmpty()
                    ? course(request.require("courseId")).getAsJsonArray("lessions").get(0).getAsJsonObject()
                    : lesson(lessonId);
            JsonObject result = new JsonObject();
            result.addProperty("modeType", lesson.get("modeType").getAsInt());
            return result;
        });

        // limitedDiscount/discountDetail (experienceCourseId, experienceLessonId; OnlineConfig): the live room's offer of
        // the lesson's course at a limited-time discount. The data holds no such offer: nothing to show and no further
        // polls (callbackTime 0); whether the course is in the student's cart.
        BackendServer.route(API + "limitedDiscount/discountDetail", request -> {
            Data.Account account = request.account();
            JsonObject config = new JsonObject();
            config.addProperty("isShow", false);
            config.addProperty("restDiscountTime", 0);
            config.addProperty("callbackTime", 0);
            config.addProperty("hasUpdate", false);
            config.addProperty("hasInCart", cart(account).contains(String.valueOf(request.param("experienceCourseId"))));
            return config;
        });

        // course/user/getSmallClassUsers (lessionId, lastDataTime): the lesson's small class for the chat; the data
        // groups no lesson into small classes, so none.
        BackendServer.route(API + "course/user/getSmallClassUsers", request -> {
            request.account();
            lesson(request.require("lessionId"));
            JsonObject result = new JsonObject();
            result.addProperty("isSmallClass", false);
            result.addProperty("dataTime", System.currentTimeMillis());
            result.add("userIds", new JsonArray());
            return result;
        });

        // course/user/refresh (userId, IMEI, roomId, lessionId, isLive; the rooms' single-login check): a device new to
        // the student's lesson takes it over; a device it was taken from is refused (10004).
        BackendServer.route(API + "course/user/refresh", request -> {
            Data.Account account = request.account();
            String device = String.valueOf(request.param("IMEI"));
            List<String> devices = WATCHING.computeIfAbsent(account.loginName + "|" + request.require("lessionId"),
                    k -> new ArrayList<>());
            synchronized (devices) {
                if (!devices.contains(device)) {
                    devices.add(device);
                } else if (!devices.get(devices.size() - 1).equals(device)) {
                    throw new BackendServer.Failure(10004, "您的账号已在其他设备上观看");
                }
            }
            return new JsonObject();
        });

        // course/getSelfAuthentication: the classroom sign-in parameters for a room of a course the student owns.
        BackendServer.route(API + "course/getSelfAuthentication", request -> {
            Data.Account account = request.account();
            String roomId = request.require("roomId");
            JsonObject lesson = lessonByRoom(roomId);
            if (!ownedCourseIds(account).contains(str(lesson, "courseId"))) {
                throw new BackendServer.Failure(10003, "您还没有购买该课程");
            }
            return authentication(account, roomId);
        });

        // course/getSelfRecordAuthentication: the same for a recorded lesson's replay (roomId, roomAttachId).
        BackendServer.route(API + "course/getSelfRecordAuthentication", request -> {
            Data.Account account = request.account();
            String roomId = request.require("roomId");
            JsonObject lesson = lessonByRoom(roomId);
            if (!ownedCourseIds(account).contains(str(lesson, "courseId"))) {
                throw new BackendServer.Failure(10003, "您还没有购买该课程");
            }
            return authentication(account, roomId);
        });

        // sdk/training/vod (number, vodPwd, nickName, uid): the live-class service's site (the lessons' genseeRootUrl)
        // looked up by the replay SDK: the replay of the room with that number (its id, name and length), or the
        // site's "no such number" (15) for a room without a replay.
        BackendServer.route("/sdk/training/vod", request -> {
            String number = request.require("number");
            JsonObject lesson;
            try {
                lesson = lessonByRoom(number);
            } catch (BackendServer.Failure noRoom) {
                lesson = null;
            }
            if (lesson == null || lesson.get("liveStatus").getAsInt() != 2 || !lesson.has("replay")) {
                throw new BackendServer.Failure(15, "点播编号不存在");
            }
            JsonObject replay = lesson.getAsJsonObject("replay");
            JsonObject result = new JsonObject();
            result.addProperty("vodId", str(replay, "id"));
            result.addProperty("subject", str(replay, "name"));
            result.addProperty("duration", replay.get("duration").getAsLong());
            return result;
        });

        // zbpt-webapp/common/enterPlayback: the classroom service's replay of an ended lesson, signed as the sign-in
        // is: its recordings (the camera the app asks for, the whiteboard).
        BackendServer.route(ZBPT + "enterPlayback", request -> {
            String roomId = request.require("roomId");
            String userId = request.require("userId");
            checkSigned(request, userId, roomId, "bSign", "role", "roomAttachId", "roomAttachName", "roomId", "t", "userId",
                    "zbptAppId");
            JsonObject lesson = lessonByRoom(roomId);
            if (lesson.get("liveStatus").getAsInt() != 2 || !lesson.has("replay")) {
                throw new BackendServer.Failure(7005, "回放未生成");
            }
            long begin = lesson.get("beginTime").getAsLong();
            long duration = lesson.getAsJsonObject("replay").get("duration").getAsLong();
            JsonArray recordings = new JsonArray();
            for (String[] r : new String[][] {{request.require("roomAttachId"), "camera"}, {"board-" + roomId, "board"}}) {
                JsonObject recording = new JsonObject();
                recording.addProperty("id", r[0]);
                recording.addProperty("subType", r[1]);
                recording.addProperty("url", "https://zbpt.learning-hub.example/record/" + roomId + "/" + r[1] + ".mp4");
                recording.addProperty("startTimeStamp", begin);
                recording.addProperty("endTimeStamp", begin + duration);
                recording.addProperty("duration", duration);
                recordings.add(recording);
            }
            JsonObject info = new JsonObject();
            info.addProperty("teacherId", str(course(str(lesson, "courseId")), "teacherId"));
            info.add("groupMessageUrl", com.google.gson.JsonNull.INSTANCE);
            info.add("roomAttachList", recordings);
            String token = "replay-" + IDS.incrementAndGet();
            JsonObject session = new JsonObject();
            session.addProperty("userId", userId);
            session.addProperty("roomId", roomId);
            ROOM_SESSIONS.put(token, session);
            JsonObject result = new JsonObject();
            result.addProperty("time", System.currentTimeMillis());
            result.addProperty("token", token);
            result.add("playbackInfo", info);
            return result;
        });
        // studentInit (userId, roomId, role, t, token of the sign-in): the room's lesson name, its teacher (the course's
        // lecturer), no one shut up, no question running.
        BackendServer.route(ZBPT + "studentInit", request -> {
            JsonObject lesson = lessonByRoom(roomSession(request));
            JsonObject info = new JsonObject();
            info.addProperty("lessonName", str(lesson, "title"));
            info.addProperty("teacherId", str(course(str(lesson, "courseId")), "teacherId"));
            info.addProperty("shutupStatus", "NOTSHUTUP");
            JsonObject result = new JsonObject();
            result.add("roomInfo", info);
            result.add("answerStatus", new JsonArray());
            return result;
        });
        // getAssistantList (userId, roomId, token; live and replay rooms): the course's assistants; the data names none.
        BackendServer.route(ZBPT + "getAssistantList", request -> {
            lessonByRoom(roomSession(request));
            JsonObject result = new JsonObject();
            result.add("assistantList", new JsonArray());
            return result;
        });
        // userAction/pollWatchVod (roomId, userId, roomAttachId, token): the replay's watching reported; nothing kept.
        BackendServer.route("/zbpt-webapp/userAction/pollWatchVod", request -> {
            lessonByRoom(roomSession(request));
            return new JsonObject();
        });

        // zbpt-webapp/common/commomLogin: the classroom service's sign-in with those parameters.
        BackendServer.route(ZBPT + "commomLogin", request -> {
            String roomId = request.require("roomId");
            String userId = request.require("userId");
            String t = request.require("t");
            // the request is signed as the classroom service expects: MD5 of its sorted parameters and the key the
            // app is configured with; the student must hold an authentication for this room
            java.util.TreeMap<String, String> signed = new java.util.TreeMap<>();
            for (String name : new String[] {"role", "roomId", "t", "userId", "userName", "zbptAppId"}) {
                signed.put(name, request.require(name));
            }
            StringBuilder plain = new StringBuilder();
            for (Map.Entry<String, String> e : signed.entrySet()) {
                plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            plain.append("key=").append(com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig.KEY);
            if (!md5(plain.toString()).equalsIgnoreCase(request.param("sign")) || !AUTHENTICATED.contains(userId + "|" + roomId)) {
                throw new BackendServer.Failure(7004, "房间信息异常");
            }
            JsonObject lesson = lessonByRoom(roomId);
            if (lesson.get("liveStatus").getAsInt() != 1) {
                throw new BackendServer.Failure(7003, "房间未开启");
            }
            String token = "room-" + IDS.incrementAndGet();
            JsonObject session = new JsonObject();
            session.addProperty("userId", userId);
            session.addProperty("roomId", roomId);
            ROOM_SESSIONS.put(token, session);
            JsonObject result = new JsonObject();
            result.addProperty("time", System.currentTimeMillis());
            result.addProperty("token", token);
            JsonObject config = new JsonObject();
            config.addProperty("privMapEncrypt", "");
            config.addProperty("userSig", "sig-" + userId);
            result.add("configInfo", config);
            return result;
        });
    }

    // ---- answers ----

    private static JsonObject homeParam() {
        JsonObject result = new JsonObject();
        result.addProperty("freeForZeroCourse", false);
        result.addProperty("isCustomSchool", false);
        result.add("banners", new JsonArray());
        JsonArray phases = new JsonArray();
        for (JsonElement p : catalogue().getAsJsonArray("phases")) {
            JsonObject phase = new JsonObject();
            phase.addProperty("code", str(p, "code"));
            phase.addProperty("name", str(p, "name"));
            JsonArray grades = new JsonArray();
            for (JsonElement g : p.getAsJsonObject().getAsJsonArray("grades")) {
                JsonObject grade = new JsonObject();
                grade.addProperty("code", str(g, "code"));
                grade.addProperty("name", str(g, "name"));
                grade.add("courseSubjects", subjectsWith(s -> !courses(str(g, "code"), s).isEmpty()));
                grades.add(grade);
            }
            phase.add("courseGrades", grades);
            phases.add(phase);
        }
        result.add("coursePhases", phases);
        return result;
    }

    private static JsonObject homeData(BackendServer.Request request) throws BackendServer.Failure {
        Data.Account account = request.account();
        JsonObject result = new JsonObject();
        result.add("banners", new JsonArray());
        result.add("noticeBanners", new JsonArray());
        result.add("courseFolders", folders(request.require("gradeCode")));
        JsonArray list = new JsonArray();
        for (JsonObject c : courses(request.require("gradeCode"), null)) {
            list.add(courseJson(c, account, false));
        }
        result.add("coursePager", page(list, request));
        return result;
    }

    /** The course folders of a grade (a course kind of data/pocket/courses.json "folders" that the grade has courses
     *  of): its name, the lowest price (cents), the buyers, the time its courses span, their lecturers. */
    private static JsonArray folders(String gradeCode) {
        JsonArray folders = new JsonArray();
        for (JsonElement f : catalogue().getAsJsonArray("folders")) {
            int type = f.getAsJsonObject().get("densityType").getAsInt();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : courses(gradeCode, null)) {
                if (densityType(c) == type) {
                    found.add(c);
                }
            }
            if (found.isEmpty()) {
                continue;
            }
            JsonObject folder = new JsonObject();
            folder.addProperty("densityType", type);
            folder.addProperty("name", str(f, "name"));
            int startPrice = Integer.MAX_VALUE;
            int buyCount = 0;
            long begin = Long.MAX_VALUE;
            long end = 0;
            JsonArray lectures = new JsonArray();
            java.util.Set<String> teachers = new java.util.HashSet<>();
            for (JsonObject c : found) {
                startPrice = Math.min(startPrice, Math.round(c.get("discountPrice").getAsFloat() * 100));
                buyCount += c.get("buyCount").getAsInt();
                begin = Math.min(begin, c.get("beginTime").getAsLong());
                end = Math.max(end, c.get("endTime").getAsLong());
                JsonObject teacher = teacher(str(c, "teacherId"));
                if (teacher != null && teachers.add(str(teacher, "id"))) {
                    JsonObject lecture = new JsonObject();
                    lecture.addProperty("id", str(teacher, "id"));
                    lecture.addProperty("name", str(teacher, "name"));
                    lectures.add(lecture);
                }
            }
            folder.addProperty("startPrice", startPrice);
            folder.addProperty("buyCount", buyCount);
            folder.addProperty("beginTime", begin);
            folder.addProperty("endTime", end);
            folder.add("lectures", lectures);
            folders.add(folder);
        }
        return folders;
    }

    /** A course's kind (1 special course, 2 class course, 11 preview course): its "densityType", 1 when unset. */
    private static int densityType(JsonObject c) {
        return c.has("densityType") ? c.get("densityType").getAsInt() : 1;
    }

    /** A page of the courses of one kind (the kind under typeParam) of the request's grade's subject. */
    private static JsonObject coursesOfKind(BackendServer.Request request, String typeParam) throws BackendServer.Failure {
        Data.Account account = request.account();
        int type = request.intParam(typeParam, 1);
        JsonArray list = new JsonArray();
        for (JsonObject c : courses(request.require("gradeCode"), request.require("subjectCode"))) {
            if (densityType(c) == type) {
                list.add(courseJson(c, account, false));
            }
        }
        return page(list, request);
    }

    /** A subject's courses: grouped (subjectFolders) when data/pocket/courses.json "subjectFolders" groups the grade's
     *  subject (each group its title, "more" link, course kind and the courses it shows), else a plain page. */
    private static JsonObject subjectCourses(BackendServer.Request request) throws BackendServer.Failure {
        Data.Account account = request.account();
        String gradeCode = request.require("gradeCode");
        String subjectCode = request.require("subjectCode");
        JsonObject result = new JsonObject();
        JsonArray groups = new JsonArray();
        for (JsonElement g : catalogue().getAsJsonArray("subjectFolders")) {
            if (gradeCode.equals(str(g, "gradeCode")) && subjectCode.equals(str(g, "subjectCode"))) {
                JsonObject group = new JsonObject();
                group.addProperty("title", str(g, "title"));
                group.addProperty("subTitle", str(g, "subTitle"));
                group.addProperty("densityType", g.getAsJsonObject().get("densityType").getAsInt());
                JsonArray courseList = new JsonArray();
                for (JsonElement id : g.getAsJsonObject().getAsJsonArray("courses")) {
                    courseList.add(courseJson(course(id.getAsString()), account, false));
                }
                group.add("courseList", courseList);
                groups.add(group);
            }
        }
        if (groups.size() > 0) {
            result.add("subjectFolders", groups);
            return result;
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : courses(gradeCode, subjectCode)) {
            list.add(courseJson(c, account, false));
        }
        result.add("coursePager", page(list, request));
        return result;
    }

    /** A course as the course cards and pages read it (SpecialCourseInfo); prices in yuan, originDiscountPrice in cents. */
    static JsonObject courseJson(JsonObject c, Data.Account account, boolean withLessons) {
        JsonObject o = new JsonObject();
        String id = str(c, "id");
        o.addProperty("id", id);
        o.addProperty("name", str(c, "name"));
        o.addProperty("gradeCode", str(c, "gradeCode"));
        o.addProperty("gradeName", gradeName(str(c, "gradeCode")));
        o.addProperty("subjectCode", str(c, "subjectCode"));
        o.addProperty("subjectName", subjectName(str(c, "subjectCode")));
        o.addProperty("price", c.get("price").getAsFloat());
        o.addProperty("originalPrice", c.get("price").getAsFloat());
        o.addProperty("discountPrice", c.get("discountPrice").getAsFloat());
        o.addProperty("originDiscountPrice", Math.round(c.get("discountPrice").getAsFloat() * 100));
        o.addProperty("beginTime", c.get("beginTime").getAsLong());
        o.addProperty("endTime", c.get("endTime").getAsLong());
        o.addProperty("buyCount", c.get("buyCount").getAsInt());
        o.addProperty("densityType", densityType(c));
        o.addProperty("longTime", c.has("longTime") && c.get("longTime").getAsBoolean());
        o.addProperty("inSale", true);
        JsonArray lessons = c.getAsJsonArray("lessions");
        boolean live = false; // a lesson of it is being held now (liveStatus 1)
        for (JsonElement l : lessons) {
            live |= l.getAsJsonObject().get("liveStatus").getAsInt() == 1;
        }
        o.addProperty("live", live);
        o.addProperty("lessionCount", lessons.size());
        o.addProperty("totalLessionCount", lessons.size());
        int ended = 0;
        for (JsonElement l : lessons) {
            ended += l.getAsJsonObject().get("liveStatus").getAsInt() == 2 ? 1 : 0;
        }
        o.addProperty("endLessionCount", ended);
        o.addProperty("buy", ownedCourseIds(account).contains(id));
        o.addProperty("inCart", cart(account).contains(id));
        JsonObject teacher = teacher(str(c, "teacherId"));
        if (teacher != null) {
            JsonArray lectures = new JsonArray();
            JsonObject lecture = new JsonObject();
            lecture.addProperty("id", str(teacher, "id"));
            lecture.addProperty("name", str(teacher, "name"));
            lecture.addProperty("intro", str(teacher, "intro"));
            lectures.add(lecture);
            o.add("lectures", lectures);
        }
        if (c.has("qqGroup")) {
            o.add("qqInfo", c.get("qqGroup").deepCopy()); // the course's class QQ group
        }
        liveService(o);
        if (withLessons) {
            JsonArray list = new JsonArray();
            for (JsonElement e : lessons) {
                list.add(lessonJson(c, e.getAsJsonObject(), list.size() + 1));
            }
            o.add("lessions", list);
        }
        return o;
    }

    /** The live-class service of the lessons (data "liveService"): its host (genseeRootUrl) and the interval of the
     *  rooms' single-login check (refreshTimeout, ms). */
    private static void liveService(JsonObject into) {
        JsonObject service = catalogue().getAsJsonObject("liveService");
        into.addProperty("genseeRootUrl", str(service, "genseeRootUrl"));
        into.addProperty("refreshTimeout", service.get("refreshTimeout").getAsLong());
    }

    /** A lesson as the course pages read it (Lession): times, live status, its room (type, replay). */
    private static JsonObject lessonJson(JsonObject c, JsonObject l, int sort) {
        JsonObject lesson = new JsonObject();
        lesson.addProperty("id", str(l, "id"));
        lesson.addProperty("sort", sort);
        lesson.addProperty("title", str(l, "title"));
        lesson.addProperty("courseId", str(c, "id"));
        lesson.addProperty("beginTime", l.get("beginTime").getAsLong());
        lesson.addProperty("endTime", l.get("endTime").getAsLong());
        lesson.addProperty("liveStatus", l.get("liveStatus").getAsInt());
        lesson.addProperty("teacherId", str(c, "teacherId"));
        if (l.has("attachments")) {
            lesson.add("attachments", l.get("attachments").deepCopy()); // the lesson's handouts (id, url)
        }
        JsonObject room = new JsonObject();
        room.addProperty("roomId", str(l, "roomId"));
        room.addProperty("number", str(l, "roomId"));
        room.addProperty("type", l.has("roomType") ? l.get("roomType").getAsInt() : 0);
        if (l.has("replay")) {
            JsonArray attachments = new JsonArray();
            JsonObject replay = l.getAsJsonObject("replay").deepCopy();
            replay.addProperty("roomId", str(l, "roomId"));
            replay.addProperty("number", str(l, "roomId"));
            replay.addProperty("attachId", str(replay, "id"));
            replay.addProperty("attachName", str(replay, "name"));
            replay.addProperty("lessionId", str(l, "id"));
            attachments.add(replay);
            room.add("roomAttachment", attachments);
        }
        lesson.add("roomInfo", room);
        return lesson;
    }

    private static JsonObject orderJson(JsonObject order) throws BackendServer.Failure {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", str(order, "orderId"));
        o.addProperty("id", str(order, "orderId"));
        o.addProperty("price", order.get("price").getAsInt());
        o.addProperty("payType", str(order, "payType"));
        o.addProperty("status", str(order, "status"));
        o.addProperty("payStatus", "paid".equals(str(order, "status")) ? 1 : 0);
        o.addProperty("createTime", order.get("createTime").getAsLong());
        JsonArray courses = new JsonArray();
        StringBuilder names = new StringBuilder();
        long begin = Long.MAX_VALUE;
        long end = 0;
        for (JsonElement id : order.getAsJsonArray("courseIds")) {
            JsonObject course = course(id.getAsString());
            begin = Math.min(begin, course.get("beginTime").getAsLong());
            end = Math.max(end, course.get("endTime").getAsLong());
            JsonObject c = new JsonObject();
            c.addProperty("courseId", str(course, "id"));
            c.addProperty("courseName", str(course, "name"));
            c.addProperty("discountPrice", course.get("discountPrice").getAsFloat());
            courses.add(c);
            names.append(names.length() == 0 ? "" : "、").append(str(course, "name"));
        }
        o.addProperty("courseName", names.toString());
        o.addProperty("courseId", order.getAsJsonArray("courseIds").get(0).getAsString());
        // the time of its courses: from the first lesson of the earliest to the end of the latest
        o.addProperty("beginTime", begin);
        o.addProperty("endTime", end);
        o.add("courses", courses);
        // a paid order's parcel (data/pocket/parcels.json: the student's, carrying one of the order's courses)
        JsonObject parcel = "paid".equals(str(order, "status")) ? parcel(str(order, "loginName"), order.getAsJsonArray("courseIds")) : null;
        if (parcel != null) {
            JsonObject logistics = new JsonObject();
            logistics.addProperty("companyCode", str(parcel, "companyCode"));
            logistics.addProperty("companyName", str(parcel, "companyName"));
            logistics.addProperty("wayBillNum", str(parcel, "wayBillNum"));
            logistics.addProperty("price", parcel.get("price").getAsInt());
            o.add("orderLogistics", logistics);
        }
        // where the material goes: the address the order was placed with, else the one its parcel was sent to
        String sentTo = order.has("address") && !order.get("address").isJsonNull() ? str(order, "address")
                : parcel != null ? str(parcel, "address") : null;
        if (sentTo != null) {
            JsonObject address = new JsonObject();
            address.addProperty("address", sentTo);
            o.add("userAddress", address);
        }
        return o;
    }

    /** The parcel of data/pocket/parcels.json sent to the student with the material of one of the courses, or null. */
    private static JsonObject parcel(String loginName, JsonArray courseIds) {
        for (JsonElement p : BackendServer.readData("pocket/parcels.json").getAsJsonObject().getAsJsonArray("parcels")) {
            if (str(p, "loginName").equals(loginName) && courseIds.contains(p.getAsJsonObject().get("courseId"))) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** [price, voucher reduction] in cents of "courseId[_voucherId],...": a voucher counts once, while valid. */
    private static int[] price(String key) throws BackendServer.Failure {
        int total = 0;
        int reduction = 0;
        List<String> used = new ArrayList<>();
        for (String part : ids(key)) {
            String courseId = part.contains("_") ? part.substring(0, part.indexOf('_')) : part;
            String voucherId = part.contains("_") ? part.substring(part.indexOf('_') + 1) : null;
            int price = Math.round(course(courseId).get("discountPrice").getAsFloat() * 100);
            total += price;
            if (voucherId != null) {
                JsonObject voucher = voucher(voucherId);
                if (voucher == null || used.contains(voucherId) || voucher.has("expired")
                        || !asStrings(voucher.getAsJsonArray("courseIds")).contains(courseId)) {
                    throw new BackendServer.Failure(11003, "代金券已失效");
                }
                used.add(voucherId);
                reduction += Math.min(price, Integer.parseInt(str(voucher, "reductionPrice")) * 100);
            }
        }
        return new int[] {total, reduction};
    }

    private static JsonArray vouchers(String courseId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (asStrings(v.getAsJsonArray("courseIds")).contains(courseId)) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("id", str(v, "id"));
                coupon.addProperty("voucherCopy", str(v, "voucherCopy"));
                coupon.addProperty("isAvailable", !v.has("expired"));
                coupon.addProperty("courseType", v.get("courseType").getAsInt());
                coupon.addProperty("subCourseName", str(v, "subCourseName"));
                // the amount it takes off, in cents
                JsonArray prices = new JsonArray();
                JsonObject amount = new JsonObject();
                amount.addProperty("price", Math.round(Float.parseFloat(str(v, "reductionPrice")) * 100));
                prices.add(amount);
                coupon.add("prices", prices);
                JsonObject effect = new JsonObject();
                effect.addProperty("endTime", str(v, "endTime"));
                effect.addProperty("reductionPrice", str(v, "reductionPrice"));
                effect.addProperty("expried", v.has("expired"));
                coupon.add("effectInfo", effect);
                list.add(coupon);
            }
        }
        return list;
    }

    private static JsonObject authentication(Data.Account account, String roomId) {
        String userId = str(account.user, "id");
        AUTHENTICATED.add(userId + "|" + roomId);
        String t = String.valueOf(System.currentTimeMillis());
        JsonObject result = new JsonObject();
        result.addProperty("zbptAppId", "zbpt-standin");
        result.addProperty("t", Long.parseLong(t));
        result.addProperty("bsign", sign(userId, roomId, t));
        return result;
    }

    /** The classroom signature the authentication hands out and the sign-in checks (not a real key). */
    private static String sign(String userId, String roomId, String t) {
        return Integer.toHexString((userId + "|" + roomId + "|" + t).hashCode());
    }

    /** The classroom service's check of a signed request: MD5 of the named parameters, sorted, and the key the app is
     *  configured with; the student must hold an authentication for the room. */
    private static void checkSigned(BackendServer.Request request, String userId, String roomId, String... names)
            throws BackendServer.Failure {
        java.util.TreeMap<String, String> signed = new java.util.TreeMap<>();
        for (String name : names) {
            signed.put(name, request.require(name));
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        plain.append("key=").append(com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig.KEY);
        if (!md5(plain.toString()).equalsIgnoreCase(request.param("sign")) || !AUTHENTICATED.contains(userId + "|" + roomId)) {
            throw new BackendServer.Failure(7004, "房间信息异常");
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject count(Data.Account account) {
        JsonObject result = new JsonObject();
        result.addProperty("count", cart(account).size());
        return result;
    }

    /** The page that pageIndex (from 1) and pageSize (default 10) ask for, with totalCount. */
    private static JsonObject page(JsonArray all, BackendServer.Request request) {
        int index = request.intParam("pageIndex", 1);
        JsonObject page = new JsonObject();
        page.add("list", BackendServer.page(all, index, request.intParam("pageSize", 10)));
        page.addProperty("totalCount", all.size());
        page.addProperty("pageIndex", index);
        return page;
    }

    // ---- data ----

    /** The grade of the student's class (the user record's clazzInfo). */
    private static String gradeCode(Data.Account account) {
        JsonObject clazz = account.user.getAsJsonObject("clazzInfo");
        return clazz == null ? "" : str(clazz, "gradeCode");
    }

    private static JsonObject catalogue() {
        return BackendServer.readData("pocket/courses.json").getAsJsonObject();
    }

    /** A paper with the downloads counted here added to its downloadCount. */
    private static JsonObject counted(JsonObject paper) {
        paper.addProperty("downloadCount", paper.get("downloadCount").getAsInt() + DOWNLOADS.getOrDefault(str(paper, "id"), 0));
        return paper;
    }

    /** A data file of stubs/backend/data as it is (404 when it is not there). */
    private static byte[] file(String name) throws BackendServer.Failure {
        java.io.File file = new java.io.File(System.getProperty("backend.data", "stubs/backend/data"), name);
        if (!file.isFile()) {
            throw new BackendServer.Failure(404, "no such file: " + name);
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The papers of a grade (any when null) and subject (any subject when null) of a type ("1" daily questions, "0" exam papers,
     *  any when null). */
    private static List<JsonObject> papers(String gradeCode, String subjectCode, String type) {
        String group = "1".equals(type) ? "default" : "0".equals(type) ? "everyday" : null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : BackendServer.readData("pocket/papers.json").getAsJsonObject().getAsJsonArray("papers")) {
            if ((gradeCode == null || gradeCode.equals(str(e, "gradeCode")))
                    && (subjectCode == null || subjectCode.equals(str(e, "subjectCode")))
                    && (group == null || group.equals(str(e, "group")))) {
                list.add(counted(e.getAsJsonObject().deepCopy()));
            }
        }
        return list;
    }

    /** The catalogue's subjects (copies) whose code the test accepts. */
    private static JsonArray subjectsWith(java.util.function.Predicate<String> test) {
        JsonArray subjects = new JsonArray();
        for (JsonElement s : catalogue().getAsJsonArray("subjects")) {
            if (test.test(str(s, "code"))) {
                subjects.add(s.deepCopy());
            }
        }
        return subjects;
    }

    private static JsonObject areas() {
        return BackendServer.readData("pocket/areas.json").getAsJsonObject();
    }

    private static List<JsonObject> courses(String gradeCode, String subjectCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (gradeCode.equals(str(c, "gradeCode")) && (subjectCode == null || subjectCode.equals(str(c, "subjectCode")))) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject activity(String id) throws BackendServer.Failure {
        for (JsonElement e : BackendServer.readData("pocket/activities.json").getAsJsonObject().getAsJsonArray("activities")) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(10000, "活动不存在");
    }

    /** The sale activity that sells the course, or null. */
    static JsonObject activityOf(String courseId) {
        for (JsonElement e : BackendServer.readData("pocket/activities.json").getAsJsonObject().getAsJsonArray("activities")) {
            if (asStrings(e.getAsJsonObject().getAsJsonArray("courseIds")).contains(courseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The cart's row of the activity (TrolleyInfo.CourseActivitysBean), added to the rows the first time. */
    private static JsonObject cartActivity(JsonArray rows, JsonObject activity) {
        for (JsonElement row : rows) {
            if (str(row, "id").equals(str(activity, "id"))) {
                return row.getAsJsonObject();
            }
        }
        JsonObject row = new JsonObject();
        for (String key : new String[] {"id", "name", "currentActivityTag", "currentDesc"}) {
            row.addProperty(key, str(activity, key));
        }
        row.add("saleDiscount", activity.get("saleDiscount").deepCopy());
        row.add("cartItems", new JsonArray());
        rows.add(row);
        return row;
    }

    static JsonObject course(String id) throws BackendServer.Failure {
        for (JsonElement e : catalogue().getAsJsonArray("courses")) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(10000, "课程不存在");
    }

    static JsonObject lesson(String id) throws BackendServer.Failure {
        for (JsonElement c : catalogue().getAsJsonArray("courses")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessions")) {
                if (str(l, "id").equals(id)) {
                    JsonObject lesson = l.getAsJsonObject().deepCopy();
                    lesson.addProperty("courseId", str(c, "id"));
                    return lesson;
                }
            }
        }
        throw new BackendServer.Failure(10000, "课时不存在");
    }

    /** The room of the request's classroom sign-in (token from commomLogin or enterPlayback, same user and room). */
    private static String roomSession(BackendServer.Request request) throws BackendServer.Failure {
        JsonObject session = ROOM_SESSIONS.get(request.require("token"));
        if (session == null || !str(session, "userId").equals(request.require("userId"))
                || !str(session, "roomId").equals(request.require("roomId"))) {
            throw new BackendServer.Failure(7004, "房间信息异常");
        }
        return str(session, "roomId");
    }

    private static JsonObject lessonByRoom(String roomId) throws BackendServer.Failure {
        for (JsonElement c : catalogue().getAsJsonArray("courses")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessions")) {
                if (str(l, "roomId").equals(roomId)) {
                    return lesson(str(l, "id"));
                }
            }
        }
        throw new BackendServer.Failure(7002, "房间不存在");
    }

    private static JsonObject teacher(String id) {
        for (JsonElement e : catalogue().getAsJsonArray("teachers")) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject voucher(String id) {
        for (JsonElement e : catalogue().getAsJsonArray("vouchers")) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String gradeName(String code) {
        for (JsonElement p : catalogue().getAsJsonArray("phases")) {
            for (JsonElement g : p.getAsJsonObject().getAsJsonArray("grades")) {
                if (str(g, "code").equals(code)) {
                    return str(g, "name");
                }
            }
        }
        return "";
    }

    private static String subjectName(String code) {
        for (JsonElement s : catalogue().getAsJsonArray("subjects")) {
            if (str(s, "code").equals(code)) {
                return str(s, "name");
            }
        }
        return "";
    }

    /** The courses of the student's paid orders. */
    private static synchronized List<String> ownedCourseIds(Data.Account account) {
        List<String> ids = new ArrayList<>();
        for (JsonObject o : ORDERS.values()) {
            if (account.loginName.equals(str(o, "loginName")) && "paid".equals(str(o, "status"))) {
                ids.addAll(asStrings(o.getAsJsonArray("courseIds")));
            }
        }
        return ids;
    }

    private static synchronized JsonObject ownOrder(Data.Account account, String orderId) throws BackendServer.Failure {
        JsonObject order = ORDERS.get(orderId);
        if (order == null || !account.loginName.equals(str(order, "loginName"))) {
            throw new BackendServer.Failure(10000, "订单不存在");
        }
        return order;
    }

    private static List<String> cart(Data.Account account) {
        return CARTS.computeIfAbsent(account.loginName, k -> new ArrayList<>());
    }

    private static List<JsonObject> addresses(Data.Account account) {
        return ADDRESSES.computeIfAbsent(account.loginName, k -> new ArrayList<>());
    }

    private static void setDefault(Data.Account account, String id) throws BackendServer.Failure {
        boolean found = false;
        for (JsonObject a : addresses(account)) {
            boolean isIt = id.equals(str(a, "id"));
            a.addProperty("defaultX", isIt);
            found |= isIt;
        }
        if (!found) {
            throw new BackendServer.Failure(10000, "地址不存在");
        }
    }

    private static List<String> ids(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        for (String s : commaSeparated.split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        return ids;
    }

    private static List<String> asStrings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    static String str(JsonElement o, String name) {
        JsonElement e = o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private PocketRoutes() {
    }
}
