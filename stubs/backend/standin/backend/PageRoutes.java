// Part of the stand-in backend (see BackendServer): the server's web pages that the app's web screens load (the exam
// report, a course's detail page, a lesson's report, ...). Each is a plain page of stubs/backend/data/pages, given the
// data of the signed-in user that the page's address names (its query); its buttons call the script interfaces that
// the screen adds to its web view.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

final class PageRoutes {

    /** A time's Beijing day and hour, as the pages show it. */
    private static final java.time.format.DateTimeFormatter DAY = java.time.format.DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm").withZone(java.time.ZoneOffset.ofHours(8));

    /** A web page: the answer goes out as text/html, not in the JSON envelope. */
    static final class Page {
        private final String html;

        Page(String html) {
            this.html = html;
        }

        byte[] bytes() {
            return html.getBytes(StandardCharsets.UTF_8);
        }
    }

    static void register() {
        // zxb/report/index.html (token, examId, studentId): the report of one of the student's exams (a parent's child):
        // each subject's score and the class's average, its consolidation practice and its learning plan (a knowledge
        // point for each topic that lost marks, as learning/plan/getInfo gives them; without VIP only the first opens).
        BackendServer.route("/zxb/report/index.html", request -> {
            String student = student(request, request.require("studentId"));
            String examId = request.require("examId");
            for (JsonObject exam : PaperRoutes.exams(student, null)) {
                if (examId.equals(exam.get("examId").getAsString())) {
                    return page("exam-report.html", examReport(exam, PaperRoutes.VIP.getOrDefault(student, 0) > 0));
                }
            }
            throw new BackendServer.Failure(404, "考试不存在");
        });

        // apppocket/course/pocket/detail (courseId, token): a course's detail page (PocketCourseDetailActivity): its title,
        // teacher, price and lessons, and its buttons: enrol (to pay) or, once bought, its lessons; 选课 where a sale
        // activity sells it with others; the cart; its class QQ group.
        BackendServer.route("/apppocket/course/pocket/detail", request -> {
            Data.Account account = request.account();
            String courseId = request.require("courseId");
            JsonObject course = PocketRoutes.courseJson(PocketRoutes.course(courseId), account, true);
            course.addProperty("union", PocketRoutes.activityOf(courseId) != null);
            return page("course-detail.html", course);
        });

        // apppocket/h5/pay (courseId, token): paying for a course in a web page (PocketDirectPayActivity, the course
        // product's kdkt_web_pay): the course and its price for the signed-in student, and the links that hand the
        // payment to the payment apps (the screen passes alipays:// and weixin:// links to them); a bought course says so.
        BackendServer.route("/apppocket/h5/pay", request -> {
            String courseId = request.require("courseId");
            JsonObject course = PocketRoutes.courseJson(PocketRoutes.course(courseId), request.account(), false);
            String back = "https://" + request.host + "/apppocket/h5/pay?courseId=" + courseId;
            try {
                course.addProperty("alipay", "alipays://platformapi/startApp?appId=20000067&url="
                        + java.net.URLEncoder.encode(back, "UTF-8"));
                course.addProperty("wechat", "weixin://wap/pay?prepayid=" + courseId);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return page("web-pay.html", course);
        });

        // apppocket/course/report/lesson (lessionId, token): the report of a held lesson of a bought course (the course
        // report's rows open it in the detail screen): the lesson, its replay and handouts.
        BackendServer.route("/apppocket/course/report/lesson", request -> {
            Data.Account account = request.account();
            JsonObject lesson = PocketRoutes.lesson(request.require("lessionId"));
            String courseId = PocketRoutes.str(lesson, "courseId");
            JsonObject course = PocketRoutes.courseJson(PocketRoutes.course(courseId), account, false);
            if (!course.get("buy").getAsBoolean()) {
                throw new BackendServer.Failure(10003, "未购买该课程");
            }
            JsonObject data = new JsonObject();
            data.addProperty("courseId", courseId);
            data.addProperty("courseName", PocketRoutes.str(course, "name"));
            data.addProperty("title", PocketRoutes.str(lesson, "title"));
            data.addProperty("time", DAY.format(java.time.Instant.ofEpochMilli(lesson.get("beginTime").getAsLong())));
            if (lesson.has("replay")) {
                data.addProperty("replayMinutes", lesson.getAsJsonObject("replay").get("duration").getAsLong() / 60000);
            }
            data.addProperty("handouts", lesson.has("attachments") ? lesson.getAsJsonArray("attachments").size() : 0);
            return page("lesson-report.html", data);
        });

        // apppocket/course/report/course (courseId, token): the report of a whole bought long course (the course report's
        // head opens it in the detail screen): its lessons held so far, their replays and handouts.
        BackendServer.route("/apppocket/course/report/course", request -> {
            String courseId = request.require("courseId");
            JsonObject c = PocketRoutes.course(courseId);
            JsonObject course = PocketRoutes.courseJson(c, request.account(), false);
            if (!course.get("buy").getAsBoolean()) {
                throw new BackendServer.Failure(10003, "未购买该课程");
            }
            JsonArray held = new JsonArray();
            long replayMinutes = 0;
            int handouts = 0;
            for (JsonElement e : c.getAsJsonArray("lessions")) {
                JsonObject lesson = e.getAsJsonObject();
                if (lesson.get("liveStatus").getAsInt() == 2) {
                    held.add(PocketRoutes.str(lesson, "title"));
                    if (lesson.has("replay")) {
                        replayMinutes += lesson.getAsJsonObject("replay").get("duration").getAsLong() / 60000;
                    }
                    handouts += lesson.has("attachments") ? lesson.getAsJsonArray("attachments").size() : 0;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("courseId", courseId);
            data.addProperty("courseName", PocketRoutes.str(course, "name"));
            data.addProperty("lessons", c.getAsJsonArray("lessions").size());
            data.add("held", held);
            data.addProperty("replayMinutes", replayMinutes);
            data.addProperty("handouts", handouts);
            return page("course-report.html", data);
        });

        // views/wisdom-essay/respondence.html (homeWorkId, stuHwId, token): a smart-marked essay's page (StudentJSWebActivity;
        // the homework list's essays open it): the task of the student's essay (newclass/essays.json) and whether it was
        // handed in; 拍照上传 has the app take the essay's photo, which goes to the crop and the smart-marking upload.
        BackendServer.route("/views/wisdom-essay/respondence.html", request -> {
            String stuHwId = request.require("stuHwId");
            JsonObject record = NewclassRoutes.student(request.account(), stuHwId);
            JsonObject homework = NewclassRoutes.homeworkOf(stuHwId);
            JsonObject data = new JsonObject();
            data.addProperty("hwId", homework.get("hwId").getAsString());
            data.addProperty("title", homework.get("title").getAsString());
            data.addProperty("fullScore", homework.get("fullScore").getAsInt());
            data.addProperty("minWords", homework.get("minWords").getAsInt());
            if (record.has("handedIn")) {
                data.addProperty("minutes", record.getAsJsonObject("handedIn").get("costTime").getAsLong() / 60);
            }
            return page("essay.html", data);
        });

        // student/views/respondence/view-report.html (homeWorkId, stuHwId, hwType, topicIndex, itemIndex, token): the
        // detailed report of a handed-in homework (StudentJSWebActivity; a lesson practice's report, 查看详细报告, and its
        // answer card open it): each question's result for the signed-in student, as the homework's report gives it
        // (the answer given, the key, the score), at the question the address names; 答题卡 opens the report's card.
        BackendServer.route("/student/views/respondence/view-report.html", request -> {
            JsonObject hw = HomeworkRoutes.homework(request.account(), request.require("stuHwId"),
                    request.param("homeWorkId"));
            if (!HomeworkRoutes.isDone(hw)) {
                throw new BackendServer.Failure(3076, "练习还未提交");
            }
            JsonObject report = HomeworkRoutes.report(hw);
            JsonArray questions = new JsonArray();
            for (JsonElement m : report.getAsJsonArray("answerTopicList")) {
                JsonObject main = m.getAsJsonObject();
                for (JsonElement o : main.getAsJsonArray("optionList")) {
                    JsonObject option = o.getAsJsonObject();
                    JsonObject question = new JsonObject();
                    question.addProperty("mainIndex", main.get("sort").getAsInt() - 1);
                    question.addProperty("itemIndex", option.get("sort").getAsInt() - 1);
                    question.addProperty("name", main.get("sort").getAsInt() + (main.getAsJsonArray("optionList").size() > 1
                            ? "-" + option.get("sort").getAsInt() : "") + "." + main.get("sortTitle").getAsString());
                    question.add("stuAnswer", option.get("stuAnswer"));
                    question.add("answer", option.get("answer"));
                    question.add("stuScore", option.get("stuScore"));
                    question.add("totalScore", option.get("totalScore"));
                    question.add("resultType", option.get("resultType"));
                    questions.add(question);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("homeWorkId", hw.get("hwId").getAsString());
            data.addProperty("stuHwId", hw.get("stuHwId").getAsString());
            data.addProperty("hwType", request.require("hwType"));
            data.addProperty("title", hw.get("hwTitle").getAsString());
            data.addProperty("score", report.get("studentScore").getAsDouble());
            data.addProperty("fullScore", report.get("fullScore").getAsDouble());
            data.addProperty("topicIndex", request.param("topicIndex") == null ? 0 : Integer.parseInt(request.param("topicIndex")));
            data.addProperty("itemIndex", request.param("itemIndex") == null ? 0 : Integer.parseInt(request.param("itemIndex")));
            data.add("questions", questions);
            return page("view-report.html", data);
        });

        // student/views/knowledgemap/learning-situation.html (#/?subjectCode=...&queryCode=...&token=...): a section's
        // learning situation (StudentJSWebActivity; a section of the study situation's chapters opens it). Its address
        // puts the parameters after the '#', which no request carries: the page reads them there and asks the study
        // situation's service for the book's masteries (stuapp/learning/getBookAndChapterMastry), showing the section's.
        BackendServer.route("/student/views/knowledgemap/learning-situation.html",
                request -> page("learning-situation.html", new JsonObject()));

        // mhwpublic/share/stuCorrectBootPage/stuCorrectBootPage.html (token): the tips on correcting (如何订正？ on a
        // homework's correction answer card, HomeworkWebActivity): the same for every student.
        BackendServer.route("/mhwpublic/share/stuCorrectBootPage/stuCorrectBootPage.html",
                request -> page("correct-guide.html", new JsonObject()));

        // courseair/ (#/CartIndex?...&token=...): the web cart (选课单; the course home's cart opens it in
        // PocketWebDetailActivity). Its address puts the user's parameters after the '#', which no request carries: the
        // page reads them there and asks the cart's own service for the cart (shopping/user/getCartItems).
        BackendServer.route("/courseair/", request -> page("cart.html", new JsonObject()));

        // automarkingstudent/app/photo/photoOpen (token): the photo-marking page (拍照批改, WebDetailCacheActivity) for
        // the signed-in student: its button has the app take and crop the photo (launchPhotoEditMarking), which the app
        // hands back to the page (takePhotoDoneAppCallback).
        BackendServer.route("/automarkingstudent/app/photo/photoOpen", request -> {
            JsonObject user = request.account().user;
            JsonObject data = new JsonObject();
            data.addProperty("name", user.get("name").getAsString());
            if (user.has("clazzInfo")) {
                data.addProperty("className", user.getAsJsonObject("clazzInfo").get("name").getAsString());
            }
            return page("photo-marking.html", data);
        });

        // activitystudy/tfb/index.html (token, studentId, pageType): the ZTF product's page (TFBMainActivity; the
        // student's home menu 测评报告 opens it with pageType report) for the signed-in student: the student and class
        // the page is about; the stand-in's data holds no assessment of anyone, so the page says there is none yet.
        BackendServer.route("/activitystudy/tfb/index.html", request -> {
            JsonObject user = request.account().user;
            if (!request.require("studentId").equals(user.get("id").getAsString())) {
                throw new BackendServer.Failure(40300, "无权查看该学生的信息");
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageType", request.param("pageType") == null ? "" : request.param("pageType"));
            data.addProperty("name", user.get("name").getAsString());
            if (user.has("clazzInfo")) {
                data.addProperty("className", user.getAsJsonObject("clazzInfo").get("name").getAsString());
            }
            return page("tfb.html", data);
        });

        // h5.example/activity/<name> (token, userId): an activity's page as the app's browser opens it signed in (the
        // 发现 tab's and the message centre's activities, shell/news.json "hd"; the home page's banners,
        // shell/banners.json): its title and summary. One route an address of the data.
        JsonObject activityPages = new JsonObject();
        for (JsonElement e : BackendServer.readData("shell/news.json").getAsJsonObject().getAsJsonArray("hd")) {
            activityPages.add(e.getAsJsonObject().get("clickValue").getAsString(), e);
        }
        for (java.util.Map.Entry<String, JsonElement> tag : BackendServer.readData("shell/banners.json").getAsJsonObject().entrySet()) {
            for (JsonElement e : tag.getValue().isJsonArray() ? tag.getValue().getAsJsonArray() : new JsonArray()) {
                activityPages.add(e.getAsJsonObject().get("externalLink").getAsString(), e);
            }
        }
        for (java.util.Map.Entry<String, JsonElement> e : activityPages.entrySet()) {
            if (e.getKey().startsWith("https://h5.example/activity/")) {
                JsonObject activity = e.getValue().getAsJsonObject();
                BackendServer.route(e.getKey().substring("https://h5.example".length()), request -> {
                    request.account();
                    JsonObject data = new JsonObject();
                    data.addProperty("title", activity.get("title").getAsString());
                    data.addProperty("summary", activity.has("summary") ? activity.get("summary").getAsString() : "");
                    return page("activity.html", data);
                });
            }
        }

        // autoLogin/autologin (uid, credits): the points mall's sign-in address that container/mall/getLoginUrl gives
        // (CreditActivity, 积分商城): the user that it names and the points it carries.
        BackendServer.route("/autoLogin/autologin", request -> {
            String uid = request.require("uid");
            for (JsonElement e : BackendServer.readData("accounts.json").getAsJsonArray()) {
                JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
                if (uid.equals(user.get("id").getAsString())) {
                    JsonObject data = new JsonObject();
                    data.addProperty("name", user.get("name").getAsString());
                    data.addProperty("credits", request.require("credits"));
                    return page("points-mall.html", data);
                }
            }
            throw new BackendServer.Failure(404, "用户不存在");
        });

        // v2/showcase/homepage (kdt_id): the shop's home page that the user centre's 商城 opens (ZhiMallActivity, the
        // Youzan shop's browser): the shop that the address names. The stand-in's data holds no goods of the shop.
        BackendServer.route("/v2/showcase/homepage", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("shop", request.require("kdt_id"));
            return page("shop.html", data);
        });

        // student|parent/discover (token): the main screen's 发现 tab (WebEntryFragment) for the signed-in user: the
        // activities that have not ended (the message centre's, shell/news.json), each opening in the app's browser, and
        // the apps of the user's home menu that open a product (start/menus.json), through the tab's AppInterface.
        for (String role : new String[] {"student", "parent"}) {
            BackendServer.route("/" + role + "/discover", request -> {
                request.account();
                JsonArray activities = openActivities();
                JsonArray apps = new JsonArray();
                String tag = "student".equals(role) ? "STU_APP_MNU" : "PAR_APP_MNU";
                for (JsonElement e : BackendServer.readData("start/menus.json").getAsJsonObject().getAsJsonArray("menus")) {
                    JsonObject menu = e.getAsJsonObject();
                    JsonObject other = menu.has("otherInfo")
                            ? com.google.gson.JsonParser.parseString(menu.get("otherInfo").getAsString()).getAsJsonObject()
                            : new JsonObject();
                    if (tag.equals(menu.get("tag").getAsString()) && other.has("productParams")) {
                        JsonObject app = new JsonObject();
                        app.addProperty("title", menu.get("title").getAsString());
                        app.addProperty("productTag", menu.get("name").getAsString());
                        app.add("productParams", other.get("productParams"));
                        apps.add(app);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("activities", activities);
                data.add("apps", apps);
                return page("discover.html", data);
            });
        }

        // student/news (token, userId, appName): the student's home menu 学习资讯 (WebDetailActivity) for the signed-in
        // student: the message centre's notices and its activities that have not ended (shell/news.json), each opening
        // in the app's browser through the screen's AppInterface.
        BackendServer.route("/student/news", request -> {
            request.account();
            JsonObject data = new JsonObject();
            data.add("notices", BackendServer.readData("shell/news.json").getAsJsonObject().get("xt"));
            data.add("activities", openActivities());
            return page("news.html", data);
        });

        // appcommon/sign/aboutus (token, userId, appName): settings' 关于我们 (WebDetailActivity): the app's name as the
        // address gives it; the page asks the app for its version.
        BackendServer.route("/appcommon/sign/aboutus", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("appName", request.require("appName"));
            return page("about-us.html", data);
        });

        // forget (customConfig): the account service's password reset page (the login's 忘记密码, WebForgotPwdActivity),
        // for a user not signed in. The app names none of the service's reset calls: the page only leads back.
        BackendServer.route("/forget", request -> page("forgot-password.html", new JsonObject()));

        // reg/parent/regChild (sid): the page after a registration's SMS code (WebRegisterActivity), for the account
        // registered with that sid. The app names none of the page's own calls: the page leads to the login.
        BackendServer.route("/reg/parent/regChild", request -> {
            Data.Account account = ShellRoutes.registeredWith(request.require("sid"));
            if (account == null) {
                throw new BackendServer.Failure(20003, "注册未完成");
            }
            JsonObject data = new JsonObject();
            data.addProperty("loginName", account.loginName);
            return page("register.html", data);
        });
    }

    /** The message centre's activities (shell/news.json) that have not ended. */
    private static JsonArray openActivities() {
        JsonArray activities = new JsonArray();
        for (JsonElement e : BackendServer.readData("shell/news.json").getAsJsonObject().getAsJsonArray("hd")) {
            long end = e.getAsJsonObject().get("endTime").getAsLong();
            if (end == 0 || end > System.currentTimeMillis()) {
                activities.add(e.deepCopy());
            }
        }
        return activities;
    }

    private static JsonObject examReport(JsonObject exam, boolean vip) {
        JsonArray subjects = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal full = BigDecimal.ZERO;
        for (JsonElement s : exam.getAsJsonArray("subjects")) {
            JsonObject subject = s.getAsJsonObject();
            BigDecimal[] score = PaperRoutes.score(subject);
            total = total.add(score[0]);
            full = full.add(score[1]);
            String paperId = subject.get("topicSetId").getAsString();
            BigDecimal classTotal = BigDecimal.ZERO;
            JsonArray plan = new JsonArray();
            for (JsonElement t : subject.has("topics") ? subject.getAsJsonArray("topics") : new JsonArray()) {
                JsonObject topic = t.getAsJsonObject();
                BigDecimal standard = topic.get("standardScore").getAsBigDecimal();
                classTotal = classTotal.add(standard.multiply(topic.get("classScoreRate").getAsBigDecimal()));
                if (topic.get("score").getAsBigDecimal().compareTo(standard) < 0) {
                    JsonObject point = new JsonObject();
                    point.addProperty("anchorId", paperId + "-" + topic.get("topicNumber").getAsString());
                    point.addProperty("name", topic.get("topicType").getAsString() + "（第"
                            + topic.get("topicNumber").getAsString() + "题）");
                    point.addProperty("open", vip || plan.size() == 0);
                    plan.add(point);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("code", subject.get("subjectCode").getAsString());
            item.addProperty("name", subject.get("subjectName").getAsString());
            item.addProperty("paperId", paperId);
            item.addProperty("score", plain(score[0]));
            item.addProperty("full", plain(score[1]));
            // the class's average: from the topics' class score rates, else from the classmates' scores given
            if (subject.has("topics")) {
                item.addProperty("classAverage", plain(classTotal.setScale(1, RoundingMode.HALF_UP)));
            } else if (subject.has("classScores")) {
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonElement c : subject.getAsJsonArray("classScores")) {
                    sum = sum.add(c.getAsBigDecimal());
                }
                item.addProperty("classAverage", plain(sum.divide(
                        BigDecimal.valueOf(subject.getAsJsonArray("classScores").size()), 1, RoundingMode.HALF_UP)));
            }
            item.add("plan", plan);
            subjects.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("examId", exam.get("examId").getAsString());
        data.addProperty("examName", exam.get("examName").getAsString());
        data.addProperty("score", plain(total));
        data.addProperty("full", plain(full));
        data.add("subjects", subjects);
        return data;
    }

    // ---- common ----

    /** The student a page is about: the signed-in student, or a child of the signed-in parent; else 40300. */
    private static String student(BackendServer.Request request, String studentId) throws BackendServer.Failure {
        Data.Account account = request.account();
        if (studentId.equals(account.user.get("id").getAsString()) || account.childIds().contains(studentId)) {
            return studentId;
        }
        throw new BackendServer.Failure(40300, "无权查看该学生的信息");
    }

    private static String plain(BigDecimal number) {
        return number.stripTrailingZeros().toPlainString();
    }

    /** The page file of data/pages with its data (the object its script reads) in place of its mark. */
    private static Page page(String name, JsonObject data) {
        java.io.File file = new java.io.File(System.getProperty("backend.data", "stubs/backend/data"), "pages/" + name);
        String template;
        try {
            template = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in backend page missing: " + file, e);
        }
        // "</" would end the page's script element early
        return new Page(template.replace("/*DATA*/null", data.toString().replace("</", "<\\/")));
    }

    private PageRoutes() {
    }
}
