// Part of the stand-in backend (see BackendServer): the paper part's calls (exam list and history (also the shell's
// older exam report's list, and its score guess: the newest exam with the classmates), paper analysis (with a
// topic's teacher comment and micro videos),
// learning plans (a knowledge point's practice, the plan's self test), the exam home's and learning centre's
// configuration and pop-ups, recommended exercises (and the learning centre's recommendation card of them), their topics and the answers and feedback handed in (marked against
// the keys, with the time spent; each topic with how many students answered it and the share right), weak-point consolidation, secret papers (lists, search, practice), synchronous-study videos (lists, play
// addresses, the play record, likes), textbooks (the practice page's textbook tab, a lesson's practice, the book
// chosen), VIP state, levels, products (also the shell's older payment page's), orders (never paid; the pay record, cancelling), the help page's call-back
// number and card pay).
// The framework's envelope {"errorCode","errorInfo","result"}. Exams are in data/paper/exams.json (scores computed from
// the topics), exercises in data/paper/exercises.json, secret papers in data/paper/secretpapers.json, videos in
// data/paper/videos.json; configuration, pop-ups, VIP levels, products, vouchers and feedback options in
// data/paper/config.json, textbooks in data/paper/textbooks.json. The original paper's answer-sheet and whole-paper
// pages answer the paper with its topics.
// Payment answers unpaid: a student is a VIP, or a card opens VIP, only where a test's own call said so.
// A parent's request (childrenId) answers for that child when the child is the parent's.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PaperRoutes {

    private static final String KAPI = "/study/";

    /** VIP levels that tests granted, by student id (2 gold, 1 trial); nobody else is a VIP. */
    static final Map<String, Integer> VIP = new ConcurrentHashMap<>();
    /** Cards (number -> password) that tests made valid; no other card opens anything. */
    private static final Map<String, String> CARDS = new ConcurrentHashMap<>();
    /** Answers handed in, by student id + "/" + topic set id of an exercise section: topic id -> answer. */
    private static final Map<String, JsonObject> ANSWERS = new ConcurrentHashMap<>();
    /** Orders placed, by order id (none is ever paid here). */
    private static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
    /** Feedback given on practice topics, by student id: topic id -> the feedback codes. */
    private static final Map<String, JsonObject> EVALUATIONS = new ConcurrentHashMap<>();
    /** Presses and books that students chose on the textbook tab, by student id: subject code + "/press" or "/book". */
    private static final Map<String, Map<String, String>> TEXTBOOK_CHOICES = new ConcurrentHashMap<>();
    /** Phone numbers that students left on the VIP help page, by student id. */
    private static final Map<String, String> CALL_BACKS = new ConcurrentHashMap<>();
    /** How many times students handed in the practice of a learning plan's knowledge point: student id + "/" + anchor id. */
    private static final Map<String, Integer> PRACTISED = new ConcurrentHashMap<>();
    /** Videos that students liked, by student id. */
    private static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();
    /** Videos that students took out of their play record, by student id. */
    private static final Map<String, Set<String>> DELETED_PLAYS = new ConcurrentHashMap<>();

    static void register() {
        // study/home/getSysConfig: the school's switches (UserConfig) and the student's VIP state (VipInfo); the
        // graduation time of the student's class where config.json "classGraduateTimes" names it.
        BackendServer.route(KAPI + "home/getSysConfig", request -> {
            String student = student(request);
            JsonObject config = config().getAsJsonObject("sysConfig").deepCopy();
            JsonObject clazz = request.account().user.getAsJsonObject("clazzInfo");
            JsonObject graduations = config().getAsJsonObject("classGraduateTimes");
            if (clazz != null && graduations.has(clazz.get("id").getAsString())) {
                config.addProperty("graduateTime", graduations.get(clazz.get("id").getAsString()).getAsString());
            }
            config.addProperty("serverCurTime", LocalDate.now(ZoneOffset.ofHours(8)).toString());
            config.addProperty("curChildId", student);
            config.addProperty("userId", request.account().user.get("id").getAsString());
            config.addProperty("userType", request.account().user.get("role").getAsString());
            int level = VIP.getOrDefault(student, 0);
            config.addProperty("vipLevel", level);
            config.addProperty("vipBeginTime", level > 0 ? System.currentTimeMillis() : -1);
            config.addProperty("vipEndTime", level > 0 ? System.currentTimeMillis() + 365L * 86400000L : -1);
            return config;
        });

        // study/home/config: the entries configured under a tag, only those of the group when one is asked for.
        BackendServer.route(KAPI + "home/config", request -> {
            student(request);
            String tag = request.require("tag");
            String group = request.param("group");
            JsonArray result = new JsonArray();
            JsonArray entries = config().getAsJsonObject("configs").getAsJsonArray(tag);
            if (entries != null) {
                for (JsonElement e : entries) {
                    JsonObject entry = e.getAsJsonObject();
                    if (group == null || group.isEmpty() || !entry.has("group") || group.equals(entry.get("group").getAsString())) {
                        result.add(entry.deepCopy());
                    }
                }
            }
            return result;
        });

        // container/app/common/getPopupsList: the operation pop-ups of a page (tag), those whose days include today
        // (Beijing), in the order of the data; none without a tag.
        BackendServer.route("/container/app/common/getPopupsList", request -> {
            student(request);
            String tag = request.param("tag");
            String today = LocalDate.now(ZoneOffset.ofHours(8)).toString();
            JsonArray result = new JsonArray();
            for (JsonElement e : config().getAsJsonArray("popups")) {
                JsonObject popup = e.getAsJsonObject();
                if (popup.get("tag").getAsString().equals(tag) && popup.get("from").getAsString().compareTo(today) <= 0
                        && popup.get("to").getAsString().compareTo(today) >= 0) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[] {"id", "tag", "image", "externalLink", "internalLink"}) {
                        item.addProperty(key, popup.get(key).getAsString());
                    }
                    item.addProperty("cancelable", popup.get("cancelable").getAsBoolean());
                    result.add(item);
                }
            }
            return result;
        });

        // zhixuebao/report/getRecentExamInfo: the exam asked for, else the student's latest (by publication); the home
        // page's recent report card asks zhixuebao/stu/report/exam/getRecentExamInfo (no exam: the latest).
        BackendServer.Route recentExam = request -> {
            String examId = request.param("examId");
            List<JsonObject> exams = exams(student(request), "exam");
            JsonObject exam = null;
            for (JsonObject e : exams) {
                if (examId == null || examId.isEmpty() || examId.equals(e.get("examId").getAsString())) {
                    exam = e;
                    break;
                }
            }
            if (exam == null) {
                throw new BackendServer.Failure(40404, examId == null || examId.isEmpty() ? "暂无考试" : "考试不存在");
            }
            JsonObject result = new JsonObject();
            result.add("examInfo", examInfo(exam));
            return result;
        };
        BackendServer.route("/zhixuebao/report/getRecentExamInfo", recentExam);
        BackendServer.route("/zhixuebao/stu/report/exam/getRecentExamInfo", recentExam);

        // study/report/get/exam/pagerExamList: one page of the student's exams (or homework of a subject), newest
        // first, filtered by a part of the name; from actualPosition (else from the page number); hasNextPage and
        // where the next page starts. A student of a school whose report history runs degraded (config.json
        // "reportDowngradedSchools") gets 40800.
        BackendServer.route(KAPI + "report/get/exam/pagerExamList", request -> {
            String student = student(request);
            JsonObject clazz = request.account().user.getAsJsonObject("clazzInfo");
            if (clazz != null && config().getAsJsonObject("reportDowngradedSchools").getAsJsonArray("schools")
                    .contains(clazz.get("schoolId"))) {
                throw new BackendServer.Failure(40800, "服务降级中，请稍后再试");
            }
            String name = request.param("examName");
            String subject = request.param("subjectCode");
            String type = request.param("reportType") == null ? "exam" : request.param("reportType");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject exam : exams(student, type)) {
                if (name != null && !name.isEmpty() && !exam.get("examName").getAsString().contains(name)) {
                    continue;
                }
                if ("homework".equals(type) && subject != null && !subject.isEmpty() && subject(exam, subject) == null) {
                    continue;
                }
                matching.add(exam);
            }
            return positionedPage(request, matching, "examInfoList", PaperRoutes::examInfo);
        });

        // app/exam/getExamList (the shell's older exam report): the student's exams, newest first, as exam infos.
        BackendServer.route("/app/exam/getExamList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject exam : exams(student(request), "exam")) {
                list.add(examInfo(exam));
            }
            return list;
        });

        // app/guess/getGuessData (the shell's score guess): the student's newest exam with the student's total, and the
        // classmates to guess against (study/friends.json: the student's class; friend when the data pairs them), none
        // guessed yet.
        BackendServer.route("/app/guess/getGuessData", request -> {
            String self = student(request);
            List<JsonObject> exams = exams(self, "exam");
            if (exams.isEmpty()) {
                throw new BackendServer.Failure(1, "暂无考试");
            }
            JsonObject exam = examInfo(exams.get(0));
            JsonObject friends = BackendServer.readData("study/friends.json").getAsJsonObject();
            JsonArray users = new JsonArray();
            for (JsonElement c : friends.getAsJsonArray("classes")) {
                JsonArray members = c.getAsJsonObject().getAsJsonArray("members");
                if (!members.contains(new com.google.gson.JsonPrimitive(self))) {
                    continue;
                }
                for (JsonElement u : friends.getAsJsonArray("users")) {
                    String id = u.getAsJsonObject().get("userId").getAsString();
                    if (id.equals(self) || !members.contains(new com.google.gson.JsonPrimitive(id))) {
                        continue;
                    }
                    boolean friend = false;
                    for (JsonElement pair : friends.getAsJsonArray("friendships")) {
                        friend |= pair.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(id))
                                && pair.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(self));
                    }
                    JsonObject user = u.getAsJsonObject().deepCopy();
                    user.addProperty("userRelationType", friend ? "friend" : "notFriend");
                    user.addProperty("guessScoreType", "m_default");
                    users.add(user);
                }
            }
            JsonObject result = new JsonObject();
            result.add("examId", exam.get("examId"));
            result.add("examName", exam.get("examName"));
            result.addProperty("totalScore", exam.get("score").getAsBigDecimal().intValue());
            result.addProperty("hasMessage", false);
            result.add("guessUsers", users);
            return result;
        });

        // study/report/getSupportHomeworkAndPriSubject: whether the student has homework reports, and the subjects of
        // the student's exams.
        BackendServer.route(KAPI + "report/getSupportHomeworkAndPriSubject", request -> {
            String student = student(request);
            JsonArray subjects = new JsonArray();
            for (JsonElement s : exams().getAsJsonArray("subjects")) {
                String code = s.getAsJsonObject().get("code").getAsString();
                for (JsonObject exam : exams(student, "exam")) {
                    if (subject(exam, code) != null) {
                        subjects.add(s.deepCopy());
                        break;
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("issupportHomework", !exams(student, "homework").isEmpty());
            result.add("subjectList", subjects);
            return result;
        });

        // zhixuebao/report/getPaperAnalysis: the topics of one subject paper (paperId = its topic set id) with the
        // student's score and score rate.
        BackendServer.route("/zhixuebao/report/getPaperAnalysis", request -> {
            String paperId = request.require("paperId");
            for (JsonObject exam : exams(student(request), null)) {
                for (JsonElement s : exam.getAsJsonArray("subjects")) {
                    JsonObject subject = s.getAsJsonObject();
                    if (paperId.equals(subject.get("topicSetId").getAsString())) {
                        return paperAnalysis(subject);
                    }
                }
            }
            throw new BackendServer.Failure(40404, "试卷不存在");
        });

        // study/report/get/topic/bestAnswerandRemark: the teacher's comment on one topic (topicNumber) of the student's
        // subject paper (topicSetId), "" where the teacher wrote none.
        BackendServer.route(KAPI + "report/get/topic/bestAnswerandRemark", request -> {
            JsonObject topic = topic(exams(student(request), null), request.require("topicSetId"),
                    request.require("topicNumber"));
            JsonObject result = new JsonObject();
            result.addProperty("answerRecordComment", topic.has("remark") ? topic.get("remark").getAsString() : "");
            return result;
        });

        // study/newreport/getMicroVideos: the micro videos (title, thumbnail, url) that explain one topic (topicId, as
        // the paper analysis gives it: its topic set id and number).
        BackendServer.route(KAPI + "newreport/getMicroVideos", request -> {
            request.account();
            String topicId = request.require("topicId");
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<String, JsonElement> students : exams().getAsJsonObject("exams").entrySet()) {
                for (JsonElement e : students.getValue().getAsJsonArray()) {
                    all.add(e.getAsJsonObject());
                }
            }
            int dash = topicId.lastIndexOf('-');
            JsonObject topic = topic(all, dash < 0 ? "" : topicId.substring(0, dash), topicId.substring(dash + 1));
            return topic.has("microVideos") ? topic.get("microVideos").deepCopy() : new JsonArray();
        });

        // The old exam report's subject report (the shell's ExamDataManager): a paper's score and where it stands in
        // the class (study/report/paper/getScoreAndRank: the classmates' scores of the data, with the pass mark at 60%
        // of the full marks), the subject's trend (study/newreport/paper/getChangTrend: the share of the class beaten
        // in the student's exams of the subject up to this one, those whose classmates' scores the data has) and the
        // marks lost by kind of topic (study/newreport/paper/getLostTopics).
        BackendServer.route(KAPI + "report/paper/getScoreAndRank", request -> {
            JsonObject[] paper = paperOf(student(request), request.require("paperId"));
            BigDecimal[] score = score(paper[1]);
            List<BigDecimal> scores = classScores(paper[1], score[0]);
            BigDecimal sum = BigDecimal.ZERO;
            for (BigDecimal s : scores) {
                sum = sum.add(s);
            }
            JsonObject classRank = new JsonObject();
            classRank.addProperty("avgScore", sum.divide(BigDecimal.valueOf(scores.size()), 2, RoundingMode.HALF_UP));
            classRank.addProperty("highScore", scores.get(0));
            classRank.addProperty("lowScore", scores.get(scores.size() - 1));
            classRank.addProperty("medianScore", scores.size() % 2 == 1 ? scores.get(scores.size() / 2)
                    : scores.get(scores.size() / 2 - 1).add(scores.get(scores.size() / 2)).divide(BigDecimal.valueOf(2)));
            classRank.addProperty("rank", scores.indexOf(score[0]) + 1);
            classRank.addProperty("totalNum", scores.size());
            classRank.addProperty("ratio", 100 - beaten(scores, score[0]));
            double mean = sum.doubleValue() / scores.size();
            double variance = 0;
            for (BigDecimal s : scores) {
                variance += (s.doubleValue() - mean) * (s.doubleValue() - mean) / scores.size();
            }
            // the score's standard score in the class (none when all scored alike)
            classRank.add("zScore", variance == 0 ? com.google.gson.JsonNull.INSTANCE
                    : new com.google.gson.JsonPrimitive(BigDecimal.valueOf((score[0].doubleValue() - mean) / Math.sqrt(variance))
                            .setScale(2, RoundingMode.HALF_UP)));
            JsonObject data = new JsonObject();
            data.addProperty("examId", paper[0].get("examId").getAsString());
            data.addProperty("examName", paper[0].get("examName").getAsString());
            data.addProperty("paperId", paper[1].get("topicSetId").getAsString());
            data.addProperty("subjectCode", paper[1].get("subjectCode").getAsString());
            data.addProperty("subjectName", paper[1].get("subjectName").getAsString());
            data.addProperty("score", score[0]);
            data.addProperty("standardScore", score[1]);
            data.addProperty("passScore", score[1].multiply(BigDecimal.valueOf(6, 1)).stripTrailingZeros());
            data.add("classRank", classRank);
            JsonObject result = new JsonObject();
            result.add("userExamData", data);
            return result;
        });
        BackendServer.route(KAPI + "newreport/paper/getChangTrend", request -> {
            String student = student(request);
            JsonObject[] paper = paperOf(student, request.require("topicSetId"));
            String code = paper[1].get("subjectCode").getAsString();
            List<JsonObject> exams = exams(student, "exam");
            Collections.reverse(exams);
            JsonArray list = new JsonArray();
            for (JsonObject exam : exams) {
                JsonObject subject = subject(exam, code);
                if (subject != null && subject.has("classScores")) {
                    BigDecimal score = score(subject)[0];
                    List<BigDecimal> scores = classScores(subject, score);
                    JsonObject item = new JsonObject();
                    item.addProperty("examId", exam.get("examId").getAsString());
                    item.addProperty("examDateTime", time(exam.get("created").getAsString()));
                    item.addProperty("classRatio", beaten(scores, score));
                    item.addProperty("classTotalNum", scores.size());
                    list.add(item);
                }
                if (exam.get("examId").equals(paper[0].get("examId"))) {
                    break;
                }
            }
            while (list.size() > 5) {
                list.remove(0);
            }
            JsonObject trend = new JsonObject();
            trend.add("list", list);
            JsonObject result = new JsonObject();
            result.add("changTrendInfo", trend);
            return result;
        });
        BackendServer.route(KAPI + "newreport/paper/getLostTopics", request -> {
            JsonObject[] paper = paperOf(student(request), request.require("topicSetId"));
            Map<String, JsonObject> kinds = new LinkedHashMap<>();
            BigDecimal lostTotal = BigDecimal.ZERO;
            if (paper[1].has("topics")) {
                for (JsonElement t : paper[1].getAsJsonArray("topics")) {
                    JsonObject topic = t.getAsJsonObject();
                    BigDecimal full = topic.get("standardScore").getAsBigDecimal();
                    BigDecimal lost = full.subtract(topic.get("score").getAsBigDecimal());
                    lostTotal = lostTotal.add(lost);
                    JsonObject kind = kinds.computeIfAbsent(topic.get("topicType").getAsString(), type -> {
                        JsonObject k = new JsonObject();
                        k.addProperty("lostScoreType", type);
                        k.addProperty("lostScoreTypeName", type);
                        k.addProperty("lostScoreValue", BigDecimal.ZERO);
                        k.addProperty("totalScoreValue", BigDecimal.ZERO);
                        k.add("questionNum", new JsonArray());
                        return k;
                    });
                    kind.addProperty("lostScoreValue", kind.get("lostScoreValue").getAsBigDecimal().add(lost));
                    kind.addProperty("totalScoreValue", kind.get("totalScoreValue").getAsBigDecimal().add(full));
                    JsonObject number = new JsonObject();
                    number.addProperty("dispTitle", topic.get("topicNumber").getAsString());
                    number.addProperty("isCorrect", lost.signum() == 0 ? "1" : "0");
                    kind.getAsJsonArray("questionNum").add(number);
                }
            }
            JsonArray infos = new JsonArray();
            for (JsonObject kind : kinds.values()) {
                BigDecimal lost = kind.get("lostScoreValue").getAsBigDecimal();
                kind.addProperty("lostScoreTypeRatio", rate(lost, kind.get("totalScoreValue").getAsBigDecimal()));
                kind.addProperty("lostScoreTotalRatio", rate(lost, lostTotal));
                infos.add(kind);
            }
            JsonObject result = new JsonObject();
            result.add("lostScoreInfo", infos);
            return result;
        });

        // The original paper's pages (the STU_ZXB_PAPER menu's urls, see StudyRoutes): the answer sheet (paperId) and
        // the whole paper (topicSetId) of one of the student's subject papers, with its topics and scores.
        for (String page : new String[] {"/zxb/paper/checksheet", "/zxb/paper/original"}) {
            BackendServer.route(page, request -> {
                String paperId = request.param("paperId") != null ? request.param("paperId") : request.require("topicSetId");
                for (JsonObject exam : exams(student(request), null)) {
                    for (JsonElement s : exam.getAsJsonArray("subjects")) {
                        JsonObject subject = s.getAsJsonObject();
                        if (paperId.equals(subject.get("topicSetId").getAsString())) {
                            return paperAnalysis(subject);
                        }
                    }
                }
                throw new BackendServer.Failure(404, "试卷不存在");
            });
        }

        // study/learning/plan/getSubjects: the subjects of the student's exams (each exam paper has a learning plan).
        BackendServer.route(KAPI + "learning/plan/getSubjects", request -> {
            String student = student(request);
            JsonArray result = new JsonArray();
            for (JsonElement s : exams().getAsJsonArray("subjects")) {
                String code = s.getAsJsonObject().get("code").getAsString();
                for (JsonObject exam : exams(student, "exam")) {
                    if (subject(exam, code) != null) {
                        result.add(s.deepCopy());
                        break;
                    }
                }
            }
            return result;
        });

        // study/learning/plan/getList: one page of the learning plans of a subject, one an exam paper (newest first):
        // its knowledge points to improve = the paper's topics that lost marks. From actualPosition (else the page).
        BackendServer.route(KAPI + "learning/plan/getList", request -> {
            String student = student(request);
            String code = request.param("subjectCode");
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject exam : exams(student, "exam")) {
                JsonObject paper = code == null || code.isEmpty() ? null : subject(exam, code);
                if (paper == null) {
                    continue;
                }
                int lost = 0;
                if (paper.has("topics")) {
                    for (JsonElement t : paper.getAsJsonArray("topics")) {
                        JsonObject topic = t.getAsJsonObject();
                        lost += topic.get("score").getAsBigDecimal().compareTo(topic.get("standardScore").getAsBigDecimal()) < 0 ? 1 : 0;
                    }
                }
                JsonObject subject = new JsonObject();
                subject.addProperty("code", code);
                subject.addProperty("name", paper.get("subjectName").getAsString());
                JsonObject point = new JsonObject();
                point.addProperty("name", "提升知识点");
                point.addProperty("total", lost);
                point.addProperty("finish", 0);
                JsonObject plan = new JsonObject();
                plan.addProperty("examId", exam.get("examId").getAsString());
                plan.addProperty("paperId", paper.get("topicSetId").getAsString());
                plan.addProperty("examName", exam.get("examName").getAsString());
                plan.addProperty("examTime", String.valueOf(time(exam.get("created").getAsString())));
                plan.addProperty("thumbnail", "");
                plan.addProperty("icon", "");
                plan.add("subject", subject);
                plan.add("examPoint", point);
                plans.add(plan);
            }
            return positionedPage(request, plans, "list", plan -> plan);
        });

        // study/learning/plan/getInfo: the plan of one exam paper: what the paper lost, and a knowledge point (anchor) to
        // consolidate for each topic that lost marks, with how often the student handed in its practice and how many
        // students did. A VIP practises each; anybody else tries the first one only.
        BackendServer.route(KAPI + "learning/plan/getInfo", request -> {
            String student = student(request);
            JsonObject paper = planPaper(student, request);
            boolean vip = VIP.getOrDefault(student, 0) > 0;
            BigDecimal lost = BigDecimal.ZERO;
            JsonArray anchors = new JsonArray();
            for (JsonElement t : paper.has("topics") ? paper.getAsJsonArray("topics") : new JsonArray()) {
                JsonObject topic = t.getAsJsonObject();
                BigDecimal missed = topic.get("standardScore").getAsBigDecimal().subtract(topic.get("score").getAsBigDecimal());
                if (missed.signum() > 0) {
                    lost = lost.add(missed);
                    JsonObject anchor = new JsonObject();
                    anchor.addProperty("id", paper.get("topicSetId").getAsString() + "-" + topic.get("topicNumber").getAsString());
                    anchor.addProperty("name", topic.get("topicType").getAsString() + "（第" + topic.get("topicNumber").getAsString() + "题）");
                    anchor.addProperty("practiseType", vip ? 2 : anchors.size() == 0 ? 1 : 0);
                    String id = anchor.get("id").getAsString();
                    int practisedBy = 0;
                    for (String key : PRACTISED.keySet()) {
                        practisedBy += key.endsWith("/" + id) ? 1 : 0;
                    }
                    anchor.addProperty("practiseCount", PRACTISED.getOrDefault(student + "/" + id, 0));
                    anchor.addProperty("practiseNum", practisedBy);
                    anchors.add(anchor);
                }
            }
            JsonObject statistics = new JsonObject();
            statistics.addProperty("title", paper.get("subjectName").getAsString() + "提升方案");
            statistics.addProperty("content", "本次考试失分<b>" + lost.stripTrailingZeros().toPlainString() + "</b>分，有<b>"
                    + anchors.size() + "</b>个知识点需要巩固");
            JsonObject result = new JsonObject();
            result.add("statistics", statistics);
            result.add("anchorList", anchors);
            return result;
        });

        // study/learning/plan/getTopics: the practice of a plan's knowledge point (anchorId: the paper's topic set id and
        // the topic that lost marks) as a topic package: the practice topics of its subject (data/paper/exercises.json).
        BackendServer.route(KAPI + "learning/plan/getTopics", request -> {
            student(request);
            return topicPackage(anchorPractice(request), null);
        });

        // study/learning/plan/saveAnswer: the answers to a knowledge point's practice (studentAnswers), kept for the
        // student (and counted as one more practice of the point); answers the package marked, its record under
        // answerRecords.
        BackendServer.route(KAPI + "learning/plan/saveAnswer", request -> {
            String student = student(request);
            JsonObject marked = savedAnswers(student, anchorPractice(request), request);
            PRACTISED.merge(student + "/" + request.require("anchorId"), 1, Integer::sum);
            return marked;
        });

        // study/selftesting/getSelfTestingInfo: the self test of a plan (examId, subjectCode: one of the student's exam
        // papers): one paper of its subject's practice topics (data/paper/exercises.json). A VIP may download and practise
        // it; anybody else is asked to pay (downloadStatus 1, practiseType 0).
        BackendServer.route(KAPI + "selftesting/getSelfTestingInfo", request -> {
            String student = student(request);
            JsonObject paper = planPaper(student, request);
            return selfTestInfo(student, paper);
        });

        // The file of each exam paper's self test (its paperDownloadUrl); one PDF (data/paper/secretpaper.pdf) stands
        // for every paper's file, as for the secret papers.
        for (Map.Entry<String, JsonElement> student : exams().getAsJsonObject("exams").entrySet()) {
            for (JsonElement e : student.getValue().getAsJsonArray()) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subjects")) {
                    BackendServer.route("/selftesting/st-" + s.getAsJsonObject().get("topicSetId").getAsString() + ".pdf",
                            request -> dataFile("paper/secretpaper.pdf"));
                }
            }
        }

        // study/selftesting/getSelfTestingPaperInfo: a self test (paperId) as the paper page shows it: one part of all
        // its topics, full score, topic and knowledge point counts.
        BackendServer.route(KAPI + "selftesting/getSelfTestingPaperInfo", request -> {
            String student = student(request);
            JsonObject paper = selfTestPaper(student, request.require("paperId"));
            JsonArray topics = topicsOf(paper.get("subjectCode").getAsString());
            Set<String> knowledge = new LinkedHashSet<>();
            for (JsonElement t : topics) {
                knowledge.add(t.getAsJsonObject().get("knowledge").getAsString());
            }
            JsonObject part = new JsonObject();
            part.addProperty("name", "自主测试");
            part.addProperty("topicCount", topics.size());
            part.addProperty("totalScore", topics.size());
            JsonArray parts = new JsonArray();
            parts.add(part);
            JsonObject main = new JsonObject();
            main.addProperty("totalScore", topics.size());
            main.addProperty("topicCount", topics.size());
            main.addProperty("knowCount", knowledge.size());
            JsonObject info = selfTestInfo(student, paper);
            info.addProperty("topicSetId", "tss-" + info.get("id").getAsString());
            info.addProperty("completed", ANSWERS.containsKey(student + "/tss-" + info.get("id").getAsString()));
            info.add("mainInfo", main);
            info.add("topicInfos", parts);
            return info;
        });

        // study/selftesting/getSelfTestingPaperTopics: the topics of a self test as a topic package (one point each).
        BackendServer.route(KAPI + "selftesting/getSelfTestingPaperTopics", request -> {
            String student = student(request);
            return topicPackage(selfTestSection(student, request.require("paperId")), null);
        });

        // study/selftesting/saveSelfTestingPaperAnswer: the answers to a self test (studentAnswers), kept for the student;
        // answers the package marked, its record under answerRecords.
        BackendServer.route(KAPI + "selftesting/saveSelfTestingPaperAnswer", request -> {
            String student = student(request);
            JsonObject section = selfTestSection(student, request.require("paperId"));
            JsonObject answers = answersOf(request.require("studentAnswers"));
            ANSWERS.put(student + "/" + section.get("topicSetId").getAsString(), answers);
            JsonObject marked = topicPackage(section, answers);
            marked.add("answerRecords", timed(marked.remove("answerRecordDetail"), request.require("studentAnswers")));
            return marked;
        });

        // study/selftesting/recSelfTestingReport: the report of a self test the student handed in: its package marked
        // with the answers kept; none handed in yet is refused.
        BackendServer.route(KAPI + "selftesting/recSelfTestingReport", request -> {
            String student = student(request);
            JsonObject section = selfTestSection(student, request.require("paperId"));
            JsonObject answers = ANSWERS.get(student + "/" + section.get("topicSetId").getAsString());
            if (answers == null) {
                throw new BackendServer.Failure(40404, "还没有作答记录");
            }
            return topicPackage(section, answers);
        });

        // study/learning/get/presses: the student's textbook a subject (its press: the one saved, else the subject's
        // first), as the practice page's textbook tab reads them (data/paper/textbooks.json); the older study page
        // asks for them as study/getBookList.
        BackendServer.Route presses = request -> {
            Map<String, String> chosen = TEXTBOOK_CHOICES.getOrDefault(student(request), Collections.emptyMap());
            Map<String, JsonObject> bySubject = new LinkedHashMap<>();
            for (JsonElement e : textbooks().getAsJsonArray("textbooks")) {
                JsonObject textbook = e.getAsJsonObject();
                String code = textbook.get("subjectCode").getAsString();
                if (!bySubject.containsKey(code)
                        || textbook.get("pressCode").getAsString().equals(chosen.get(code + "/press"))) {
                    bySubject.put(code, textbook);
                }
            }
            JsonArray result = new JsonArray();
            for (JsonObject textbook : bySubject.values()) {
                JsonObject option = new JsonObject();
                option.addProperty("contentOption", "s01content");
                JsonObject book = new JsonObject();
                for (String key : new String[] {"pressCode", "pressName", "subjectCode", "subjectName"}) {
                    book.addProperty(key, textbook.get(key).getAsString());
                }
                JsonObject press = new JsonObject();
                press.add("subjectOptionConfig", option);
                press.add("userTextBook", book);
                result.add(press);
            }
            return result;
        };
        BackendServer.route(KAPI + "learning/get/presses", presses);
        BackendServer.route("/app/study/getBookList", presses);

        // app/student/get/press: the presses that publish a subject's textbooks.
        BackendServer.route("/app/student/get/press", request -> {
            student(request);
            String code = request.require("subjectCode");
            JsonArray result = new JsonArray();
            for (JsonElement e : textbooks().getAsJsonArray("textbooks")) {
                JsonObject textbook = e.getAsJsonObject();
                if (code.equals(textbook.get("subjectCode").getAsString())) {
                    JsonObject press = new JsonObject();
                    press.addProperty("code", textbook.get("pressCode").getAsString());
                    press.addProperty("name", textbook.get("pressName").getAsString());
                    result.add(press);
                }
            }
            return result;
        });

        // study/learning/save/press and app/student/save/book: the student chooses a subject's press, then its book
        // (kept; one that the data has not is refused).
        BackendServer.route(KAPI + "learning/save/press", request -> {
            String student = student(request);
            String code = request.require("subjectCode");
            String press = textbook(code, request.require("pressCode")).get("pressCode").getAsString();
            TEXTBOOK_CHOICES.computeIfAbsent(student, k -> new ConcurrentHashMap<>()).put(code + "/press", press);
            return new JsonObject();
        });
        BackendServer.route("/app/student/save/book", request -> {
            String student = student(request);
            String code = request.require("subjectCode");
            String book = request.require("bookCode");
            for (JsonElement e : textbooks().getAsJsonArray("textbooks")) {
                JsonObject textbook = e.getAsJsonObject();
                for (JsonElement b : textbook.getAsJsonArray("books")) {
                    if (code.equals(textbook.get("subjectCode").getAsString())
                            && book.equals(b.getAsJsonObject().get("code").getAsString())) {
                        TEXTBOOK_CHOICES.computeIfAbsent(student, k -> new ConcurrentHashMap<>()).put(code + "/book", book);
                        return new JsonObject();
                    }
                }
            }
            throw new BackendServer.Failure(40404, "教材不存在");
        });

        // app/student/get/books: the books of a subject's press (the older study page's title list asks for them as
        // study/getHeadItems).
        BackendServer.Route books = request -> {
            student(request);
            return textbook(request.require("subjectCode"), request.require("pressCode")).getAsJsonArray("books").deepCopy();
        };
        BackendServer.route("/app/student/get/books", books);
        BackendServer.route("/app/study/getHeadItems", books);

        // app/student/get/subject/content: the chapters of a book and their lessons (courses).
        BackendServer.route("/app/student/get/subject/content", request -> {
            student(request);
            JsonObject textbook = textbook(request.require("subjectCode"), request.require("pressCode"));
            JsonObject content = textbook.getAsJsonObject("content");
            String book = request.require("bookCode");
            if (content == null || !content.has(book)) {
                throw new BackendServer.Failure(40404, "教材不存在");
            }
            return content.getAsJsonArray(book).deepCopy();
        });

        // study/learning/get/subject/knowledge: the knowledge tree of a subject (points under children).
        BackendServer.route(KAPI + "learning/get/subject/knowledge", request -> {
            student(request);
            String code = request.require("subjectCode");
            for (JsonElement e : textbooks().getAsJsonArray("textbooks")) {
                JsonObject textbook = e.getAsJsonObject();
                if (code.equals(textbook.get("subjectCode").getAsString()) && textbook.has("knowledge")) {
                    return textbook.getAsJsonArray("knowledge").deepCopy();
                }
            }
            throw new BackendServer.Failure(40404, "该学科暂无知识点");
        });

        // study/learning/bookConsolidation: the practice of a chapter, lesson or knowledge point of the textbook tab
        // (bookCode: its code) as a topic package: the subject's practice topics of the knowledge it (and what is
        // under it) names.
        BackendServer.route(KAPI + "learning/bookConsolidation", request -> {
            student(request);
            return topicPackage(lessonPractice(request), null);
        });

        // study/learning/saveBookConsolidationAnswers: the answers to that practice (studentAnswers), kept for the
        // student; answers the package marked, its record under answerRecords.
        BackendServer.route(KAPI + "learning/saveBookConsolidationAnswers",
                request -> savedAnswers(student(request), lessonPractice(request), request));

        // study/learning/getAllSubjects: the subjects that have recommended exercises.
        BackendServer.route(KAPI + "learning/getAllSubjects", request -> {
            student(request);
            JsonArray result = new JsonArray();
            for (JsonElement s : exercises().getAsJsonArray("subjects")) {
                String code = s.getAsJsonObject().get("code").getAsString();
                for (JsonElement e : exercises().getAsJsonArray("exercises")) {
                    if (code.equals(e.getAsJsonObject().get("subjectCode").getAsString())) {
                        result.add(s.deepCopy());
                        break;
                    }
                }
            }
            return result;
        });

        // study/learning/recExerciseList: one page of the exercises of a subject and type, newest first, with how many
        // of their topics the student has done.
        BackendServer.route(KAPI + "learning/recExerciseList", request -> {
            String student = student(request);
            String subject = request.param("subjectCode");
            String type = request.param("exerciseType");
            int pageIndex = Math.max(1, request.intParam("pageIndex", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 10));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : exercises().getAsJsonArray("exercises")) {
                JsonObject exercise = e.getAsJsonObject();
                if ((subject == null || subject.isEmpty() || subject.equals(exercise.get("subjectCode").getAsString()))
                        && (type == null || type.isEmpty() || type.equals(exercise.get("exerciseType").getAsString()))) {
                    matching.add(exercise);
                }
            }
            matching.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(matching, pageIndex, pageSize)) {
                list.add(exerciseInfo(student, e.getAsJsonObject()));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("total", matching.size());
            return result;
        });

        // study/learning/reccard/getRecCatalog: what the learning centre's recommendation card can be filtered by: the
        // subjects that have recommended exercises (in the order of exercises.json's subjects) and the months those
        // were given in (code yyyy-MM), newest first.
        BackendServer.route(KAPI + "learning/reccard/getRecCatalog", request -> {
            student(request);
            JsonArray subjects = new JsonArray();
            for (JsonElement s : exercises().getAsJsonArray("subjects")) {
                if (!recommended(s.getAsJsonObject().get("code").getAsString(), "").isEmpty()) {
                    subjects.add(catalogItem(s.getAsJsonObject().get("code").getAsString(),
                            s.getAsJsonObject().get("name").getAsString()));
                }
            }
            java.util.TreeSet<String> months = new java.util.TreeSet<>(java.util.Comparator.reverseOrder());
            for (JsonObject exercise : recommended("", "")) {
                months.add(exercise.get("createTime").getAsString().substring(0, 7));
            }
            JsonArray dates = new JsonArray();
            for (String month : months) {
                dates.add(catalogItem(month, month.substring(0, 4) + "年" + Integer.parseInt(month.substring(5)) + "月"));
            }
            JsonObject result = new JsonObject();
            result.add("subjectList", subjects);
            result.add("dateList", dates);
            return result;
        });

        // study/learning/reccard/getRecCard (subjectCode, date: a month of the catalog; none: the first subject of the
        // catalog, the newest month): the card of the recommended exercises of that subject given in that month, newest
        // first (nav: the exercise's kind).
        BackendServer.route(KAPI + "learning/reccard/getRecCard", request -> {
            student(request);
            String subject = request.param("subjectCode");
            String month = request.param("date");
            List<JsonObject> all = recommended("", "");
            if (subject == null || subject.isEmpty()) {
                for (JsonElement s : exercises().getAsJsonArray("subjects")) {
                    String code = s.getAsJsonObject().get("code").getAsString();
                    if ((subject == null || subject.isEmpty()) && !recommended(code, "").isEmpty()) {
                        subject = code;
                    }
                }
            }
            if ((month == null || month.isEmpty()) && !all.isEmpty()) {
                month = all.get(0).get("createTime").getAsString().substring(0, 7);
            }
            String subjectName = "";
            for (JsonElement s : exercises().getAsJsonArray("subjects")) {
                if (s.getAsJsonObject().get("code").getAsString().equals(subject)) {
                    subjectName = s.getAsJsonObject().get("name").getAsString();
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject exercise : recommended(subject == null ? "" : subject, month == null ? "" : month)) {
                JsonObject item = new JsonObject();
                item.addProperty("category", "exercise");
                item.addProperty("nav", exercise.get("exerciseTypeDesc").getAsString());
                item.addProperty("exerciseId", exercise.get("exerciseId").getAsString());
                item.addProperty("title", exercise.get("title").getAsString());
                list.add(item);
            }
            JsonObject card = new JsonObject();
            card.addProperty("subjectCode", subject);
            card.addProperty("subjectName", subjectName);
            card.addProperty("date", month);
            card.addProperty("title", subjectName + "精推");
            card.addProperty("subtitle", month == null ? "" : month.substring(0, 4) + "年" + Integer.parseInt(month.substring(5)) + "月");
            card.add("list", list);
            return card;
        });

        // study/learning/recExerciseDesc: an exercise with its sections (done or not, share of right answers).
        BackendServer.route(KAPI + "learning/recExerciseDesc", request -> {
            String student = student(request);
            JsonObject exercise = exercise(request.require("exerciseId"));
            JsonObject desc = exerciseInfo(student, exercise);
            JsonArray sections = new JsonArray();
            int order = 1;
            for (JsonElement s : exercise.getAsJsonArray("sections")) {
                JsonObject section = s.getAsJsonObject();
                JsonObject answers = ANSWERS.get(student + "/" + section.get("topicSetId").getAsString());
                JsonObject info = new JsonObject();
                info.addProperty("topicSetId", section.get("topicSetId").getAsString());
                info.addProperty("exerciseId", exercise.get("exerciseId").getAsString());
                info.addProperty("order", order++);
                info.addProperty("topicCount", section.getAsJsonArray("topics").size());
                info.addProperty("completed", answers != null);
                info.addProperty("correctRatio", answers == null ? 0 : correctPercent(section, answers));
                JsonArray ids = new JsonArray();
                for (JsonElement t : section.getAsJsonArray("topics")) {
                    ids.add(t.getAsJsonObject().get("topicId").getAsString());
                }
                info.add("topicIds", ids);
                sections.add(info);
            }
            desc.add("sectionInfos", sections);
            return desc;
        });

        // study/learning/recExerciseQuestions: the topics of one section of an exercise as a topic package (choice
        // topics of category "00" with their options A, B, C ...), no switches in its custom tags.
        BackendServer.route(KAPI + "learning/recExerciseQuestions", request -> {
            student(request);
            JsonObject section = section(exercise(request.require("exerciseId")), request.require("topicSetId"));
            return topicPackage(section, null);
        });

        // study/learning/saveExerciseAnswers: the answers of one section (answerDetail: [{answer: "{\"text\":\"B\"}",
        // topic: {id}}]), kept for the student; answers the package marked: how many topics right and answered.
        BackendServer.route(KAPI + "learning/saveExerciseAnswers", request -> {
            String student = student(request);
            String topicSetId = request.require("topicSetId");
            JsonObject section = section(exercise(request.require("exerciseId")), topicSetId);
            JsonObject answers = answersOf(request.require("answerDetail"));
            ANSWERS.put(student + "/" + topicSetId, answers);
            JsonObject marked = topicPackage(section, answers);
            timed(marked.get("answerRecordDetail"), request.require("answerDetail"));
            return marked;
        });

        // study/studycenter/video/videos: one page of the synchronous-study videos of a grade and subject (of one
        // lesson when it names one), in their order; no thumbnail (the app shows its default), a play address.
        BackendServer.route(KAPI + "studycenter/video/videos", request -> {
            student(request);
            String grade = request.require("gradeCode");
            String subject = request.param("subjectCode");
            String lesson = request.param("lesson");
            int pageIndex = Math.max(1, request.intParam("pageIndex", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 16));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : videos().getAsJsonArray("videos")) {
                JsonObject video = e.getAsJsonObject();
                if (grade.equals(video.get("grade").getAsString())
                        && (subject == null || subject.isEmpty() || subject.equals(video.get("subject").getAsString()))
                        && (lesson == null || lesson.isEmpty() || lesson.equals(video.get("lesson").getAsString()))) {
                    matching.add(video);
                }
            }
            matching.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(matching, pageIndex, pageSize)) {
                JsonObject video = e.getAsJsonObject();
                String id = video.get("id").getAsString();
                video.addProperty("thumbnail", "");
                video.addProperty("url", "https://app.learnhub.example/video/" + id + ".mp4");
                list.add(video);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("total", matching.size());
            return result;
        });

        // study/video/getGradesAndLessonsBySubject: the video list's filter: for one subject, each grade that has
        // videos with its lessons, in the videos' order.
        BackendServer.route(KAPI + "video/getGradesAndLessonsBySubject", request -> {
            student(request);
            String subject = request.require("subject");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : videos().getAsJsonArray("videos")) {
                if (subject.equals(e.getAsJsonObject().get("subject").getAsString())) {
                    matching.add(e.getAsJsonObject());
                }
            }
            matching.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
            Map<String, JsonArray> lessons = new LinkedHashMap<>();
            for (JsonObject video : matching) {
                JsonArray gradeLessons = lessons.computeIfAbsent(video.get("grade").getAsString(), g -> new JsonArray());
                if (!gradeLessons.contains(video.get("lesson"))) {
                    gradeLessons.add(video.get("lesson").getAsString());
                }
            }
            JsonArray result = new JsonArray();
            for (Map.Entry<String, JsonArray> grade : lessons.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("grade", grade.getKey());
                item.add("lessons", grade.getValue());
                result.add(item);
            }
            return result;
        });

        // study/video/getVideosByLesson: the videos of one lesson of a grade and subject (the detail page's list), in
        // their order, with the lesson's plays together (playTimes) and when the student last played each (playTime,
        // epoch millis; "" when never).
        BackendServer.route(KAPI + "video/getVideosByLesson", request -> {
            String student = student(request);
            String grade = request.require("grade");
            String subject = request.require("subject");
            String lesson = request.param("lesson");
            int index = Math.max(1, request.intParam("index", 1));
            int size = Math.max(1, request.intParam("size", 16));
            List<JsonObject> matching = new ArrayList<>();
            int playTimes = 0;
            for (JsonElement e : videos().getAsJsonArray("videos")) {
                JsonObject video = e.getAsJsonObject();
                if (grade.equals(video.get("grade").getAsString()) && subject.equals(video.get("subject").getAsString())
                        && (lesson == null || lesson.isEmpty() || lesson.equals(video.get("lesson").getAsString()))) {
                    matching.add(video);
                    playTimes += video.get("playCount").getAsInt();
                }
            }
            matching.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
            Map<String, Long> played = playRecords(student);
            JsonArray list = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(matching.size(), (long) index * size); i++) {
                JsonObject video = studentVideo(student, matching.get(i));
                Long time = played.get(video.get("id").getAsString());
                video.addProperty("playTime", time == null ? "" : String.valueOf(time));
                list.add(video);
            }
            JsonObject result = new JsonObject();
            result.add("stuVideos", list);
            result.addProperty("playTimes", playTimes);
            return result;
        });

        // study/video/getVideoUrl: the play address of one video (resId); an unknown video has none.
        BackendServer.route(KAPI + "video/getVideoUrl", request -> {
            student(request);
            JsonObject video = video(request.require("resId"));
            JsonObject result = new JsonObject();
            result.addProperty("url", playAddress(video.get("id").getAsString()));
            return result;
        });

        // The play address of each video of the data (playAddress), and its address as a micro lecture (ending in
        // "ebg", as the paper analysis hands those on): its file, for the player and the video downloads; one clip
        // (data/paper/video.mp4) stands for every video's file. Another address has no file (404).
        for (JsonElement e : videos().getAsJsonArray("videos")) {
            for (String ending : new String[] {".mp4", ".ebg"}) {
                BackendServer.route("/video/" + e.getAsJsonObject().get("id").getAsString() + ending,
                        request -> dataFile("paper/video.mp4"));
            }
        }

        // study/video/getVideoPlayRecord: one page of the videos that the student played (data/paper/videos.json
        // "playRecords": how many days ago), latest first, without those the student deleted; playTime in epoch millis.
        BackendServer.route(KAPI + "video/getVideoPlayRecord", request -> {
            String student = student(request);
            int index = Math.max(1, request.intParam("index", 1));
            int size = Math.max(1, request.intParam("size", 10));
            List<Map.Entry<String, Long>> records = new ArrayList<>(playRecords(student).entrySet());
            records.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray list = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(records.size(), (long) index * size); i++) {
                JsonObject video = studentVideo(student, video(records.get(i).getKey()));
                video.addProperty("playTime", String.valueOf(records.get(i).getValue()));
                list.add(video);
            }
            JsonObject result = new JsonObject();
            result.add("stuVideoList", list);
            return result;
        });

        // study/video/batchDeleteVideosRecord: takes videos (videoIds, a JSON array) out of the student's play record;
        // without ids nothing is deleted.
        BackendServer.route(KAPI + "video/batchDeleteVideosRecord", request -> {
            String student = student(request);
            String ids = request.param("videoIds");
            if (ids == null || ids.isEmpty()) {
                throw new BackendServer.Failure(40000, "请选择要删除的记录");
            }
            Map<String, Long> played = playRecords(student);
            int deleted = 0;
            for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
                if (played.containsKey(id.getAsString())) {
                    DELETED_PLAYS.computeIfAbsent(student, k -> ConcurrentHashMap.newKeySet()).add(id.getAsString());
                    deleted++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("deleted", deleted);
            return result;
        });

        // study/video/getLikeDesc: whether the student liked the video ("顶").
        BackendServer.route(KAPI + "video/getLikeDesc", request -> {
            String student = student(request);
            String id = video(request.require("videoId")).get("id").getAsString();
            JsonObject result = new JsonObject();
            result.addProperty("isLike", LIKES.getOrDefault(student, Collections.emptySet()).contains(id));
            result.addProperty("isDisLike", false);
            return result;
        });

        // study/video/judgeVideo: the student likes a video (judgeType 1); once a student, other types refused.
        BackendServer.route(KAPI + "video/judgeVideo", request -> {
            String student = student(request);
            String id = video(request.require("videoId")).get("id").getAsString();
            if (!"1".equals(request.require("judgeType"))) {
                throw new BackendServer.Failure(40000, "不支持的评价");
            }
            if (!LIKES.computeIfAbsent(student, k -> ConcurrentHashMap.newKeySet()).add(id)) {
                throw new BackendServer.Failure(40001, "您已经顶过了");
            }
            return new JsonObject();
        });

        // app/pay/getProductList (the shell's older payment page): the VIP products of the student's school, their
        // price, former price and duration.
        BackendServer.route("/app/pay/getProductList", request -> {
            JsonObject clazz = request.account().user.getAsJsonObject("clazzInfo");
            JsonArray list = new JsonArray();
            for (JsonElement e : config().getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject();
                if (clazz != null && clazz.get("schoolId").equals(product.get("areaId"))) {
                    JsonObject item = new JsonObject();
                    item.add("id", product.get("id"));
                    item.add("name", product.get("name"));
                    item.add("price", product.get("price"));
                    item.add("originalPrice", product.get("exPrice"));
                    JsonObject duration = new JsonObject();
                    duration.addProperty("text", product.get("durationNum").getAsInt()
                            + ("Y".equals(product.get("durationUnit").getAsString()) ? "年" : "个月"));
                    item.add("duration", duration);
                    list.add(item);
                }
            }
            return list;
        });

        // study/pay/getAvailableVipLevel: the VIP levels that the student's school sells (its switches in sysConfig:
        // simpleVip alone sells only the basic level, simpleAndNormalVip both, neither only the top level).
        BackendServer.route(KAPI + "pay/getAvailableVipLevel", request -> {
            student(request);
            JsonObject school = config().getAsJsonObject("sysConfig");
            boolean both = school.get("simpleAndNormalVip").getAsBoolean();
            boolean simple = school.get("simpleVip").getAsBoolean();
            JsonArray result = new JsonArray();
            for (JsonElement e : config().getAsJsonArray("vipLevels")) {
                String code = e.getAsJsonObject().get("code").getAsString();
                if (both || ("SIMPLE_VIP".equals(code) ? simple : !simple)) {
                    result.add(e.deepCopy());
                }
            }
            return result;
        });

        // study/pay/user/getItemsByType: one page of the products of a VIP level (itemType).
        BackendServer.route(KAPI + "pay/user/getItemsByType", request -> {
            student(request);
            String type = request.require("itemType");
            int pageIndex = Math.max(1, request.intParam("pageIndex", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 10));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : config().getAsJsonArray("products")) {
                if (type.equals(e.getAsJsonObject().get("itemType").getAsString())) {
                    matching.add(e.getAsJsonObject());
                }
            }
            return BackendServer.page(matching, pageIndex, pageSize);
        });

        // study/learning/fpPractise/getCurTopicGroup: weak-point consolidation, the topics of a subject's exercises as one
        // topic package tagged with the subject (without a subject, the first one that has topics), and the subjects it
        // covers (allSubject, those without topics yet too). A subject without topics: 40404.
        BackendServer.route(KAPI + "learning/fpPractise/getCurTopicGroup", request -> {
            student(request);
            String code = request.param("subjectCode");
            JsonArray subjects = new JsonArray();
            JsonObject chosen = null;
            for (JsonElement s : exercises().getAsJsonArray("subjects")) {
                JsonObject subject = s.getAsJsonObject();
                subjects.add(subject.deepCopy());
                if (!topicsOf(subject.get("code").getAsString()).isEmpty()) {
                    if (code == null || code.isEmpty() ? chosen == null : code.equals(subject.get("code").getAsString())) {
                        chosen = subject;
                    }
                }
            }
            if (chosen == null) {
                throw new BackendServer.Failure(40404, "该学科暂无试题");
            }
            JsonObject group = new JsonObject();
            group.addProperty("topicSetId", "fp-" + chosen.get("code").getAsString());
            group.add("topics", topicsOf(chosen.get("code").getAsString()));
            JsonObject result = topicPackage(group, null);
            result.getAsJsonArray("topicPackages").get(0).getAsJsonObject().add("subject", chosen.deepCopy());
            result.add("allSubject", subjects);
            return result;
        });

        // study/learning/fpPractise/saveAnswer: the answers to a subject's weak-point practice (studentAnswers), kept for
        // the student; answers the group marked (its record under answerRecords), how each practised knowledge point
        // stands (improvement: the share of its topics answered right, in percent, and its rise since the student's
        // last round) and the subject's next group
        // (nextTopicPackages, the same topics for another round).
        BackendServer.route(KAPI + "learning/fpPractise/saveAnswer", request -> {
            String student = student(request);
            String code = request.require("subjectCode");
            JsonArray topics = topicsOf(code);
            if (topics.size() == 0) {
                throw new BackendServer.Failure(40404, "该学科暂无试题");
            }
            JsonObject group = new JsonObject();
            group.addProperty("topicSetId", "fp-" + code);
            group.add("topics", topics);
            JsonObject answers = answersOf(request.require("studentAnswers"));
            JsonObject before = ANSWERS.put(student + "/fp-" + code, answers);
            JsonObject marked = topicPackage(group, answers);
            marked.add("answerRecords", timed(marked.remove("answerRecordDetail"), request.require("studentAnswers")));
            Map<String, int[]> now = knowledgeRight(topics, answers);
            Map<String, int[]> earlier = knowledgeRight(topics, before == null ? new JsonObject() : before);
            JsonArray data = new JsonArray();
            for (Map.Entry<String, int[]> e : now.entrySet()) {
                int percent = e.getValue()[0] * 100 / e.getValue()[1];
                int[] was = earlier.get(e.getKey());
                JsonObject point = new JsonObject();
                point.addProperty("catalog", e.getKey());
                point.addProperty("progress", String.valueOf(percent));
                point.addProperty("improve", String.valueOf(percent - (was == null ? 0 : was[0] * 100 / was[1])));
                data.add(point);
            }
            JsonObject head = new JsonObject();
            head.addProperty("catalog", "知识点");
            head.addProperty("progress", "掌握程度");
            head.addProperty("improve", "提升");
            JsonObject improvement = new JsonObject();
            improvement.addProperty("title", "知识点提升情况");
            improvement.add("head", head);
            improvement.add("data", data);
            marked.add("improvement", improvement);
            JsonArray next = topicPackage(group, null).getAsJsonArray("topicPackages");
            for (JsonElement e : exercises().getAsJsonArray("subjects")) {
                if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                    next.get(0).getAsJsonObject().add("subject", e.getAsJsonObject().deepCopy());
                }
            }
            marked.add("nextTopicPackages", next);
            return marked;
        });

        // study/learning/fpPractise/getHistoryTopics: the topics in which the student lost marks on a knowledge point
        // (anchorId: the anchorPoint of the exercises' topics; subjectCode, when given, narrows them to its subject).
        BackendServer.route(KAPI + "learning/fpPractise/getHistoryTopics", request -> {
            student(request);
            String anchorId = request.require("anchorId");
            String code = request.param("subjectCode");
            JsonArray lost = new JsonArray();
            for (JsonElement t : topicsOf(code)) {
                JsonObject anchor = t.getAsJsonObject().getAsJsonObject("anchorPoint");
                if (anchor != null && anchorId.equals(anchor.get("id").getAsString())) {
                    lost.add(t);
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("topicSetId", "lost-" + anchorId);
            group.add("topics", lost);
            return topicPackage(group, null);
        });

        // study/learning/fpPractise/getHistoryTopicDetail: how a lost-marks topic (topicId) stood in the student's exam
        // paper (paperId, a subject's topicSetId; the topic's topicNumber names it there): classRatio, the class's score
        // rate on it; userAnswer, the student's; difficulty, its knowledge point's level; improveRank, the classmates
        // (the subject's classScores) the student would have passed with the marks lost on it.
        BackendServer.route(KAPI + "learning/fpPractise/getHistoryTopicDetail", request -> {
            String student = student(request);
            String paperId = request.require("paperId");
            String topicId = request.require("topicId");
            JsonObject topic = null;
            for (JsonElement t : topicsOf(null)) {
                if (topicId.equals(t.getAsJsonObject().get("topicId").getAsString())
                        && paperId.equals(t.getAsJsonObject().has("paperId")
                                ? t.getAsJsonObject().get("paperId").getAsString() : null)) {
                    topic = t.getAsJsonObject();
                }
            }
            JsonObject subject = null;
            for (JsonObject exam : exams(student, null)) {
                for (JsonElement s : exam.getAsJsonArray("subjects")) {
                    if (paperId.equals(s.getAsJsonObject().get("topicSetId").getAsString())) {
                        subject = s.getAsJsonObject();
                    }
                }
            }
            JsonObject inPaper = null;
            if (topic != null && subject != null && subject.has("topics")) {
                for (JsonElement t : subject.getAsJsonArray("topics")) {
                    if (topic.get("topicNumber").getAsString().equals(t.getAsJsonObject().get("topicNumber").getAsString())) {
                        inPaper = t.getAsJsonObject();
                    }
                }
            }
            if (inPaper == null) {
                throw new BackendServer.Failure(40404, "题目不存在");
            }
            BigDecimal mine = score(subject)[0];
            BigDecimal better = mine.add(inPaper.get("standardScore").getAsBigDecimal())
                    .subtract(inPaper.get("score").getAsBigDecimal());
            int passed = 0;
            if (subject.has("classScores")) {
                for (JsonElement c : subject.getAsJsonArray("classScores")) {
                    BigDecimal other = c.getAsBigDecimal();
                    passed += other.compareTo(mine) > 0 && other.compareTo(better) <= 0 ? 1 : 0;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("classRatio", inPaper.get("classScoreRate").getAsBigDecimal().movePointRight(2)
                    .setScale(0, RoundingMode.HALF_UP).toPlainString() + "%");
            result.addProperty("userAnswer", inPaper.get("myAnswer").getAsString());
            result.addProperty("improveRank", passed);
            if (topic.has("anchorPoint")) {
                JsonObject level = topic.getAsJsonObject("anchorPoint").getAsJsonObject("difficultLevel");
                JsonObject difficulty = new JsonObject();
                difficulty.addProperty("code", level.get("level").getAsInt());
                difficulty.addProperty("name", level.get("name").getAsString());
                result.add("difficulty", difficulty);
            }
            return result;
        });

        // study/learning/fpPractise/getAnchorRes: what the brushing page recommends with a topic of a knowledge point
        // (anchorId): the knowledge cards of exercises.json on that point; videos none (the synchronous-study videos go
        // by lesson, not by knowledge point).
        BackendServer.route(KAPI + "learning/fpPractise/getAnchorRes", request -> {
            student(request);
            String anchorId = request.require("anchorId");
            JsonArray cards = new JsonArray();
            for (JsonElement e : exercises().getAsJsonArray("cards")) {
                if (anchorId.equals(e.getAsJsonObject().get("anchorId").getAsString())) {
                    JsonObject card = e.getAsJsonObject().deepCopy();
                    card.remove("anchorId");
                    cards.add(card);
                }
            }
            JsonObject result = new JsonObject();
            result.add("cards", cards);
            result.add("videos", new JsonArray());
            return result;
        });

        // study/secretpaper/getSecretPaperTypes: the types of secret papers.
        BackendServer.route(KAPI + "secretpaper/getSecretPaperTypes", request -> {
            student(request);
            return secretPapers().getAsJsonArray("types").deepCopy();
        });

        // The file of each secret paper of the data (the detail's paperDownloadUrl), for its download; one PDF
        // (data/paper/secretpaper.pdf) stands for every paper's file. Another address has no file (404).
        for (JsonElement e : secretPapers().getAsJsonArray("papers")) {
            BackendServer.route("/secretpaper/" + e.getAsJsonObject().get("id").getAsString() + ".pdf",
                    request -> dataFile("paper/secretpaper.pdf"));
        }

        // study/secretpaper/getSecretPaperInfo: a secret paper with its parts, full score and counts (summed over the parts).
        BackendServer.route(KAPI + "secretpaper/getSecretPaperInfo", request -> {
            student(request);
            String id = request.require("paperId");
            for (JsonElement e : secretPapers().getAsJsonArray("papers")) {
                JsonObject paper = e.getAsJsonObject();
                if (id.equals(paper.get("id").getAsString())) {
                    int topics = 0;
                    BigDecimal full = BigDecimal.ZERO;
                    for (JsonElement p : paper.getAsJsonArray("sections")) {
                        topics += p.getAsJsonObject().get("topicCount").getAsInt();
                        full = full.add(p.getAsJsonObject().get("totalScore").getAsBigDecimal());
                    }
                    JsonObject main = new JsonObject();
                    main.addProperty("totalScore", full);
                    main.addProperty("topicCount", topics);
                    main.addProperty("knowCount", paper.get("knowCount").getAsInt());
                    JsonObject info = new JsonObject();
                    info.addProperty("id", id);
                    info.addProperty("topicSetId", "tsp-" + id);
                    info.addProperty("title", paper.get("title").getAsString());
                    info.addProperty("thumbnail", "");
                    info.addProperty("practiseType", paper.get("practiseType").getAsInt());
                    info.addProperty("downloadStatus", 0);
                    info.addProperty("paperDownloadUrl", "https://app.learnhub.example/secretpaper/" + id + ".pdf");
                    info.addProperty("completed", false);
                    info.add("mainInfo", main);
                    info.add("topicInfos", paper.getAsJsonArray("sections").deepCopy());
                    return info;
                }
            }
            throw new BackendServer.Failure(40404, "密卷不存在");
        });

        // study/secretpaper/getSecretPaperTopics: the topics of a secret paper (its topic set) as a topic package.
        BackendServer.route(KAPI + "secretpaper/getSecretPaperTopics", request -> {
            student(request);
            return topicPackage(practisable(request.require("paperId")), null);
        });

        // study/secretpaper/saveSecretPaperAnswer: the answers to a secret paper (studentAnswers, as the practice pages
        // send them), kept for the student; answers the package marked, its record under answerRecords.
        BackendServer.route(KAPI + "secretpaper/saveSecretPaperAnswer", request -> {
            String student = student(request);
            JsonObject paper = practisable(request.require("paperId"));
            JsonObject answers = answersOf(request.require("studentAnswers"));
            ANSWERS.put(student + "/" + paper.get("topicSetId").getAsString(), answers);
            JsonObject marked = topicPackage(paper, answers);
            marked.add("answerRecords", timed(marked.remove("answerRecordDetail"), request.require("studentAnswers")));
            return marked;
        });

        // study/secretpaper/getQualitySecretPapers: one page of a subject's secret papers (of a type when one is asked
        // for), newest first; today and next Monday (when new ones come) as curDate and nextDate. The home page's secret
        // paper card asks study/secretpaper/getSecretPaperList (no subject: the newest of all).
        BackendServer.Route secretPaperPage = request -> {
            student(request);
            String code = request.param("subjectCode");
            String type = request.param("paperTypeCode");
            int pageIndex = Math.max(1, request.intParam("pageIndex", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 10));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : secretPapers().getAsJsonArray("papers")) {
                JsonObject paper = e.getAsJsonObject();
                if ((code == null || code.isEmpty() || code.equals(paper.getAsJsonObject("subject").get("code").getAsString()))
                        && (type == null || type.isEmpty() || type.equals(paper.get("paperTypeCode").getAsString()))) {
                    matching.add(paper);
                }
            }
            matching.sort((a, b) -> b.get("dateTime").getAsString().compareTo(a.get("dateTime").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(matching, pageIndex, pageSize)) {
                list.add(paperItem(e.getAsJsonObject()));
            }
            LocalDate today = LocalDate.now(ZoneOffset.ofHours(8));
            JsonObject papers = new JsonObject();
            papers.addProperty("totalCount", matching.size());
            papers.add("list", list);
            JsonObject result = new JsonObject();
            result.addProperty("curDate", today + " 08:00:00");
            result.addProperty("nextDate", today.with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY)) + " 08:00:00");
            result.addProperty("totalNum", matching.size());
            result.add("secretPapers", papers);
            return result;
        };
        BackendServer.route(KAPI + "secretpaper/getQualitySecretPapers", secretPaperPage);
        BackendServer.route(KAPI + "secretpaper/getSecretPaperList", secretPaperPage);

        // study/secretpaper/getPaperList: the search of the secret papers (secretPaperType JINGPIN: the recommended ones)
        // of a subject whose title or type has the key word, newest first, one page.
        BackendServer.route(KAPI + "secretpaper/getPaperList", request -> {
            student(request);
            String code = request.require("subjectCode");
            String word = request.param("keyWord") == null ? "" : request.param("keyWord").trim();
            int pageIndex = Math.max(1, request.intParam("pageIndex", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 10));
            Map<String, String> typeNames = new LinkedHashMap<>();
            for (JsonElement e : secretPapers().getAsJsonArray("types")) {
                typeNames.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject().get("name").getAsString());
            }
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : secretPapers().getAsJsonArray("papers")) {
                JsonObject paper = e.getAsJsonObject();
                String type = typeNames.getOrDefault(paper.get("paperTypeCode").getAsString(), "");
                if (code.equals(paper.getAsJsonObject("subject").get("code").getAsString())
                        && (paper.get("title").getAsString().contains(word) || type.contains(word))) {
                    matching.add(paper);
                }
            }
            matching.sort((a, b) -> b.get("dateTime").getAsString().compareTo(a.get("dateTime").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(matching, pageIndex, pageSize)) {
                list.add(paperItem(e.getAsJsonObject()));
            }
            JsonObject papers = new JsonObject();
            papers.addProperty("totalCount", matching.size());
            papers.add("list", list);
            JsonObject result = new JsonObject();
            result.add("secretPapers", papers);
            return result;
        });

        // study/learning/getTopicEvaluations: the feedback a student may give on a practice topic.
        BackendServer.route(KAPI + "learning/getTopicEvaluations", request -> {
            student(request);
            return config().getAsJsonArray("topicEvaluations").deepCopy();
        });

        // study/learning/savePaperEvaluation: the feedback given on a practice's topics (paperEvaluation:
        // [{topicId, evaluation: [codes]}]), kept for the student; a code that is no feedback option is refused.
        BackendServer.route(KAPI + "learning/savePaperEvaluation", request -> {
            String student = student(request);
            JsonObject given = new JsonObject();
            try {
                for (JsonElement e : JsonParser.parseString(request.require("paperEvaluation")).getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    JsonArray codes = item.getAsJsonArray("evaluation");
                    for (JsonElement c : codes) {
                        boolean known = false;
                        for (JsonElement o : config().getAsJsonArray("topicEvaluations")) {
                            known |= o.getAsJsonObject().get("code").getAsInt() == c.getAsInt();
                        }
                        if (!known) {
                            throw new BackendServer.Failure(10003, "反馈选项不存在");
                        }
                    }
                    given.add(item.get("topicId").getAsString(), codes.deepCopy());
                }
            } catch (RuntimeException e) {
                throw new BackendServer.Failure(10003, "反馈格式错误");
            }
            EVALUATIONS.computeIfAbsent(student, k -> new JsonObject());
            for (String topic : given.keySet()) {
                EVALUATIONS.get(student).add(topic, given.get(topic));
            }
            return new JsonObject();
        });

        // study/pay/user/getUserVouchers: one page of the vouchers the student holds (config.json "vouchers", by
        // student id; none are handed out here).
        BackendServer.route(KAPI + "pay/user/getUserVouchers", request -> {
            String student = student(request);
            int pageIndex = Math.max(1, request.intParam("pageIndex", 1));
            int pageSize = Math.max(1, request.intParam("pageSize", 10));
            List<JsonObject> held = new ArrayList<>();
            for (JsonElement e : config().getAsJsonArray("vouchers")) {
                if (student.equals(e.getAsJsonObject().get("owner").getAsString())) {
                    held.add(e.getAsJsonObject());
                }
            }
            JsonArray list = new JsonArray();
            for (long i = (long) (pageIndex - 1) * pageSize; i < Math.min(held.size(), (long) pageIndex * pageSize); i++) {
                list.add(held.get((int) i).deepCopy());
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("total", held.size());
            return result;
        });

        // study/payRefactor/user/pay/v2: an order for a product (itemId), left unpaid: what a payment channel needs to
        // start (here no channel takes money, so the order stays unpaid and VIP stays closed).
        BackendServer.route(KAPI + "payRefactor/user/pay/v2", request -> {
            String student = student(request);
            String itemId = request.require("itemId");
            JsonObject product = null;
            for (JsonElement e : config().getAsJsonArray("products")) {
                product = itemId.equals(e.getAsJsonObject().get("itemId").getAsString()) ? e.getAsJsonObject() : product;
            }
            if (product == null) {
                throw new BackendServer.Failure(40404, "商品不存在");
            }
            String orderId = "ord-" + student + "-" + (ORDERS.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("orderId", orderId);
            order.addProperty("student", student);
            order.addProperty("itemId", itemId);
            order.addProperty("payType", request.param("payType"));
            order.addProperty("money", product.get("price").getAsString());
            order.addProperty("orderStatus", "0");
            order.addProperty("name", product.get("name").getAsString());
            order.addProperty("placed", System.currentTimeMillis());
            ORDERS.put(orderId, order);
            JsonObject result = new JsonObject();
            result.addProperty("orderId", orderId);
            result.addProperty("isOpenVip", 0);
            result.addProperty("money", product.get("price").getAsString());
            result.addProperty("alipaySign", "out_trade_no=" + orderId + "&total_fee=" + product.get("price").getAsString());
            result.addProperty("appid", "");
            result.addProperty("partnerid", "");
            result.addProperty("prepayid", orderId);
            result.addProperty("noncestr", orderId);
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            result.addProperty("package", "Sign=WXPay");
            result.addProperty("sign", "");
            return result;
        });

        // study/payRefactor/user/orderStatus/: the state of one of the student's orders ("0" waiting to be paid; "2"
        // no such order).
        BackendServer.route(KAPI + "payRefactor/user/orderStatus/", request -> {
            String student = student(request);
            JsonObject order = ORDERS.get(String.valueOf(request.param("orderId")));
            JsonObject result = new JsonObject();
            result.addProperty("orderStatus", order == null || !student.equals(order.get("student").getAsString())
                    ? "2" : order.get("orderStatus").getAsString());
            return result;
        });

        // study/pay/getProductOrders: one page of the student's orders of a product type (orderStatus -1: all), latest
        // first, as the pay record shows them (state 0 waiting, 1 paid, 3 cancelled; price in yuan).
        BackendServer.route(KAPI + "pay/getProductOrders", request -> {
            String student = student(request);
            String type = request.param("productType");
            int status = request.intParam("orderStatus", -1);
            int index = Math.max(1, request.intParam("pageIndex", 1));
            int size = Math.max(1, request.intParam("pageSize", 10));
            List<JsonObject> held = new ArrayList<>();
            for (JsonObject order : orders(student)) {
                if ((type == null || type.isEmpty() || "VIP".equals(type))
                        && (status == -1 || status == order.get("orderStatus").getAsInt())) {
                    held.add(order);
                }
            }
            held.sort((a, b) -> Long.compare(b.get("placed").getAsLong(), a.get("placed").getAsLong()));
            JsonArray list = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(held.size(), (long) index * size); i++) {
                JsonObject order = held.get(i);
                JsonObject record = new JsonObject();
                record.addProperty("tradeNo", order.get("orderId").getAsString());
                record.addProperty("payType", order.get("payType").getAsString());
                record.addProperty("tradeTime", java.time.Instant.ofEpochMilli(order.get("placed").getAsLong())
                        .atZone(ZoneOffset.ofHours(8)).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                record.addProperty("payYear", order.get("name").getAsString());
                record.addProperty("price", order.get("money").getAsString());
                record.addProperty("state", order.get("orderStatus").getAsInt());
                record.addProperty("isTrial", false);
                list.add(record);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });

        // study/pay/user/cancelPayOrder: the student cancels an order that waits to be paid (orderId); another's order
        // or one no longer waiting can't be cancelled.
        BackendServer.route(KAPI + "pay/user/cancelPayOrder", request -> {
            String student = student(request);
            JsonObject order = ORDERS.get(request.require("orderId"));
            if (order == null || !student.equals(order.get("student").getAsString())) {
                throw new BackendServer.Failure(40404, "订单不存在");
            }
            if (!"0".equals(order.get("orderStatus").getAsString())) {
                throw new BackendServer.Failure(40001, "订单已不能取消");
            }
            order.addProperty("orderStatus", "3");
            JsonObject result = new JsonObject();
            result.addProperty("orderId", order.get("orderId").getAsString());
            result.addProperty("orderStatus", "3");
            return result;
        });

        // study/feedback/submitVip: a phone number the student leaves on the VIP help page to be called back; only a
        // mobile number (11 digits from 1) is taken.
        BackendServer.route(KAPI + "feedback/submitVip", request -> {
            String student = student(request);
            String mobile = request.require("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendServer.Failure(40000, "手机号格式不正确");
            }
            CALL_BACKS.put(student, mobile);
            return new JsonObject();
        });

        // zxbpay/card/pay: a VIP card. Only a card that a test made valid opens VIP; any other is refused.
        BackendServer.route("/zxbpay/card/pay", request -> {
            String student = student(request);
            String cardNo = request.require("cardNo");
            String password = request.require("cardPassword");
            JsonObject result = new JsonObject();
            if (password.equals(CARDS.remove(cardNo))) {
                VIP.put(student, 2);
                result.addProperty("isOpenVip", 1);
                result.addProperty("message", "开通成功");
            } else {
                result.addProperty("isOpenVip", 0);
                result.addProperty("message", "卡号或密码无效");
            }
            return result;
        });
    }

    // ---- what tests may set (nothing else makes anybody paid) ----

    /** A test makes the student a VIP of this level (2 gold, 1 trial; 0 takes it back). */
    public static void grantVip(String studentId, int level) {
        VIP.put(studentId, level);
    }

    /** A test makes a VIP card valid (once). */
    public static void acceptCard(String cardNo, String password) {
        CARDS.put(cardNo, password);
    }

    /** The answers that the student handed in for an exercise section or a secret paper ("tsp-" + paper id), by
     *  topic set id (topic id -> answer), or null. */
    public static JsonObject answers(String studentId, String topicSetId) {
        return ANSWERS.get(studentId + "/" + topicSetId);
    }

    /** The feedback that the student gave on practice topics (topic id -> codes), or null. */
    public static JsonObject evaluations(String studentId) {
        return EVALUATIONS.get(studentId);
    }

    /** The orders that the student placed (order records with itemId, payType, money, orderStatus). */
    public static List<JsonObject> orders(String studentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : ORDERS.values()) {
            if (studentId.equals(order.get("student").getAsString())) {
                list.add(order);
            }
        }
        return list;
    }

    /** The book that the student chose for a subject on the textbook tab, or null. */
    public static String chosenBook(String studentId, String subjectCode) {
        return TEXTBOOK_CHOICES.getOrDefault(studentId, Collections.emptyMap()).get(subjectCode + "/book");
    }

    /** A test says that an order was paid (no payment channel here ever pays one). */
    public static void payOrder(String orderId) {
        ORDERS.get(orderId).addProperty("orderStatus", "1");
    }

    /** The phone number that the student left on the VIP help page to be called back, or null. */
    public static String callBack(String studentId) {
        return CALL_BACKS.get(studentId);
    }

    /** Forgets what tests set and what was handed in. */
    public static void reset() {
        ORDERS.clear();
        EVALUATIONS.clear();
        VIP.clear();
        CARDS.clear();
        ANSWERS.clear();
        LIKES.clear();
        DELETED_PLAYS.clear();
        PRACTISED.clear();
        CALL_BACKS.clear();
        TEXTBOOK_CHOICES.clear();
    }

    // ---- exams ----

    /** The student's exams (type "exam"), homework ("homework") or both (null), latest publication first. */
    static List<JsonObject> exams(String student, String type) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = exams().getAsJsonObject("exams").getAsJsonArray(student);
        if (all != null) {
            for (JsonElement e : all) {
                JsonObject exam = e.getAsJsonObject();
                boolean homework = exam.get("homeWork").getAsBoolean();
                if (type == null || homework == "homework".equals(type)) {
                    list.add(exam);
                }
            }
        }
        list.sort((a, b) -> Long.compare(published(b), published(a)));
        return list;
    }

    private static JsonObject subject(JsonObject exam, String code) {
        for (JsonElement s : exam.getAsJsonArray("subjects")) {
            if (code.equals(s.getAsJsonObject().get("subjectCode").getAsString())) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** The exam as the app reads it: total and full score summed over its subjects. */
    private static JsonObject examInfo(JsonObject exam) {
        JsonObject info = new JsonObject();
        info.addProperty("examId", exam.get("examId").getAsString());
        info.addProperty("examName", exam.get("examName").getAsString());
        info.addProperty("examType", exam.get("examType").getAsString());
        info.addProperty("examCreateDateTime", time(exam.get("created").getAsString()));
        info.addProperty("isFinal", exam.get("isFinal").getAsBoolean());
        info.addProperty("homeWork", exam.get("homeWork").getAsBoolean());
        info.addProperty("sign", true);
        info.addProperty("newType", false);
        info.addProperty("hasExamReport", true);
        JsonArray subjects = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal full = BigDecimal.ZERO;
        String highest = null;
        BigDecimal highestRate = BigDecimal.valueOf(-1);
        for (JsonElement s : exam.getAsJsonArray("subjects")) {
            JsonObject subject = s.getAsJsonObject();
            BigDecimal[] score = score(subject);
            total = total.add(score[0]);
            full = full.add(score[1]);
            BigDecimal rate = score[0].divide(score[1], 4, RoundingMode.HALF_UP);
            if (rate.compareTo(highestRate) > 0) {
                highestRate = rate;
                highest = subject.get("subjectCode").getAsString();
            }
            JsonObject item = new JsonObject();
            item.addProperty("subjectCode", subject.get("subjectCode").getAsString());
            item.addProperty("subjectName", subject.get("subjectName").getAsString());
            item.addProperty("topicSetId", subject.get("topicSetId").getAsString());
            item.addProperty("publishTime", time(subject.get("published").getAsString()));
            item.addProperty("score", score[0]);
            item.addProperty("standardScore", score[1]);
            item.addProperty("complain", false);
            subjects.add(item);
        }
        info.addProperty("score", total);
        info.addProperty("standardTotalScore", full);
        info.addProperty("highestSubject", highest);
        info.add("subjectScores", subjects);
        return info;
    }

    /** The student's exam and subject paper of this topic set id. */
    private static JsonObject[] paperOf(String student, String topicSetId) throws BackendServer.Failure {
        for (JsonObject exam : exams(student, null)) {
            for (JsonElement s : exam.getAsJsonArray("subjects")) {
                if (topicSetId.equals(s.getAsJsonObject().get("topicSetId").getAsString())) {
                    return new JsonObject[] {exam, s.getAsJsonObject()};
                }
            }
        }
        throw new BackendServer.Failure(40404, "试卷不存在");
    }

    /** The class's scores in a subject paper, highest first: the classmates' of the data and the student's. */
    private static List<BigDecimal> classScores(JsonObject subject, BigDecimal score) {
        List<BigDecimal> scores = new ArrayList<>();
        scores.add(score);
        if (subject.has("classScores")) {
            for (JsonElement e : subject.getAsJsonArray("classScores")) {
                scores.add(e.getAsBigDecimal());
            }
        }
        scores.sort(Collections.reverseOrder());
        return scores;
    }

    /** The share (in percent) of the others in the class whose score is below this one. */
    private static int beaten(List<BigDecimal> scores, BigDecimal score) {
        if (scores.size() < 2) {
            return 0;
        }
        int below = 0;
        for (BigDecimal s : scores) {
            below += s.compareTo(score) < 0 ? 1 : 0;
        }
        return below * 100 / (scores.size() - 1);
    }

    /** A subject's score and full score: the sums over its topics, or its own when it lists none. */
    static BigDecimal[] score(JsonObject subject) {
        if (!subject.has("topics")) {
            return new BigDecimal[] {subject.get("score").getAsBigDecimal(), subject.get("full").getAsBigDecimal()};
        }
        BigDecimal score = BigDecimal.ZERO;
        BigDecimal full = BigDecimal.ZERO;
        for (JsonElement t : subject.getAsJsonArray("topics")) {
            score = score.add(t.getAsJsonObject().get("score").getAsBigDecimal());
            full = full.add(t.getAsJsonObject().get("standardScore").getAsBigDecimal());
        }
        return new BigDecimal[] {score, full};
    }

    private static JsonObject paperAnalysis(JsonObject subject) {
        JsonArray topics = new JsonArray();
        String topicSetId = subject.get("topicSetId").getAsString();
        if (subject.has("topics")) {
            for (JsonElement t : subject.getAsJsonArray("topics")) {
                JsonObject topic = t.getAsJsonObject();
                BigDecimal score = topic.get("score").getAsBigDecimal();
                BigDecimal full = topic.get("standardScore").getAsBigDecimal();
                String number = topic.get("topicNumber").getAsString();
                JsonObject item = new JsonObject();
                item.addProperty("topicId", topicSetId + "-" + number);
                item.addProperty("topicSetId", topicSetId);
                item.addProperty("topicNumber", number);
                item.addProperty("disTitleNumber", number);
                item.addProperty("myDisTitleNumber", number);
                item.addProperty("topicType", topic.get("topicType").getAsString());
                item.addProperty("standardScore", full.toPlainString());
                item.addProperty("score", score.toPlainString());
                item.addProperty("userScoreRate", rate(score, full));
                item.addProperty("classScoreRate", topic.get("classScoreRate").getAsString());
                item.addProperty("standardAnswer", topic.get("standardAnswer").getAsString());
                item.addProperty("myAnswer", topic.get("myAnswer").getAsString());
                // the topic's marks as one (sub-)topic score, none of them a choice between topics
                JsonObject marks = new JsonObject();
                marks.addProperty("topicNumber", Integer.parseInt(number));
                marks.addProperty("dispTitle", number);
                marks.addProperty("standScore", full);
                marks.addProperty("score", score);
                marks.addProperty("isCandidate", false);
                marks.addProperty("isSelected", false);
                JsonArray scores = new JsonArray();
                scores.add(marks);
                item.add("topicScoreDTOs", scores);
                topics.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("isForbidEA", false);
        result.addProperty("isForbidAnalysis", false);
        result.add("topics", topics);
        return result;
    }

    /** The topic of that number in the exams' subject paper of that topic set id. */
    private static JsonObject topic(List<JsonObject> exams, String topicSetId, String topicNumber)
            throws BackendServer.Failure {
        for (JsonObject exam : exams) {
            for (JsonElement s : exam.getAsJsonArray("subjects")) {
                JsonObject subject = s.getAsJsonObject();
                if (topicSetId.equals(subject.get("topicSetId").getAsString()) && subject.has("topics")) {
                    for (JsonElement t : subject.getAsJsonArray("topics")) {
                        if (topicNumber.equals(t.getAsJsonObject().get("topicNumber").getAsString())) {
                            return t.getAsJsonObject();
                        }
                    }
                }
            }
        }
        throw new BackendServer.Failure(40404, "试题不存在");
    }

    /** score / full as the app reads score rates: "1" all marks, "0" none, else two decimals. */
    private static String rate(BigDecimal score, BigDecimal full) {
        if (full.signum() == 0) {
            return "0";
        }
        return score.divide(full, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static long published(JsonObject exam) {
        long latest = 0;
        for (JsonElement s : exam.getAsJsonArray("subjects")) {
            latest = Math.max(latest, time(s.getAsJsonObject().get("published").getAsString()));
        }
        return latest;
    }

    /** Noon of a Beijing day, so that the day shows as that date wherever the device's clock is set. */
    private static long time(String day) {
        return LocalDate.parse(day).atTime(12, 0).atZone(ZoneOffset.ofHours(8)).toInstant().toEpochMilli();
    }

    // ---- exercises ----

    private static JsonObject exercise(String id) throws BackendServer.Failure {
        for (JsonElement e : exercises().getAsJsonArray("exercises")) {
            if (id.equals(e.getAsJsonObject().get("exerciseId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(40404, "练习不存在");
    }

    /** A secret paper as a section to practise: its topic set ("tsp-" + id) and its topics. */
    private static JsonObject practisable(String paperId) throws BackendServer.Failure {
        for (JsonElement e : secretPapers().getAsJsonArray("papers")) {
            JsonObject paper = e.getAsJsonObject();
            if (paperId.equals(paper.get("id").getAsString()) && paper.has("topics")) {
                JsonObject section = new JsonObject();
                section.addProperty("topicSetId", "tsp-" + paperId);
                section.add("topics", paper.getAsJsonArray("topics"));
                return section;
            }
        }
        throw new BackendServer.Failure(40404, "密卷试题不存在");
    }

    /** The self test of an exam paper of the student, as its plan lists it (id "st-" + the paper's topic set id). */
    private static JsonObject selfTestInfo(String student, JsonObject paper) {
        boolean vip = VIP.getOrDefault(student, 0) > 0;
        String id = "st-" + paper.get("topicSetId").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("title", paper.get("subjectName").getAsString() + "自主测试卷");
        info.addProperty("paperDownloadUrl", "https://app.learnhub.example/selftesting/" + id + ".pdf");
        info.addProperty("downloadStatus", vip ? 0 : 1);
        info.addProperty("thumbnail", "");
        info.addProperty("practiseType", vip ? 1 : 0);
        return info;
    }

    /** The exam paper of the student whose self test this is. */
    private static JsonObject selfTestPaper(String student, String paperId) throws BackendServer.Failure {
        for (JsonObject exam : exams(student, "exam")) {
            for (JsonElement s : exam.getAsJsonArray("subjects")) {
                if (paperId.equals("st-" + s.getAsJsonObject().get("topicSetId").getAsString())) {
                    return s.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.Failure(40404, "自主测试不存在");
    }

    /** A self test's topics (its subject's practice topics) as one section; only a VIP practises it. */
    private static JsonObject selfTestSection(String student, String paperId) throws BackendServer.Failure {
        JsonObject paper = selfTestPaper(student, paperId);
        if (VIP.getOrDefault(student, 0) <= 0) {
            throw new BackendServer.Failure(40300, "开通会员后可练习");
        }
        JsonObject section = new JsonObject();
        section.addProperty("topicSetId", "tss-" + paperId);
        section.add("topics", topicsOf(paper.get("subjectCode").getAsString()));
        return section;
    }

    /** By knowledge point of the topics: how many of its topics the answers got right, and how many they answered. */
    private static Map<String, int[]> knowledgeRight(JsonArray topics, JsonObject answers) {
        Map<String, int[]> points = new LinkedHashMap<>();
        for (JsonElement t : topics) {
            JsonObject topic = t.getAsJsonObject();
            String id = topic.get("topicId").getAsString();
            if (answers.has(id)) {
                int[] count = points.computeIfAbsent(topic.get("knowledge").getAsString(), k -> new int[2]);
                count[0] += isRight(topic, answers.get(id)) ? 1 : 0;
                count[1]++;
            }
        }
        return points;
    }

    /** A secret paper as the lists show it (without its parts and topics; no picture, nothing downloaded). */
    private static JsonObject paperItem(JsonObject data) {
        JsonObject paper = data.deepCopy();
        paper.remove("sections");
        paper.remove("topics");
        paper.addProperty("thumbnail", "");
        paper.addProperty("paperDownloadUrl", "");
        paper.addProperty("downloadStatus", 0);
        paper.addProperty("status", 0);
        return paper;
    }

    /** The practice of a learning plan's knowledge point (anchorId of the paper paperId): its subject's topics. */
    private static JsonObject anchorPractice(BackendServer.Request request) throws BackendServer.Failure {
        String anchorId = request.require("anchorId");
        if (!anchorId.startsWith(request.require("paperId") + "-")) {
            throw new BackendServer.Failure(40404, "知识点不存在");
        }
        JsonArray topics = topicsOf(request.require("subjectCode"));
        if (topics.size() == 0) {
            throw new BackendServer.Failure(40404, "暂无练习题");
        }
        JsonObject section = new JsonObject();
        section.addProperty("topicSetId", "tsa-" + anchorId);
        section.add("topics", topics);
        return section;
    }

    /** Answers as the practice pages hand them in ([{answer: "{\"text\":\"B\"}", topic: {id}}]): topic id -> answer. */
    /** The answers to a practice (studentAnswers) kept for the student; the practice's package marked, its record
     *  under answerRecords. */
    private static JsonObject savedAnswers(String student, JsonObject practice, BackendServer.Request request)
            throws BackendServer.Failure {
        JsonObject answers = answersOf(request.require("studentAnswers"));
        ANSWERS.put(student + "/" + practice.get("topicSetId").getAsString(), answers);
        JsonObject marked = topicPackage(practice, answers);
        marked.add("answerRecords", timed(marked.remove("answerRecordDetail"), request.require("studentAnswers")));
        return marked;
    }

    /** An answer record with the time the student spent on the answers handed in (wasteTime, seconds: the sum of
     *  the costTime that the practice pages send with each answer). */
    private static JsonElement timed(JsonElement record, String detail) {
        int seconds = 0;
        for (JsonElement e : JsonParser.parseString(detail).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            seconds += item.has("costTime") ? item.get("costTime").getAsInt() : 0;
        }
        record.getAsJsonObject().addProperty("wasteTime", seconds);
        return record;
    }

    private static JsonObject answersOf(String detail) throws BackendServer.Failure {
        JsonObject answers = new JsonObject();
        try {
            for (JsonElement e : JsonParser.parseString(detail).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                String text = item.has("answer") ? item.get("answer").getAsString() : "";
                if (text.startsWith("{")) {
                    JsonObject model = JsonParser.parseString(text).getAsJsonObject();
                    text = model.has("text") ? model.get("text").getAsString() : "";
                }
                answers.addProperty(item.getAsJsonObject("topic").get("id").getAsString(), text);
            }
        } catch (RuntimeException e) {
            throw new BackendServer.Failure(10003, "作答记录格式错误");
        }
        return answers;
    }

    /** The topics of all exercises of a subject (of every subject for none), in the order of the data. */
    private static JsonArray topicsOf(String subjectCode) {
        JsonArray topics = new JsonArray();
        for (JsonElement e : exercises().getAsJsonArray("exercises")) {
            if (subjectCode == null || subjectCode.isEmpty()
                    || subjectCode.equals(e.getAsJsonObject().get("subjectCode").getAsString())) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sections")) {
                    topics.addAll(s.getAsJsonObject().getAsJsonArray("topics"));
                }
            }
        }
        return topics;
    }

    /** The section of the exercise with this topic set id. */
    private static JsonObject section(JsonObject exercise, String topicSetId) throws BackendServer.Failure {
        for (JsonElement s : exercise.getAsJsonArray("sections")) {
            if (topicSetId.equals(s.getAsJsonObject().get("topicSetId").getAsString())) {
                return s.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(40404, "练习不存在");
    }

    /**
     * A section as the study pages read a topic package: custom tags (none set), one package of its choice topics;
     * with the student's answers, how many of them are answered and right.
     */
    private static JsonObject topicPackage(JsonObject section, JsonObject answers) {
        JsonArray details = new JsonArray();
        JsonArray records = new JsonArray();
        int seq = 1;
        int right = 0;
        for (JsonElement t : section.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject();
            JsonArray options = new JsonArray();
            int answerIndex = -1;
            int index = 0;
            for (JsonElement o : topic.getAsJsonArray("options")) {
                String id = String.valueOf((char) ('A' + index));
                JsonObject option = new JsonObject();
                option.addProperty("id", id);
                option.addProperty("index", index);
                option.addProperty("desc", o.getAsString());
                options.add(option);
                if (id.equals(topic.get("answer").getAsString())) {
                    answerIndex = index;
                }
                index++;
            }
            JsonObject subTopic = new JsonObject();
            subTopic.addProperty("desc", topic.get("stem").getAsString());
            subTopic.addProperty("answer", topic.get("answer").getAsString());
            subTopic.addProperty("answerIndex", answerIndex);
            subTopic.addProperty("score", 1);
            subTopic.add("options", options);
            JsonArray subTopics = new JsonArray();
            subTopics.add(subTopic);
            JsonObject sectionInfo = new JsonObject();
            sectionInfo.addProperty("code", "00");
            sectionInfo.addProperty("name", "单选题");
            sectionInfo.addProperty("categoryCode", "00");
            sectionInfo.addProperty("categoryName", "单选题");
            JsonObject detail = new JsonObject();
            String topicId = topic.get("topicId").getAsString();
            detail.addProperty("topicId", topicId);
            detail.addProperty("topicNum", String.valueOf(seq));
            detail.addProperty("seqNo", seq++);
            detail.addProperty("topicType", "00");
            detail.addProperty("learnTopicType", "");
            detail.addProperty("adapteTopicType", "normal");
            detail.addProperty("answerHtml", topic.get("answer").getAsString());
            detail.addProperty("score", 1);
            JsonObject optionAnswer = new JsonObject();
            optionAnswer.addProperty("answer", topic.get("answer").getAsString());
            JsonArray optionAnswers = new JsonArray();
            optionAnswers.add(optionAnswer);
            detail.add("optionAnswer", optionAnswers);
            detail.addProperty("analysisHtml", topic.get("knowledge").getAsString());
            detail.add("section", sectionInfo);
            detail.add("subTopics", subTopics);
            JsonObject dto = new JsonObject();
            dto.add("appUnifyTopicDetail", detail);
            answeredBy(dto, topic);
            if (topic.has("paperId")) {
                dto.addProperty("paperId", topic.get("paperId").getAsString());
            }
            if (topic.has("anchorPoint")) {
                dto.add("anchorPoint", topic.get("anchorPoint").deepCopy());
            }
            details.add(dto);
            if (answers != null && isRight(topic, answers.get(topicId))) {
                right++;
            }
            if (answers != null) {
                records.add(answerRecord(topic, seq - 1, answers.get(topicId)));
            }
        }
        JsonObject pack = new JsonObject();
        pack.addProperty("id", section.get("topicSetId").getAsString());
        pack.addProperty("type", "practice");
        pack.addProperty("canPractise", true);
        pack.addProperty("topicCount", details.size());
        pack.add("appUnifyTopicDetailDTOs", details);
        JsonArray packages = new JsonArray();
        packages.add(pack);
        // The page switches (appHwCustomTag, each a tagFlag): a practice of the student's own has no teacher to hold its
        // answers back, so its answers and analyses show once handed in (show_analysis: the report, its 查看解析).
        JsonObject showAnalysis = new JsonObject();
        showAnalysis.addProperty("tagFlag", "practice".equals(pack.get("type").getAsString()));
        JsonObject tags = new JsonObject();
        tags.add("show_analysis", showAnalysis);
        JsonObject result = new JsonObject();
        result.add("appHwCustomTag", tags);
        result.add("topicPackages", packages);
        if (answers != null) {
            int answered = 0;
            for (String key : answers.keySet()) {
                answered += answers.get(key).getAsString().trim().isEmpty() ? 0 : 1;
            }
            JsonObject record = new JsonObject();
            record.addProperty("totalCount", details.size());
            record.addProperty("completeTopicCount", answered);
            record.addProperty("correctTopicCount", right);
            record.addProperty("scoringRate", details.size() == 0 ? 0 : right * 100 / details.size());
            record.addProperty("submitted", true);
            record.add("answerRecordDetails", records);
            result.add("answerRecordDetail", record);
        }
        return result;
    }

    /** The record of one topic as handed in: the topic (its only sub-topic), the answer as the pages keep it
     *  ({"text": ...}), its result (CORRECT, WRONG; none for a topic left unanswered) and the mark out of 1. */
    private static JsonObject answerRecord(JsonObject topic, int seqNo, JsonElement answer) {
        JsonObject ref = new JsonObject();
        ref.addProperty("id", topic.get("topicId").getAsString());
        ref.addProperty("seqNo", seqNo);
        ref.addProperty("subTopicSort", 1);
        JsonObject record = new JsonObject();
        record.add("topic", ref);
        boolean answered = answer != null && !answer.getAsString().trim().isEmpty();
        if (answered) {
            JsonObject model = new JsonObject();
            model.addProperty("text", answer.getAsString().trim());
            record.addProperty("answer", model.toString());
            record.addProperty("result", isRight(topic, answer) ? "CORRECT" : "WRONG");
        }
        record.addProperty("markScore", isRight(topic, answer) ? 1 : 0);
        return record;
    }

    /** Whether the answer (none: not answered) is the topic's key, case and surrounding blanks aside. */
    private static boolean isRight(JsonObject topic, JsonElement answer) {
        return answer != null && topic.get("answer").getAsString().equalsIgnoreCase(answer.getAsString().trim());
    }

    /** How the students answered a topic in what they handed in (any practice that holds it): practiseCount, the
     *  students who answered it, and correctRatio, the share of those answers that were right (percent, one decimal). */
    private static void answeredBy(JsonObject dto, JsonObject topic) {
        String id = topic.get("topicId").getAsString();
        Set<String> students = new LinkedHashSet<>();
        int answered = 0;
        int right = 0;
        for (Map.Entry<String, JsonObject> kept : ANSWERS.entrySet()) {
            JsonElement answer = kept.getValue().get(id);
            if (answer != null && !answer.getAsString().trim().isEmpty()) {
                students.add(kept.getKey().substring(0, kept.getKey().indexOf('/')));
                answered++;
                right += isRight(topic, answer) ? 1 : 0;
            }
        }
        dto.addProperty("practiseCount", students.size());
        dto.addProperty("correctRatio", answered == 0 ? BigDecimal.ZERO
                : BigDecimal.valueOf(right * 100L).divide(BigDecimal.valueOf(answered), 1, RoundingMode.HALF_UP));
    }

    /** The exercise as the lists show it: topics in all, topics done (sections handed in). */
    private static JsonObject exerciseInfo(String student, JsonObject exercise) {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"exerciseId", "title", "subjectCode", "subjectName", "exerciseType",
                "exerciseTypeDesc", "createTime"}) {
            info.addProperty(key, exercise.get(key).getAsString());
        }
        info.addProperty("thumbnail", "");
        info.addProperty("knowledgeCount", exercise.get("knowledgeCount").getAsInt());
        info.addProperty("practiseStatus", exercise.get("practiseStatus").getAsInt());
        int topics = 0;
        int done = 0;
        for (JsonElement s : exercise.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            int count = section.getAsJsonArray("topics").size();
            topics += count;
            if (ANSWERS.containsKey(student + "/" + section.get("topicSetId").getAsString())) {
                done += count;
            }
        }
        info.addProperty("topicsCount", topics);
        info.addProperty("completedCount", done);
        return info;
    }

    /** Share of the section's topics answered with their key, in percent (rounded down). */
    private static int correctPercent(JsonObject section, JsonObject answers) {
        int right = 0;
        JsonArray topics = section.getAsJsonArray("topics");
        for (JsonElement t : topics) {
            JsonObject topic = t.getAsJsonObject();
            JsonElement answer = answers.get(topic.get("topicId").getAsString());
            if (isRight(topic, answer)) {
                right++;
            }
        }
        return topics.size() == 0 ? 0 : right * 100 / topics.size();
    }

    // ---- common ----

    /** The student the request is about: the signed-in student, or the childrenId that a parent asks for when it is
     *  one of the parent's children (Data.Account.childIds: the data's and those bound during the run). */
    private static String student(BackendServer.Request request) throws BackendServer.Failure {
        Data.Account account = request.account();
        String id = account.user.get("id").getAsString();
        String child = request.param("childrenId");
        if (child != null && !child.isEmpty() && !child.equals(id)) {
            if (account.childIds().contains(child)) {
                return child;
            }
            throw new BackendServer.Failure(40300, "无权查看该学生的信息");
        }
        return id;
    }

    /**
     * One page of rows as the paged lists ask for it: from the actualPosition that the app sends back (else by
     * pageIndex), under listKey, with hasNextPage and the pagination that the app sends for the next page.
     */
    private static JsonObject positionedPage(BackendServer.Request request, List<JsonObject> rows, String listKey,
            java.util.function.Function<JsonObject, JsonObject> row) {
        int pageIndex = Math.max(1, request.intParam("pageIndex", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 10));
        int position = request.intParam("actualPosition", 0);
        int start = position > 0 ? position : (pageIndex - 1) * pageSize;
        int end = Math.min(rows.size(), start + pageSize);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            list.add(row.apply(rows.get(i)));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("pageIndex", pageIndex + 1);
        pagination.addProperty("pageSize", pageSize);
        pagination.addProperty("actualPosition", Math.max(start, end));
        JsonObject result = new JsonObject();
        result.add(listKey, list);
        result.addProperty("hasNextPage", end < rows.size());
        result.add("pagination", pagination);
        return result;
    }

    /** The exam paper of a plan (examId, subjectCode): one of the student's exam papers, else 40404. */
    private static JsonObject planPaper(String student, BackendServer.Request request) throws BackendServer.Failure {
        String examId = request.require("examId");
        String code = request.require("subjectCode");
        JsonObject paper = null;
        for (JsonObject exam : exams(student, "exam")) {
            paper = examId.equals(exam.get("examId").getAsString()) ? subject(exam, code) : paper;
        }
        if (paper == null) {
            throw new BackendServer.Failure(40404, "学习方案不存在");
        }
        return paper;
    }

    private static JsonObject config() {
        return BackendServer.readData("paper/config.json").getAsJsonObject();
    }

    private static JsonObject exams() {
        return BackendServer.readData("paper/exams.json").getAsJsonObject();
    }

    private static JsonObject secretPapers() {
        return BackendServer.readData("paper/secretpapers.json").getAsJsonObject();
    }

    /** A file of stubs/backend/data (or the folder that backend.data names), as it is. */
    private static byte[] dataFile(String name) {
        try {
            return Files.readAllBytes(new File(System.getProperty("backend.data", "stubs/backend/data"), name).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject videos() {
        return BackendServer.readData("paper/videos.json").getAsJsonObject();
    }

    // ---- videos ----

    /** A video of the data by id. */
    private static JsonObject video(String id) throws BackendServer.Failure {
        for (JsonElement e : videos().getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(40404, "视频不存在");
    }

    /** A video as the student sees it: no thumbnail (the app shows its default), its address, its likes with the
     *  student's. */
    private static JsonObject studentVideo(String student, JsonObject data) {
        JsonObject video = data.deepCopy();
        String id = video.get("id").getAsString();
        video.addProperty("thumbnail", "");
        video.addProperty("url", playAddress(id));
        if (LIKES.getOrDefault(student, Collections.emptySet()).contains(id)) {
            video.addProperty("likeCount", video.get("likeCount").getAsInt() + 1);
        }
        return video;
    }

    private static String playAddress(String id) {
        return "https://app.learnhub.example/video/" + id + ".mp4";
    }

    /** The student's play record (video id -> when, epoch millis), without what the student deleted. */
    private static Map<String, Long> playRecords(String student) {
        Map<String, Long> played = new LinkedHashMap<>();
        JsonArray records = videos().getAsJsonObject("playRecords").getAsJsonArray(student);
        if (records != null) {
            for (JsonElement e : records) {
                JsonObject record = e.getAsJsonObject();
                String id = record.get("video").getAsString();
                if (!DELETED_PLAYS.getOrDefault(student, Collections.emptySet()).contains(id)) {
                    played.put(id, System.currentTimeMillis() - (long) (record.get("daysAgo").getAsDouble() * 86400000L));
                }
            }
        }
        return played;
    }

    private static JsonObject textbooks() {
        return BackendServer.readData("paper/textbooks.json").getAsJsonObject();
    }

    /** The practice of a textbook's chapter, lesson or knowledge point (bookCode of subjectCode): its topics. */
    private static JsonObject lessonPractice(BackendServer.Request request) throws BackendServer.Failure {
        String code = request.require("subjectCode");
        String lesson = request.require("bookCode");
        List<String> knowledge = new ArrayList<>();
        for (JsonElement e : textbooks().getAsJsonArray("textbooks")) {
            JsonObject textbook = e.getAsJsonObject();
            if (code.equals(textbook.get("subjectCode").getAsString())) {
                JsonArray trees = new JsonArray();
                if (textbook.has("knowledge")) {
                    trees.addAll(textbook.getAsJsonArray("knowledge"));
                }
                if (textbook.has("content")) {
                    for (String book : textbook.getAsJsonObject("content").keySet()) {
                        trees.addAll(textbook.getAsJsonObject("content").getAsJsonArray(book));
                    }
                }
                collectKnowledge(trees, lesson, false, knowledge);
            }
        }
        JsonArray topics = new JsonArray();
        for (JsonElement t : topicsOf(code)) {
            if (knowledge.contains(t.getAsJsonObject().get("knowledge").getAsString())) {
                topics.add(t);
            }
        }
        if (topics.size() == 0) {
            throw new BackendServer.Failure(40404, "暂无练习题");
        }
        JsonObject section = new JsonObject();
        section.addProperty("topicSetId", "tsb-" + lesson);
        section.add("topics", topics);
        return section;
    }

    /** The knowledge that the node with this code and what is under it (courses, children) name. */
    private static void collectKnowledge(JsonArray nodes, String code, boolean inside, List<String> into) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            boolean here = inside || code.equals(node.get("code").getAsString());
            if (here && node.has("knowledge")) {
                for (JsonElement k : node.getAsJsonArray("knowledge")) {
                    into.add(k.getAsString());
                }
            }
            for (String children : new String[] {"courses", "children"}) {
                if (node.has(children)) {
                    collectKnowledge(node.getAsJsonArray(children), code, here, into);
                }
            }
        }
    }

    /** The textbook of a subject from a press. */
    private static JsonObject textbook(String subjectCode, String pressCode) throws BackendServer.Failure {
        for (JsonElement e : textbooks().getAsJsonArray("textbooks")) {
            JsonObject textbook = e.getAsJsonObject();
            if (subjectCode.equals(textbook.get("subjectCode").getAsString())
                    && pressCode.equals(textbook.get("pressCode").getAsString())) {
                return textbook;
            }
        }
        throw new BackendServer.Failure(40404, "教材不存在");
    }

    /** The recommended exercises of a subject (none: every subject) given in a month (yyyy-MM; none: any), newest first. */
    private static List<JsonObject> recommended(String subjectCode, String month) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : exercises().getAsJsonArray("exercises")) {
            JsonObject exercise = e.getAsJsonObject();
            if ((subjectCode.isEmpty() || subjectCode.equals(exercise.get("subjectCode").getAsString()))
                    && exercise.get("createTime").getAsString().startsWith(month)) {
                matching.add(exercise);
            }
        }
        matching.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return matching;
    }

    private static JsonObject catalogItem(String code, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("name", name);
        return item;
    }

    private static JsonObject exercises() {
        return BackendServer.readData("paper/exercises.json").getAsJsonObject();
    }

    private PaperRoutes() {
    }
}
