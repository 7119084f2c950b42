// Part of the stand-in backend (see BackendServer): the calls of the newclass part (com.iflytek.newclass.*).
// - Smart marking of English essays (module_smart_marking ReportService, .../intelligentCompositionService/...):
//   the photo of the essay goes to the file server (/v2/files/upload), its text is "recognised" (the text written
//   on each student's sheet is in data/newclass/essays.json: this stand-in reads no pictures; it answers it with
//   each paragraph in <P>..</P>, the form the app's paragraph extractor reads), the text the student
//   corrected is marked by the rules of essays.json (good words, mistakes, length, paragraphs), the report the
//   student submits is stored and then answered by viewStuReport and counted in getClassIcReport.
// - The two calls only the newclass upload / personal-manual classes make: stuapp/getServiceTime (this server's
//   clock) and homeworkReportService/getStuIndividLearnReport (computed from data/newclass/personal_manual.json).
// These clients read the icola envelope {"code":200,"info":..., "result":...} (hwCommon BaseResponse: code 200 is
// success), not BackendServer's errorCode envelope: each answer here is written whole (bytes).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NewclassRoutes {

    static final int OK = 200;
    /** Nothing to answer yet (the recognition or marking was not asked for): the app asks again a bit later. */
    static final int NOT_READY = 2001;
    static final int NOT_YOURS = 2002;
    static final int NO_REPORT = 2003;
    static final int BAD_REQUEST = 2004;

    private static final Gson GSON = new Gson();
    private static final String SMART = "/homework_middle_service/intelligentCompositionService/";

    /** Files stored by /v2/files/upload, by the URL that it answered. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** Smart-marking state of each student homework (by stuHwId). */
    private static final Map<String, Essay> ESSAYS = new ConcurrentHashMap<>();

    static final class Essay {
        String pictureUrl;
        String textToMark;
        int practiceTimes;
        JsonObject savedReport;
        double savedScore;
        int costTime;
    }

    /** One icola route: computes the "result" (or null for an answer with the envelope only). */
    interface IcolaRoute {
        Object handle(BackendServer.Request request) throws BackendServer.Failure;
    }

    static void register() {
        // The file server (cy_storage): multipart fields appKey, filePath, expires, token and the file "file".
        // Answers the file's URL as its own JSON text (the client reads the body as a String); a picture is then
        // served at that URL (FoundationRoutes' picture host).
        BackendServer.route("/v2/files/upload", request -> {
            Map<String, byte[]> parts = multipart(request);
            byte[] file = parts.get("file");
            String filePath = parts.containsKey("filePath") ? new String(parts.get("filePath"), StandardCharsets.UTF_8) : null;
            JsonObject answer = new JsonObject();
            if (file == null || file.length == 0 || filePath == null || filePath.isEmpty()) {
                answer.addProperty("code", BAD_REQUEST);
                answer.addProperty("info", "没有收到文件");
            } else {
                String url = "https://file-server.example/" + filePath;
                FILES.put(url, file);
                FoundationRoutes.keepPicture("/" + filePath, file);
                answer.addProperty("code", 0);
                answer.addProperty("url", url);
                answer.addProperty("size", file.length);
                // what the upload workers read (UploadWorker.FileServerInfo of icola and of newclass)
                answer.addProperty("contextId", java.util.UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
                answer.addProperty("filename", filePath.substring(filePath.lastIndexOf('/') + 1));
                answer.addProperty("length", file.length);
                answer.addProperty("status", 1);
            }
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        });

        // requestTextOrReport: asks for work to be done; requstType 0 = recognise the uploaded photo (urlString),
        // 1 = mark the text (text), 2 = the report is about to be saved (report).
        icola(SMART + "requestTextOrReport", request -> {
            Data.Account account = request.account();
            String stuHwId = request.require("stuHwId");
            student(account, stuHwId);
            Essay essay = ESSAYS.computeIfAbsent(stuHwId, k -> new Essay());
            switch (type(request)) {
                case 0: {
                    String url = request.require("urlString");
                    if (!FILES.containsKey(url)) {
                        throw new BackendServer.Failure(BAD_REQUEST, "图片不存在，请重新上传");
                    }
                    essay.pictureUrl = url;
                    return null;
                }
                case 1:
                    essay.textToMark = request.require("text");
                    return null;
                default:
                    report(request, stuHwId);
                    return null;
            }
        });

        // getTextOrReport: the answer to the work asked for, in the form the caller reads
        // (0: {shwId, text}; 1: the marking, a SmartResultModel; with a report: saves it, envelope only).
        icola(SMART + "getTextOrReport", request -> {
            Data.Account account = request.account();
            String stuHwId = request.require("stuHwId");
            JsonObject student = student(account, stuHwId);
            Essay essay = ESSAYS.computeIfAbsent(stuHwId, k -> new Essay());
            String report = request.param("report");
            if (report != null && !report.isEmpty()) {
                JsonObject model = report(request, stuHwId);
                synchronized (essay) {
                    essay.savedReport = model;
                    essay.savedScore = score(model);
                    essay.costTime = parseInt(request.param("costTime"));
                }
                return null;
            }
            if (type(request) == 0) {
                String url = request.param("urlString");
                if (essay.pictureUrl == null || !essay.pictureUrl.equals(url)) {
                    throw new BackendServer.Failure(NOT_READY, "正在识别中");
                }
                JsonObject result = new JsonObject();
                result.addProperty("shwId", stuHwId);
                // the recognised text comes with each paragraph wrapped in <P>..</P>
                StringBuilder text = new StringBuilder();
                for (String paragraph : student.get("paperText").getAsString().split("\n")) {
                    text.append("<P>").append(paragraph).append("</P>");
                }
                result.addProperty("text", text.toString());
                return result;
            }
            String text = request.param("text");
            if (essay.textToMark == null || !essay.textToMark.equals(text)) {
                throw new BackendServer.Failure(NOT_READY, "正在批改中");
            }
            synchronized (essay) {
                essay.practiceTimes++;
                return mark(stuHwId, text, essay.pictureUrl, essay.practiceTimes);
            }
        });

        // viewStuReport: the report that the student saved, with its score.
        icola(SMART + "viewStuReport", request -> {
            Data.Account account = request.account();
            String stuHwId = request.require("stuHomeworkId");
            Essay essay = kept(stuHwId, student(account, stuHwId));
            if (essay == null || essay.savedReport == null) {
                throw new BackendServer.Failure(NO_REPORT, "报告还没有生成");
            }
            JsonObject result = new JsonObject();
            result.addProperty("shwId", stuHwId);
            result.addProperty("hwId", homeworkOf(stuHwId).get("hwId").getAsString());
            result.addProperty("stuScore", essay.savedScore);
            result.addProperty("statusClassModelEssay", 0);
            result.addProperty("practiceTimes", essay.practiceTimes);
            result.add("reportDetails", essay.savedReport);
            return result;
        });

        // getClassIcReport: the class's scores of one homework (classmates of the data file and the saved reports).
        icola(SMART + "getClassIcReport", request -> {
            request.account();
            String classId = request.require("classId");
            String hwId = request.require("hwId");
            JsonObject hw = homework(hwId);
            if (!hw.get("classId").getAsString().equals(classId)) {
                throw new BackendServer.Failure(NOT_YOURS, "班级没有这份作业");
            }
            List<double[]> scores = new ArrayList<>();
            for (JsonElement e : hw.getAsJsonArray("classmates")) {
                JsonObject mate = e.getAsJsonObject();
                scores.add(new double[] {mate.get("score").getAsDouble(), mate.get("costTime").getAsInt()});
            }
            for (Map.Entry<String, JsonElement> e : hw.getAsJsonObject("students").entrySet()) {
                Essay essay = kept(e.getValue().getAsJsonObject().get("stuHwId").getAsString(), e.getValue().getAsJsonObject());
                if (essay != null && essay.savedReport != null) {
                    scores.add(new double[] {essay.savedScore, essay.costTime});
                }
            }
            int full = hw.get("fullScore").getAsInt();
            double sum = 0;
            double time = 0;
            double max = 0;
            double min = scores.isEmpty() ? 0 : Double.MAX_VALUE;
            int[] parts = new int[5];
            for (double[] s : scores) {
                sum += s[0];
                time += s[1];
                max = Math.max(max, s[0]);
                min = Math.min(min, s[0]);
                // five equal bands of the full score; the full score itself counts in the top band
                parts[Math.min(4, (int) (s[0] * 5 / full))]++;
            }
            JsonObject result = new JsonObject();
            result.addProperty("avgScore", scores.isEmpty() ? 0 : (float) (sum / scores.size()));
            result.addProperty("avgTime", scores.isEmpty() ? 0 : (int) Math.round(time / scores.size()));
            result.addProperty("fullScore", full);
            result.addProperty("maxScore", max);
            result.addProperty("minScore", (int) Math.round(min));
            for (int i = 0; i < 5; i++) {
                result.addProperty("scorePart" + (i + 1), parts[i]);
            }
            return result;
        });

        // getServiceTime: this server's clock (the upload plugin compares it with the homework's end time).
        icola("/homework_middle_service/stuapp/getServiceTime", request -> {
            request.account();
            JsonObject result = new JsonObject();
            result.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            return result;
        });

        // getStuIndividLearnReport: the report of a personal-manual homework, computed from its topics (the key,
        // the student's answer) and the mastery before it (anchorMastery) of personal_manual.json.
        icola("/homework_middle_service/homeworkReportService/getStuIndividLearnReport", request -> {
            Data.Account account = request.account();
            String stuHwId = request.require("stuHwId");
            JsonObject hw = null;
            for (JsonElement e : BackendServer.readData("newclass/personal_manual.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("stuHwId").getAsString().equals(stuHwId)) {
                    hw = e.getAsJsonObject();
                }
            }
            if (hw == null) {
                throw new BackendServer.Failure(NO_REPORT, "报告还没有生成");
            }
            if (!hw.get("student").getAsString().equalsIgnoreCase(account.loginName)) {
                throw new BackendServer.Failure(NOT_YOURS, "不是你的作业");
            }
            return personalManual(hw);
        });
    }

    /** Registers a route that answers in the icola envelope; a Failure becomes {"code":..,"info":..}. */
    static void icola(String path, IcolaRoute route) {
        BackendServer.route(path, request -> {
            JsonObject answer = new JsonObject();
            try {
                Object result = route.handle(request);
                answer.addProperty("code", OK);
                answer.addProperty("info", "操作成功");
                if (result != null) {
                    answer.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
                }
            } catch (BackendServer.Failure f) {
                answer.addProperty("code", f.code);
                answer.addProperty("info", f.getMessage());
            }
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    /**
     * The essay kept for a student homework, or null. One that the data marks handed in ("handedIn": its costTime)
     * starts with the marking of the sheet's text as its saved report, as if the student had submitted it.
     */
    private static Essay kept(String stuHwId, JsonObject student) throws BackendServer.Failure {
        Essay essay = ESSAYS.get(stuHwId);
        if (essay == null && student.has("handedIn")) {
            Essay handedIn = new Essay();
            handedIn.practiceTimes = 1;
            handedIn.savedReport = mark(stuHwId, student.get("paperText").getAsString(), null, 1);
            handedIn.savedScore = score(handedIn.savedReport);
            handedIn.costTime = student.getAsJsonObject("handedIn").get("costTime").getAsInt();
            essay = ESSAYS.computeIfAbsent(stuHwId, k -> handedIn);
        }
        return essay;
    }

    /** The report that the app sends (the marking it was given, as JSON): it must be of this student homework. */
    private static JsonObject report(BackendServer.Request request, String stuHwId) throws BackendServer.Failure {
        JsonObject model;
        try {
            model = JsonParser.parseString(request.require("report")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BackendServer.Failure(BAD_REQUEST, "报告格式不对");
        }
        if (!model.has("shwId") || !stuHwId.equals(model.get("shwId").getAsString())) {
            throw new BackendServer.Failure(BAD_REQUEST, "报告不属于这份作业");
        }
        return model;
    }

    /** The score of a report: the sum of its four marks (each 0..15, so 60 in all). */
    static double score(JsonObject model) {
        double sum = 0;
        if (model.has("remarkResultList")) {
            for (JsonElement e : model.getAsJsonArray("remarkResultList")) {
                sum += e.getAsJsonObject().get("value").getAsInt();
            }
        }
        return sum;
    }

    /**
     * Marks an essay: one display line per paragraph (positions count in the whole text, paragraphs joined by a
     * line break), the rules' good words ("Good") and mistakes ("Error"), over-long sentences ("Warn"), and four
     * marks of 0..15: vocabulary (different words, good words), grammar (15 less 3 a mistake), structure
     * (paragraphs) and content (words against the homework's minimum).
     */
    static JsonObject mark(String stuHwId, String text, String pictureUrl, int practiceTimes) throws BackendServer.Failure {
        JsonObject hw = homeworkOf(stuHwId);
        JsonObject rules = BackendServer.readData("newclass/essays.json").getAsJsonObject().getAsJsonObject("rules");
        String[] paragraphs = text.replace("\r", "").split("\n");
        JsonArray lines = new JsonArray();
        int offset = 0;
        int goodCount = 0;
        int errorCount = 0;
        int paragraphCount = 0;
        java.util.Set<String> words = new java.util.HashSet<>();
        int wordCount = 0;
        for (String paragraph : paragraphs) {
            if (paragraph.trim().isEmpty()) {
                offset += paragraph.length() + 1;
                continue;
            }
            JsonObject line = new JsonObject();
            JsonArray results = new JsonArray();
            for (JsonElement e : rules.getAsJsonArray("good")) {
                goodCount += find(paragraph, offset, e.getAsJsonObject(), "Good", results);
            }
            for (JsonElement e : rules.getAsJsonArray("errors")) {
                errorCount += find(paragraph, offset, e.getAsJsonObject(), "Error", results);
            }
            Matcher sentence = Pattern.compile("[^.!?]+[.!?]?").matcher(paragraph);
            while (sentence.find()) {
                String s = sentence.group();
                int n = s.trim().isEmpty() ? 0 : s.trim().split("\\s+").length;
                if (n > rules.get("longSentenceWords").getAsInt()) {
                    results.add(lineResult("句子过长，可以拆成两句", "Warn", s.trim(), paragraph.indexOf(s.trim(), sentence.start()), offset, s.trim().length()));
                }
            }
            Matcher word = Pattern.compile("[A-Za-z']+").matcher(paragraph);
            while (word.find()) {
                words.add(word.group().toLowerCase());
                wordCount++;
            }
            paragraphCount++;
            line.addProperty("lineName", "第" + (lines.size() + 1) + "段");
            line.addProperty("lineStr", paragraph);
            line.addProperty("paraType", "1");
            line.addProperty("startCharPos", String.valueOf(offset));
            line.add("lineResult", results);
            lines.add(line);
            offset += paragraph.length() + 1;
        }
        int minWords = hw.get("minWords").getAsInt();
        int[] values = {
                Math.min(15, words.size() / 4 + goodCount),
                Math.max(0, 15 - 3 * errorCount),
                Math.min(15, paragraphCount * 4),
                Math.min(15, 15 * wordCount / Math.max(1, minWords))
        };
        String[] types = {"wordFea", "sentFea", "paperFea", "contentFea"};
        JsonArray remarks = new JsonArray();
        StringBuilder comments = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            String band = band(rules, values[i]);
            JsonObject remark = new JsonObject();
            remark.addProperty("type", types[i]);
            remark.addProperty("value", values[i]);
            remark.addProperty("comments", rules.getAsJsonObject("comments").get(types[i]).getAsString() + band);
            remarks.add(remark);
            comments.append(comments.length() == 0 ? "" : "，").append(remark.get("comments").getAsString());
        }
        comments.append("。共").append(wordCount).append("词，优秀表达").append(goodCount).append("处，错误")
                .append(errorCount).append("处。");
        JsonObject model = new JsonObject();
        model.addProperty("urlString", pictureUrl);
        model.addProperty("shwId", stuHwId);
        model.addProperty("recTxt", text);
        model.addProperty("personalizedComments", comments.toString());
        model.addProperty("statusClassModelEssay", 0);
        model.addProperty("practiceTimes", practiceTimes);
        model.add("remarkResultList", remarks);
        model.add("displayResultList", lines);
        return model;
    }

    /** Finds a rule's word (whole words) in a paragraph and adds a line result for each place. */
    private static int find(String paragraph, int offset, JsonObject rule, String level, JsonArray into) {
        String w = rule.get("word").getAsString();
        boolean caseSensitive = rule.has("caseSensitive") && rule.get("caseSensitive").getAsBoolean();
        Matcher m = Pattern.compile("\\b" + Pattern.quote(w) + "\\b", caseSensitive ? 0 : Pattern.CASE_INSENSITIVE)
                .matcher(paragraph);
        int found = 0;
        while (m.find()) {
            into.add(lineResult(rule.get("comment").getAsString(), level, m.group(), m.start(), offset, m.group().length()));
            found++;
        }
        return found;
    }

    private static JsonObject lineResult(String comment, String level, String token, int start, int offset, int length) {
        JsonObject r = new JsonObject();
        r.addProperty("comment", comment);
        r.addProperty("cur_pos", start);
        r.addProperty("level", level);
        r.addProperty("obj3_content", token);
        r.addProperty("str", comment);
        r.addProperty("token_word", token);
        // the remark's kind, as the report tells them (优秀表达, and 错误表达 for the levels it counts as bad)
        r.addProperty("type", "Good".equals(level) ? "优秀表达" : "错误表达");
        JsonObject position = new JsonObject();
        position.addProperty("startPos", String.valueOf(offset + start));
        position.addProperty("endPos", String.valueOf(offset + start + length));
        JsonArray positions = new JsonArray();
        positions.add(position);
        r.add("position", positions);
        return r;
    }

    private static String band(JsonObject rules, int value) {
        for (JsonElement e : rules.getAsJsonArray("bands")) {
            if (value < e.getAsJsonObject().get("below").getAsInt()) {
                return e.getAsJsonObject().get("text").getAsString();
            }
        }
        return "";
    }

    private static JsonObject personalManual(JsonObject hw) {
        JsonArray topics = new JsonArray();
        Map<String, int[]> knowledge = new LinkedHashMap<>();
        double got = 0;
        double total = 0;
        for (JsonElement e : hw.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            String answer = t.get("answer").getAsString();
            boolean answered = !answer.trim().isEmpty();
            boolean right = answered && answer.trim().equalsIgnoreCase(t.get("key").getAsString().trim());
            double score = t.get("totalScore").getAsDouble();
            got += right ? score : 0;
            total += score;
            int[] k = knowledge.computeIfAbsent(t.get("knowledge").getAsString(), x -> new int[2]);
            k[0] += right ? 1 : 0;
            k[1]++;
            JsonObject topic = new JsonObject();
            topic.addProperty("id", t.get("id").getAsString());
            topic.addProperty("sort", t.get("sort").getAsInt());
            topic.addProperty("sortName", t.get("sortName").getAsString());
            topic.addProperty("stuScore", right ? score : 0);
            topic.addProperty("totalScore", score);
            // 1 right, 2 wrong, 0 not answered
            topic.addProperty("resultType", right ? 1 : answered ? 2 : 0);
            topic.addProperty("corrected", answered);
            topic.addProperty("feedbackStatus", t.get("feedbackStatus").getAsInt());
            JsonArray options = new JsonArray();
            JsonObject option = new JsonObject();
            option.addProperty("answerFlag", right ? 1 : 0);
            options.add(option);
            topic.add("optionList", options);
            topics.add(topic);
        }
        JsonArray knowledgeList = new JsonArray();
        JsonObject anchor = hw.getAsJsonObject("anchorMastery");
        for (Map.Entry<String, int[]> e : knowledge.entrySet()) {
            double exam = (double) e.getValue()[0] / e.getValue()[1];
            double before = anchor.has(e.getKey()) ? anchor.get(e.getKey()).getAsDouble() : 0;
            JsonObject k = new JsonObject();
            k.addProperty("knowledgeName", e.getKey());
            k.addProperty("anchorMastryRate", before);
            k.addProperty("examMastryRate", exam);
            k.addProperty("masteryImprove", exam > before);
            k.addProperty("mastryFloatRate", Math.abs(exam - before));
            knowledgeList.add(k);
        }
        JsonObject result = new JsonObject();
        result.addProperty("hwTitle", hw.get("hwTitle").getAsString());
        result.addProperty("correctUserName", hw.get("correctUserName").getAsString());
        result.addProperty("scoreRate", total == 0 ? 0 : got / total);
        result.addProperty("totalCount", topics.size());
        result.addProperty("costTime", hw.get("costTime").getAsInt());
        result.add("answerTopicList", topics);
        result.add("knowledgeList", knowledgeList);
        return result;
    }

    /** The signed-in student's record of this student homework (essays.json), or a Failure if it is not theirs. */
    static JsonObject student(Data.Account account, String stuHwId) throws BackendServer.Failure {
        JsonObject hw = homeworkOf(stuHwId);
        JsonObject students = hw.getAsJsonObject("students");
        for (Map.Entry<String, JsonElement> e : students.entrySet()) {
            if (e.getValue().getAsJsonObject().get("stuHwId").getAsString().equals(stuHwId)) {
                if (!e.getKey().equalsIgnoreCase(account.loginName)) {
                    throw new BackendServer.Failure(NOT_YOURS, "不是你的作业");
                }
                return e.getValue().getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(NOT_YOURS, "不是你的作业");
    }

    static JsonObject homeworkOf(String stuHwId) throws BackendServer.Failure {
        for (JsonElement e : BackendServer.readData("newclass/essays.json").getAsJsonObject().getAsJsonArray("homeworks")) {
            for (Map.Entry<String, JsonElement> s : e.getAsJsonObject().getAsJsonObject("students").entrySet()) {
                if (s.getValue().getAsJsonObject().get("stuHwId").getAsString().equals(stuHwId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.Failure(NO_REPORT, "作业不存在");
    }

    private static JsonObject homework(String hwId) throws BackendServer.Failure {
        for (JsonElement e : BackendServer.readData("newclass/essays.json").getAsJsonObject().getAsJsonArray("homeworks")) {
            if (e.getAsJsonObject().get("hwId").getAsString().equals(hwId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(NO_REPORT, "作业不存在");
    }

    private static int type(BackendServer.Request request) {
        return parseInt(request.param("requstType"));
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** For tests: the file stored by /v2/files/upload under the URL that it answered (null if none). */
    public static byte[] uploadedFile(String url) {
        return FILES.get(url);
    }

    /** The fields and files of a multipart/form-data body, by field name. */
    static Map<String, byte[]> multipart(BackendServer.Request request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(request.headers.get("content-type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2; // after the boundary's line break
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    int from = headerEnd + 4;
                    int to = next - 2; // the line break before the next boundary
                    byte[] content = new byte[Math.max(0, to - from)];
                    System.arraycopy(body, from, content, 0, content.length);
                    parts.put(name.group(1), content);
                }
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private NewclassRoutes() {
    }
}
