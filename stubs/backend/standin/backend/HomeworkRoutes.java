// Part of the stand-in backend (see BackendServer): the homework part's calls (the homework middle service that
// app_student / icola call through Retrofit, and the file server that homework photos go to). These clients read
// another envelope than the framework's: {"code": 200, "info", "result"} (newclass.hwCommon BaseResponse; any other
// code is an error). The file server that homework photos go to (/v2/files/upload) is NewclassRoutes' (both parts'
// upload workers call it). Homework, subjects and the class's scores are in data/homework/homeworks.json; what a
// student submits is kept here and read back by the list, the homework detail and the report.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeworkRoutes {

    /** The homework clients' success code (BaseResponse.isOK) and their "token expired" code (UserTokenInterceptor). */
    static final int OK = 200;
    static final int TOKEN_EXPIRED = 3001;

    private static final String SERVICE = "/homework_middle_service/";

    /** Submissions by student homework id: the stuSubmitModel / stuMainQuesList that the app sent, and the score. */
    private static final Map<String, JsonObject> SUBMISSIONS = new ConcurrentHashMap<>();
    /** Corrections of wrong questions handed in, by wrong question id. */
    private static final Map<String, List<JsonObject>> CORRECTIONS = new ConcurrentHashMap<>();

    static void register() {
        // main/getAuthority: which homework centres (new / old) the student may use.
        icola(SERVICE + "main/getAuthority", request -> {
            Data.Account account = account(request);
            JsonObject authority = data().getAsJsonObject("authority").getAsJsonObject(account.loginName);
            if (authority == null) {
                authority = new JsonObject();
                authority.addProperty("newHomeworkCenter", false);
                authority.addProperty("oldHomeworkCenter", true);
            }
            return authority;
        });

        // stuapp/getHomeworkSubject: the subjects of the student's homework, in the order of the subject list.
        icola(SERVICE + "stuapp/getHomeworkSubject", request -> {
            Data.Account account = account(request);
            JsonArray result = new JsonArray();
            for (JsonElement subject : data().getAsJsonArray("subjects")) {
                String code = subject.getAsJsonObject().get("code").getAsString();
                for (JsonObject hw : homeworks(account)) {
                    if (code.equals(hw.get("subjectCode").getAsString())) {
                        result.add(subject.deepCopy());
                        break;
                    }
                }
            }
            return result;
        });

        // stuapp/getStudentHomeWorkList: one page of the student's homework of one completion status (0 to do,
        // 1 done) and subject ("-1" all), newest first, older than the createTime cursor; totalCount counts them all.
        icola(SERVICE + "stuapp/getStudentHomeWorkList", request -> {
            Data.Account account = account(request);
            String subject = request.param("subjectCode");
            int status = Integer.parseInt(request.require("completeStatus"));
            int pageSize = Integer.parseInt(request.require("pageSize"));
            long cursor = Long.parseLong(request.require("createTime"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject hw : homeworks(account)) {
                boolean sameSubject = subject == null || subject.isEmpty() || "-1".equals(subject)
                        || subject.equals(hw.get("subjectCode").getAsString());
                if (sameSubject && (isDone(hw) ? 1 : 0) == status) {
                    matching.add(hw);
                }
            }
            matching.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject hw : matching) {
                if (hw.get("createTime").getAsLong() < cursor && list.size() < pageSize) {
                    list.add(listItem(hw));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", matching.size());
            result.add("list", list);
            return result;
        });

        // stuapp/getHomeworkDetail: the homework's questions (a custom homework: mainList with the student's answers
        // once submitted; a speech homework: its words and articles).
        icola(SERVICE + "stuapp/getHomeworkDetail", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, request.param("stuHwId"), request.param("homeWorkId"));
            JsonObject result = new JsonObject();
            for (String field : new String[] {"hwId", "stuHwId", "hwTitle", "hwType", "hwTip", "wordModelList",
                    "articleModelList"}) {
                if (hw.has(field)) {
                    result.add(field, hw.get(field).deepCopy());
                }
            }
            result.addProperty("finishTime", hw.get("endTime").getAsLong());
            result.addProperty("currentTime", System.currentTimeMillis());
            result.addProperty("overDue", isOverdue(hw));
            if (hw.has("mainList")) {
                JsonObject answers = answersOf(hw);
                JsonArray mainList = hw.getAsJsonArray("mainList").deepCopy();
                for (JsonElement main : mainList) {
                    JsonObject question = main.getAsJsonObject();
                    question.addProperty("questionId", question.get("id").getAsString());
                    question.addProperty("quesCount", question.getAsJsonArray("optionList").size());
                    for (JsonElement o : question.getAsJsonArray("optionList")) {
                        JsonObject option = o.getAsJsonObject();
                        JsonElement given = answers.get(option.get("id").getAsString());
                        if (given != null && given.isJsonPrimitive()) {
                            option.add("stuAnswer", given);
                        } else if (given != null) {
                            option.add("answerResList", given);
                        }
                        option.add("answerResList", option.has("answerResList") ? option.get("answerResList")
                                : new JsonArray());
                    }
                }
                result.add("mainList", mainList);
                result.add("quesResList", new JsonArray());
            }
            return result;
        });

        // stuapp/getAvgSituation: the class's average score and time of a homework, over those who handed it in.
        icola(SERVICE + "stuapp/getAvgSituation", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, request.param("stuHwId"), request.param("homeWorkId"));
            JsonArray classmates = hw.has("classmates") ? hw.getAsJsonArray("classmates") : new JsonArray();
            double scores = 0;
            long times = 0;
            for (JsonElement c : classmates) {
                scores += c.getAsJsonObject().get("score").getAsDouble();
                times += c.getAsJsonObject().get("costTime").getAsLong();
            }
            JsonObject result = new JsonObject();
            result.addProperty("submitCount", classmates.size());
            result.addProperty("avgScore", classmates.size() == 0 ? 0 : Math.round(scores / classmates.size()));
            result.addProperty("avgTime", classmates.size() == 0 ? 0 : times / classmates.size());
            return result;
        });

        // stuapp/getUploadType: where the app uploads files (2: this file server; 1 would be Aliyun OSS).
        icola(SERVICE + "stuapp/getUploadType", request -> {
            account(request);
            JsonObject result = new JsonObject();
            result.addProperty("type", 2);
            return result;
        });

        // stuapp/submitHomework (the app's url_submit_homework): a custom homework's answers. Objective options are
        // marked against the key; photo answers wait for the teacher. Answers the stored submission.
        icola(SERVICE + "stuapp/submitHomework", request -> {
            Data.Account account = account(request);
            JsonObject model = JsonParser.parseString(request.require("stuSubmitModel")).getAsJsonObject();
            JsonObject hw = homework(account, model.get("stuHwId").getAsString(), model.get("hwId").getAsString());
            if (isDone(hw)) {
                throw new BackendServer.Failure(3085, "该练习已提交，请勿重复提交");
            }
            JsonObject answers = new JsonObject();
            JsonArray questions = JsonParser.parseString(request.require("stuMainQuesList")).getAsJsonArray();
            for (JsonElement q : questions) {
                JsonElement options = q.getAsJsonObject().get("optionList");
                for (JsonElement o : options == null || options.isJsonNull() ? new JsonArray() : options.getAsJsonArray()) {
                    JsonObject option = o.getAsJsonObject();
                    JsonElement res = option.get("answerResList");
                    if (res != null && res.isJsonArray() && res.getAsJsonArray().size() > 0) {
                        answers.add(option.get("id").getAsString(), res);
                    } else if (option.has("stuAnswer") && !option.get("stuAnswer").isJsonNull()) {
                        answers.add(option.get("id").getAsString(), option.get("stuAnswer"));
                    }
                }
            }
            JsonObject submission = new JsonObject();
            submission.addProperty("costTime", model.has("costTime") ? model.get("costTime").getAsInt() : 0);
            submission.add("answers", answers);
            submission.addProperty("hwType", Integer.parseInt(request.require("hwType")));
            SUBMISSIONS.put(hw.get("stuHwId").getAsString(), submission);
            return submission;
        });

        // homeworkReportService/getStuSyncPracticeReport: the report of a submitted custom homework.
        icola(SERVICE + "homeworkReportService/getStuSyncPracticeReport", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, request.require("stuHwId"), request.param("hwId"));
            if (!isDone(hw)) {
                throw new BackendServer.Failure(3076, "练习还未提交");
            }
            return report(hw);
        });

        // wrongTopicBookService/getSubjectList: the subjects in which the student has wrong questions.
        icola(SERVICE + "wrongTopicBookService/getSubjectList", request -> {
            Data.Account account = account(request);
            JsonArray result = new JsonArray();
            for (JsonElement subject : data().getAsJsonArray("subjects")) {
                String code = subject.getAsJsonObject().get("code").getAsString();
                for (JsonObject q : wrongQuestions(account)) {
                    if (code.equals(q.get("subjectCode").getAsString())) {
                        result.add(subject.deepCopy());
                        break;
                    }
                }
            }
            return result;
        });

        // wrongTopicBookService/getSelectConditions: the filter conditions of the wrong-question book in this subject:
        // "全部" (all) first, then the causes a student may pick (the correction screen lists those after the first).
        icola(SERVICE + "wrongTopicBookService/getSelectConditions", request -> {
            account(request);
            JsonArray causes = wrongBook().getAsJsonObject("causes").getAsJsonArray(request.require("subjectCode"));
            if (causes == null) {
                throw new BackendServer.Failure(3090, "该学科没有错因");
            }
            JsonArray conditions = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("key", "");
            all.addProperty("value", "全部");
            conditions.add(all);
            conditions.addAll(causes.deepCopy());
            JsonObject map = new JsonObject();
            map.add("errorCauseList", conditions);
            JsonObject result = new JsonObject();
            result.add("errorCauseMap", map);
            return result;
        });

        // wrongTopicBookService/getReviseRecord: the corrections of a wrong question, newest first, and the causes
        // of the newest.
        icola(SERVICE + "wrongTopicBookService/getReviseRecord", request -> {
            JsonObject question = wrongQuestion(account(request), request.require("errorquestionid"));
            JsonArray records = new JsonArray();
            List<JsonObject> all = records(question);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject record = all.get(i).deepCopy();
                record.remove("causes");
                records.add(record);
            }
            JsonArray causes = new JsonArray();
            if (!all.isEmpty()) {
                JsonArray subjectCauses = wrongBook().getAsJsonObject("causes")
                        .getAsJsonArray(question.get("subjectCode").getAsString());
                for (JsonElement key : all.get(all.size() - 1).getAsJsonArray("causes")) {
                    for (JsonElement cause : subjectCauses) {
                        if (key.getAsString().equals(cause.getAsJsonObject().get("key").getAsString())) {
                            causes.add(cause.deepCopy());
                        }
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("errorCauseList", causes);
            result.add("eqRevisedRecords", records);
            return result;
        });

        // wrongTopicBookService/reviseWrongTopic: a correction (causes as comma-separated keys of the subject's causes,
        // text and/or the uploaded pictures as a JSON list); kept and then listed by getReviseRecord.
        icola(SERVICE + "wrongTopicBookService/reviseWrongTopic", request -> {
            JsonObject question = wrongQuestion(account(request), request.require("errorquestionid"));
            JsonArray subjectCauses = wrongBook().getAsJsonObject("causes")
                    .getAsJsonArray(question.get("subjectCode").getAsString());
            JsonArray keys = new JsonArray();
            for (String key : request.require("errorCause").split(",")) {
                boolean known = false;
                for (JsonElement cause : subjectCauses) {
                    known |= key.equals(cause.getAsJsonObject().get("key").getAsString());
                }
                if (!known) {
                    throw new BackendServer.Failure(3091, "错因不存在: " + key);
                }
                keys.add(key);
            }
            String text = request.param("textcontent");
            String images = request.param("imgcontent");
            boolean noImages = images == null || images.isEmpty() || JsonParser.parseString(images).getAsJsonArray().size() == 0;
            if ((text == null || text.isEmpty()) && noImages) {
                throw new BackendServer.Failure(3092, "请输入订正内容");
            }
            JsonObject record = new JsonObject();
            record.addProperty("text_content", text == null ? "" : text);
            record.addProperty("create_time", System.currentTimeMillis());
            record.addProperty("img_content", noImages ? "" : images);
            record.add("causes", keys);
            CORRECTIONS.computeIfAbsent(question.get("errorQuestionId").getAsString(),
                    k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(record);
            return null;
        });

        // stuapp/saveLog: the app's error log; kept nowhere.
        icola(SERVICE + "stuapp/saveLog", request -> new JsonObject());
    }

    /** For tests: the submission stored for a student homework (null if none). */
    public static JsonObject submission(String stuHwId) {
        return SUBMISSIONS.get(stuHwId);
    }

    /** For tests: the corrections handed in for a wrong question (oldest first). */
    public static List<JsonObject> corrections(String errorQuestionId) {
        return new ArrayList<>(CORRECTIONS.getOrDefault(errorQuestionId, new ArrayList<>()));
    }

    /** For tests: forgets what the app submitted. */
    public static void reset() {
        SUBMISSIONS.clear();
        CORRECTIONS.clear();
    }

    private static JsonObject report(JsonObject hw) {
        JsonObject answers = answersOf(hw);
        double full = 0;
        double mine = 0;
        boolean waitsForTeacher = false;
        JsonArray topics = new JsonArray();
        JsonArray optionRet = new JsonArray();
        for (JsonElement m : hw.getAsJsonArray("mainList")) {
            JsonObject question = m.getAsJsonObject().deepCopy();
            double questionScore = 0;
            for (JsonElement o : question.getAsJsonArray("optionList")) {
                JsonObject option = o.getAsJsonObject();
                double score = option.get("score").getAsDouble();
                full += score;
                JsonElement given = answers.get(option.get("id").getAsString());
                option.addProperty("totalScore", score);
                if (option.get("isObject").getAsBoolean()) {
                    boolean right = given != null && given.isJsonPrimitive() && option.has("answer")
                            && option.get("answer").getAsString().equalsIgnoreCase(given.getAsString());
                    option.addProperty("isRight", right);
                    option.addProperty("stuScore", right ? score : 0);
                    if (given != null && given.isJsonPrimitive()) {
                        option.add("stuAnswer", given);
                    }
                    questionScore += right ? score : 0;
                } else {
                    waitsForTeacher = true;
                    option.add("answerResList", given != null && given.isJsonArray() ? given : new JsonArray());
                }
                JsonObject ret = new JsonObject();
                ret.addProperty("id", option.get("id").getAsString());
                ret.addProperty("sort", option.get("sort").getAsInt());
                ret.add("isRight", option.has("isRight") ? option.get("isRight") : JsonNull.INSTANCE);
                optionRet.add(ret);
            }
            mine += questionScore;
            question.addProperty("stuScore", questionScore);
            topics.add(question);
        }
        double max = mine;
        double sum = mine;
        int count = 1;
        long timeSum = costTime(hw);
        JsonArray classmates = hw.has("classmates") ? hw.getAsJsonArray("classmates") : new JsonArray();
        for (JsonElement c : classmates) {
            double score = c.getAsJsonObject().get("score").getAsDouble();
            max = Math.max(max, score);
            sum += score;
            timeSum += c.getAsJsonObject().get("costTime").getAsLong();
            count++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("hwId", hw.get("hwId").getAsString());
        result.addProperty("stuHwId", hw.get("stuHwId").getAsString());
        result.addProperty("hwTitle", hw.get("hwTitle").getAsString());
        result.addProperty("hwType", hw.get("hwType").getAsInt());
        result.addProperty("fullScore", full);
        result.addProperty("studentScore", mine);
        result.addProperty("avgScore", Math.round(sum / count * 10) / 10.0);
        result.addProperty("maxScore", max);
        result.addProperty("minScore", Math.min(mine, minOf(classmates, mine)));
        result.addProperty("costTime", costTime(hw));
        result.addProperty("avgTime", timeSum / count);
        result.addProperty("correctStatus", waitsForTeacher ? 0 : 1);
        result.addProperty("correctUserName", waitsForTeacher ? "" : "系统批改");
        result.addProperty("isSubObj", waitsForTeacher ? 1 : 0);
        result.add("answerTopicList", topics);
        result.add("optionRetList", optionRet);
        return result;
    }

    private static double minOf(JsonArray classmates, double start) {
        double min = start;
        for (JsonElement c : classmates) {
            min = Math.min(min, c.getAsJsonObject().get("score").getAsDouble());
        }
        return min;
    }

    private static long costTime(JsonObject hw) {
        JsonObject submission = SUBMISSIONS.get(hw.get("stuHwId").getAsString());
        if (submission != null) {
            return submission.get("costTime").getAsLong();
        }
        return hw.has("done") ? hw.getAsJsonObject("done").get("costTime").getAsLong() : 0;
    }

    private static JsonObject listItem(JsonObject hw) {
        JsonObject item = new JsonObject();
        for (String field : new String[] {"hwId", "stuHwId", "hwTitle", "hwType", "subjectCode", "classId",
                "createTime", "beginTime", "endTime"}) {
            item.add(field, hw.get(field).deepCopy());
        }
        item.addProperty("subjectName", subjectName(hw.get("subjectCode").getAsString()));
        boolean done = isDone(hw);
        boolean overdue = isOverdue(hw);
        item.addProperty("overDue", overdue);
        item.addProperty("canOperation", true);
        item.addProperty("isAllowMakeup", 0);
        item.addProperty("SubmitStatus", done ? 1 : 0);
        JsonObject state = new JsonObject();
        state.addProperty("stateCode", done ? 5 : overdue ? 4 : 3);
        state.addProperty("stateName", done ? "查看报告" : overdue ? "已过期" : "去完成");
        item.add("homeWorkState", state);
        JsonObject type = new JsonObject();
        type.addProperty("typeCode", hw.get("hwType").getAsInt());
        type.addProperty("typeName", hw.get("hwType").getAsInt() == 6 ? "英语听说" : "自定义练习");
        item.add("homeWorkTypeDTO", type);
        if (done && hw.has("mainList")) {
            item.addProperty("stuScore", report(hw).get("studentScore").getAsDouble());
        }
        return item;
    }

    private static String subjectName(String code) {
        for (JsonElement s : data().getAsJsonArray("subjects")) {
            if (code.equals(s.getAsJsonObject().get("code").getAsString())) {
                return s.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private static boolean isDone(JsonObject hw) {
        return hw.has("done") || SUBMISSIONS.containsKey(hw.get("stuHwId").getAsString());
    }

    private static boolean isOverdue(JsonObject hw) {
        return !isDone(hw) && hw.get("endTime").getAsLong() < System.currentTimeMillis();
    }

    /** The student's answers by option id: a choice's letter, or the list of a photo answer's files. */
    private static JsonObject answersOf(JsonObject hw) {
        JsonObject submission = SUBMISSIONS.get(hw.get("stuHwId").getAsString());
        if (submission != null) {
            return submission.getAsJsonObject("answers");
        }
        return hw.has("done") ? hw.getAsJsonObject("done").getAsJsonObject("answers") : new JsonObject();
    }

    private static JsonObject wrongBook() {
        return BackendServer.readData("homework/wrongbook.json").getAsJsonObject();
    }

    private static List<JsonObject> wrongQuestions(Data.Account account) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : wrongBook().getAsJsonArray("questions")) {
            if (account.loginName.equals(e.getAsJsonObject().get("student").getAsString())) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    private static JsonObject wrongQuestion(Data.Account account, String id) throws BackendServer.Failure {
        for (JsonObject q : wrongQuestions(account)) {
            if (id.equals(q.get("errorQuestionId").getAsString())) {
                return q;
            }
        }
        throw new BackendServer.Failure(3093, "错题不存在");
    }

    /** The corrections of a wrong question, oldest first: those of the data file, then those handed in here. */
    private static List<JsonObject> records(JsonObject question) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement r : question.getAsJsonArray("records")) {
            all.add(r.getAsJsonObject());
        }
        all.addAll(CORRECTIONS.getOrDefault(question.get("errorQuestionId").getAsString(), new ArrayList<>()));
        return all;
    }

    private static JsonObject data() {
        return BackendServer.readData("homework/homeworks.json").getAsJsonObject();
    }

    private static List<JsonObject> homeworks(Data.Account account) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("homeworks")) {
            if (account.loginName.equals(e.getAsJsonObject().get("student").getAsString())) {
                mine.add(e.getAsJsonObject());
            }
        }
        return mine;
    }

    private static JsonObject homework(Data.Account account, String stuHwId, String hwId) throws BackendServer.Failure {
        for (JsonObject hw : homeworks(account)) {
            if ((stuHwId != null && stuHwId.equals(hw.get("stuHwId").getAsString()))
                    || ((stuHwId == null || stuHwId.isEmpty()) && hwId != null && hwId.equals(hw.get("hwId").getAsString()))) {
                return hw;
            }
        }
        throw new BackendServer.Failure(3076, "练习不存在或已被老师撤销");
    }

    private static Data.Account account(BackendServer.Request request) throws BackendServer.Failure {
        String token = request.param("token");
        Data.Account account = token == null ? null : Data.get().accountByToken(token);
        if (account == null) {
            throw new BackendServer.Failure(TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return account;
    }

    /** Registers a route that answers in the homework clients' envelope. */
    private static void icola(String path, BackendServer.Route route) {
        BackendServer.route(path, request -> {
            JsonObject answer;
            try {
                Object result = route.handle(request);
                answer = new JsonObject();
                answer.addProperty("code", OK);
                answer.addProperty("info", "操作成功");
                answer.add("result", result instanceof JsonElement ? (JsonElement) result : JsonNull.INSTANCE);
            } catch (BackendServer.Failure f) {
                answer = error(f.code, f.getMessage());
            }
            return plain(answer);
        });
    }

    private static JsonObject error(int code, String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("info", info);
        return answer;
    }

    /** An answer sent as it is (BackendServer puts no envelope around bytes). */
    private static byte[] plain(JsonObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private HomeworkRoutes() {
    }
}
