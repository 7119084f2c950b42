// Part of the stand-in backend (see BackendServer): the homework part's calls (the homework middle service that
// app_student / icola call through Retrofit, and the file server that homework photos go to). These clients read
// another envelope than the framework's: {"code": 200, "info", "result"} (newclass.hwCommon BaseResponse; any other
// code is an error). The file server that homework photos go to (/v2/files/upload) is NewclassRoutes' (both parts'
// upload workers call it). Homework, subjects and the class's scores are in data/homework/homeworks.json; what a
// student submits is kept here and read back by the list, the homework detail and the report. The textbooks and the
// students' masteries of the study situation are in data/homework/study.json; the old homework centre's papers in
// data/homework/oldcentre.json.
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
    /** A punch-in's questions marked wrong by the student (questionId -> isMark, imageList), by student homework id. */
    private static final Map<String, Map<String, JsonObject>> MARKS = new ConcurrentHashMap<>();
    /** Corrections of wrong questions handed in, by wrong question id. */
    private static final Map<String, List<JsonObject>> CORRECTIONS = new ConcurrentHashMap<>();
    /** The old centre's answers saved (topicId -> answer text, costTime, submitTime once handed in), by student and topic package. */
    private static final Map<String, JsonObject> OLD_ANSWERS = new ConcurrentHashMap<>();
    /** The old centre's photo answers uploaded, by file id, and the address that a file id is appended to. */
    private static final Map<String, byte[]> OLD_PICTURES = new ConcurrentHashMap<>();
    private static final String OLD_PICTURE_PREFIX = "https://fileupload.learning.example/fileupload/download/file?fileId=";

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

        // main/loginOut: the student of the session signs out of the homework app (its settings' 退出登录).
        icola(SERVICE + "main/loginOut", request -> {
            account(request);
            return new JsonObject();
        });

        // main/checkUpdateInfo: the newest version of the app for the update type the app sends (as "versionCode";
        // its own version code comes as "os"), from the data's releases.
        icola(SERVICE + "main/checkUpdateInfo", request -> {
            JsonObject release = data().getAsJsonObject("releases").getAsJsonObject(request.require("versionCode"));
            if (release == null) {
                throw new BackendServer.Failure(3001, "没有该类型的版本");
            }
            return release.deepCopy();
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
                if (sameSubject && (isDone(hw) && !toRevise(hw) ? 1 : 0) == status) {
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

        // stuapp/getHomeworkDetail: the homework's questions (a custom homework: mainList, each question with its parts'
        // full marks (totalScore, which the question report shows as each part's; optionScore) and the student's
        // answers once submitted; a speech homework: its words and articles).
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
            if (hw.get("hwType").getAsInt() == 13) {
                punchDetail(hw, result);
            }
            if (hw.has("mainList")) {
                JsonObject answers = answersOf(hw);
                JsonArray mainList = hw.getAsJsonArray("mainList").deepCopy();
                // once handed in, each objective option carries its marking (as the report marks it)
                JsonObject marked = new JsonObject();
                if (isDone(hw)) {
                    for (JsonElement t : report(hw).getAsJsonArray("answerTopicList")) {
                        for (JsonElement o : t.getAsJsonObject().getAsJsonArray("optionList")) {
                            marked.add(o.getAsJsonObject().get("id").getAsString(), o);
                        }
                    }
                }
                for (JsonElement main : mainList) {
                    JsonObject question = main.getAsJsonObject();
                    question.addProperty("questionId", question.get("id").getAsString());
                    question.addProperty("quesCount", question.getAsJsonArray("optionList").size());
                    for (JsonElement o : question.getAsJsonArray("optionList")) {
                        JsonObject option = o.getAsJsonObject();
                        question.add("totalScore", option.get("score"));
                        question.add("optionScore", option.get("score"));
                        JsonObject marking = marked.getAsJsonObject(option.get("id").getAsString());
                        if (marking != null && marking.has("isRight")) {
                            for (String field : new String[] {"isRight", "stuScore", "isCorrected"}) {
                                option.add(field, marking.get(field));
                            }
                        }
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
            JsonObject done = doneOf(hw);
            if (done != null && done.has("score")) {
                result.addProperty("stuScore", done.get("score").getAsInt());
            }
            result.addProperty("submitCount", classmates.size());
            result.addProperty("avgScore", classmates.size() == 0 ? 0 : Math.round(scores / classmates.size()));
            result.addProperty("avgTime", classmates.size() == 0 ? 0 : times / classmates.size());
            return result;
        });

        // stuapp/getStuHwDetail: a handed-in speech homework's result: its score and time, the answer file the app
        // wrote (ansResourcePath, served below), each kind of word question with every word's score (60 or more counts
        // right), the words read below 60, and the words' rating (wordScoreState: 1 under 60, 2 up to 80, 3 under 90,
        // 4 from 90, by the words' mean score); each article or dialogue card with its sentences' scores and
        // recordings, rated the same way.
        icola(SERVICE + "stuapp/getStuHwDetail", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, request.param("stuHwId"), request.param("hwId"));
            JsonObject done = doneOf(hw);
            if (done == null || !done.has("answerDetail")) {
                throw new BackendServer.Failure(3076, "练习还未提交");
            }
            JsonArray wordTypes = new JsonArray();
            JsonArray wrongWords = new JsonArray();
            JsonArray articles = new JsonArray();
            int sum = 0;
            int count = 0;
            for (JsonElement d : done.getAsJsonArray("answerDetail")) {
                String type = d.getAsJsonObject().get("questionType").getAsString();
                if ("38".equals(type) || "39".equals(type)) {
                    articles.add(article(d.getAsJsonObject()));
                    continue;
                }
                if (type.compareTo("33") < 0 || type.compareTo("37") > 0) {
                    continue;
                }
                JsonArray words = new JsonArray();
                for (JsonElement a : d.getAsJsonObject().getAsJsonArray("answerList")) {
                    JsonObject answer = a.getAsJsonObject();
                    int score = answer.get("score").getAsInt();
                    JsonObject word = new JsonObject();
                    word.addProperty("content", answer.get("content").getAsString());
                    word.addProperty("stuScore", score);
                    word.addProperty("isRight", score >= 60 ? 1 : 0);
                    word.addProperty("resourcePath", answer.get("audioUrl").getAsString());
                    words.add(word);
                    if (score < 60 && "33".equals(type)) {
                        wrongWords.add(answer.get("content").getAsString());
                    }
                    sum += score;
                    count++;
                }
                JsonObject wordType = new JsonObject();
                wordType.addProperty("type", type);
                wordType.add("wordDtoList", words);
                wordTypes.add(wordType);
            }
            int mean = count == 0 ? 0 : Math.round(sum / (float) count);
            JsonObject result = new JsonObject();
            for (String field : new String[] {"hwId", "stuHwId", "classId", "subjectCode"}) {
                result.add(field, hw.get(field).deepCopy());
            }
            result.addProperty("studentId", account.loginName);
            result.addProperty("stuScore", done.get("score").getAsDouble());
            result.addProperty("costTime", done.get("costTime").getAsInt());
            result.addProperty("practiceTimes", done.get("practiceCount").getAsInt());
            result.addProperty("ansResourcePath", "https://file-server.example/homework/speech_answer.txt?stuHwId="
                    + hw.get("stuHwId").getAsString());
            result.addProperty("wordScoreState", count == 0 ? -1 : mean < 60 ? 1 : mean <= 80 ? 2 : mean < 90 ? 3 : 4);
            result.add("wrongWordList", wrongWords);
            result.add("wordTypeDto", wordTypes);
            result.add("articleDtoList", articles);
            return result;
        });

        // The answer file of a handed-in speech homework (on the file server), as the app wrote it when handing in:
        // hwId, practiceCount, costTime and answerDetail (each recording at the address it was uploaded to).
        BackendServer.route("/homework/speech_answer.txt", request -> {
            String stuHwId = request.param("stuHwId");
            for (JsonElement e : data().getAsJsonArray("homeworks")) {
                JsonObject hw = e.getAsJsonObject();
                JsonObject done = doneOf(hw);
                if (hw.get("stuHwId").getAsString().equals(stuHwId) && done != null && done.has("answerDetail")) {
                    JsonObject file = new JsonObject();
                    file.addProperty("hwId", hw.get("hwId").getAsString());
                    file.addProperty("practiceCount", done.get("practiceCount").getAsInt());
                    file.addProperty("costTime", done.get("costTime").getAsInt());
                    file.add("answerDetail", done.get("answerDetail").deepCopy());
                    return file.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            throw new BackendServer.Failure(404, "no such file");
        });

        // stuapp/getUploadType: where the app uploads files (2: this file server; 1 would be Aliyun OSS).
        icola(SERVICE + "stuapp/getUploadType", request -> {
            account(request);
            JsonObject result = new JsonObject();
            result.addProperty("type", 2);
            return result;
        });

        // stuapp/submitHomework (the app's url_submit_homework): a custom homework's answers. Objective options are
        // marked against the key; photo answers wait for the teacher. A speech homework's hand-in: see
        // speechSubmission. Answers the stored submission.
        icola(SERVICE + "stuapp/submitHomework", request -> {
            Data.Account account = account(request);
            JsonObject model = JsonParser.parseString(request.require("stuSubmitModel")).getAsJsonObject();
            JsonObject hw = homework(account, model.get("stuHwId").getAsString(), model.get("hwId").getAsString());
            if (hw.get("hwType").getAsInt() == 6) {
                if (isDone(hw)) {
                    throw new BackendServer.Failure(3085, "该练习已提交，请勿重复提交");
                }
                JsonObject submission = speechSubmission(model, request);
                SUBMISSIONS.put(hw.get("stuHwId").getAsString(), submission);
                return submission;
            }
            // a correction (reviseStatus 3) of a homework to be corrected: its answers replace the earlier ones
            boolean correction = toRevise(hw) && model.has("reviseStatus") && model.get("reviseStatus").getAsInt() == 3;
            if (isDone(hw) && !correction) {
                throw new BackendServer.Failure(3085, "该练习已提交，请勿重复提交");
            }
            JsonObject answers = correction ? answersOf(hw).deepCopy() : new JsonObject();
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
            String resources = request.param("stuHwResList");
            submission.add("resources", resources == null ? new JsonArray() : JsonParser.parseString(resources));
            if (correction) {
                submission.addProperty("reviseStatus", 3);
            }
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

        // stuapp/getObjCorrectDetail: what a homework to be corrected asks to correct: its questions that have wrong
        // answers (a choice against the key, a photo answer by the teacher's mark below its score), each with only
        // those options.
        icola(SERVICE + "stuapp/getObjCorrectDetail", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, request.require("stuHwId"), request.param("homeWorkId"));
            if (!toRevise(hw)) {
                throw new BackendServer.Failure(3076, "该练习不需要订正");
            }
            JsonObject result = new JsonObject();
            result.add("mainList", toCorrect(hw));
            return result;
        });

        // stuapp/getCorrectHomeworkDetail: the correction screen's homework: the same questions to correct, each wrong
        // option with the student's earlier answer (a photo answer's pictures) and score, not corrected yet.
        icola(SERVICE + "stuapp/getCorrectHomeworkDetail", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, request.require("stuHwId"), request.param("homeWorkId"));
            if (!toRevise(hw)) {
                throw new BackendServer.Failure(3076, "该练习不需要订正");
            }
            JsonObject result = new JsonObject();
            for (String field : new String[] {"hwId", "stuHwId", "hwTitle", "hwType", "hwTip"}) {
                result.add(field, hw.get(field).deepCopy());
            }
            result.addProperty("reviseStatus", 1);
            result.addProperty("finishTime", hw.get("endTime").getAsLong());
            result.addProperty("currentTime", System.currentTimeMillis());
            result.add("mainList", toCorrect(hw));
            result.add("quesResList", new JsonArray());
            return result;
        });

        // homeworkReportService/getStuAdaptiveReport: the report of a handed-in personalised practice: how many of its
        // questions were answered right, the answer card, and for each chapter its questions test the mastery before
        // (from the data) and now (the share of its questions answered right). One without questions: 3046.
        icola(SERVICE + "homeworkReportService/getStuAdaptiveReport", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, request.require("stuHwId"), request.param("hwId"));
            if (!isDone(hw)) {
                throw new BackendServer.Failure(3076, "练习还未提交");
            }
            JsonObject answers = answersOf(hw);
            JsonArray cards = new JsonArray();
            Map<String, int[]> byChapter = new java.util.LinkedHashMap<>();
            int right = 0;
            for (JsonElement m : hw.getAsJsonArray("mainList")) {
                JsonObject question = m.getAsJsonObject();
                JsonArray options = question.getAsJsonArray("optionList");
                for (JsonElement o : options) {
                    JsonObject option = o.getAsJsonObject();
                    JsonElement given = answers.get(option.get("id").getAsString());
                    boolean isRight = given != null && given.isJsonPrimitive()
                            && option.get("answer").getAsString().equalsIgnoreCase(given.getAsString());
                    right += isRight ? 1 : 0;
                    int[] counts = byChapter.computeIfAbsent(option.get("chapter").getAsString(), k -> new int[2]);
                    counts[0] += isRight ? 1 : 0;
                    counts[1]++;
                    JsonObject card = new JsonObject();
                    card.addProperty("mainId", question.get("id").getAsString());
                    card.addProperty("optionId", option.get("id").getAsString());
                    card.addProperty("mainSort", question.get("sort").getAsInt());
                    card.addProperty("optionSort", option.get("sort").getAsInt());
                    card.addProperty("cardSortName", options.size() > 1
                            ? question.get("sort").getAsInt() + "-" + option.get("sort").getAsInt()
                            : String.valueOf(question.get("sort").getAsInt()));
                    card.addProperty("hasResource", false);
                    card.addProperty("resultType", isRight ? 1 : 2);
                    cards.add(card);
                }
            }
            if (cards.size() == 0) {
                throw new BackendServer.Failure(3046, "本次练习没有推出题目");
            }
            JsonArray chapters = new JsonArray();
            for (JsonElement c : hw.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                int[] counts = byChapter.get(chapter.get("code").getAsString());
                if (counts == null) {
                    continue;
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("code", chapter.get("code").getAsString());
                detail.addProperty("name", chapter.get("name").getAsString());
                masteryChange(detail, chapter.get("mastery").getAsDouble(), counts);
                chapters.add(detail);
            }
            JsonObject result = new JsonObject();
            result.addProperty("hwTitle", hw.get("hwTitle").getAsString());
            result.addProperty("totalQues", cards.size());
            result.addProperty("totalRight", right);
            result.addProperty("accuracy", right / (double) cards.size());
            result.addProperty("costTime", costTime(hw));
            result.add("newAnswerCards", cards);
            result.add("chapterMastryDetail", chapters);
            return result;
        });

        // homeworkReportService/getStuAnchorPointReport: the report of a self-study of a section (data/homework/study.json
        // 'selfStudies'): its questions answered right, the answer card, each anchor point's mastery before (from the
        // data) and now (the share of its questions answered right), and the section's mastery now (the student's
        // mastery of it); the data keeps no earlier mastery of a section (a first self-study of it), so the section's
        // change is -1 (none).
        icola(SERVICE + "homeworkReportService/getStuAnchorPointReport", request -> {
            Data.Account account = account(request);
            String stuHwId = request.require("stuHwId");
            JsonObject study = null;
            if (study().has("selfStudies")) {
                for (JsonElement e : study().getAsJsonArray("selfStudies")) {
                    JsonObject s = e.getAsJsonObject();
                    if (account.loginName.equals(s.get("student").getAsString()) && stuHwId.equals(s.get("stuHwId").getAsString())) {
                        study = s;
                    }
                }
            }
            if (study == null) {
                throw new BackendServer.Failure(3094, "作业不存在: " + stuHwId);
            }
            JsonArray card = new JsonArray();
            JsonArray cards = new JsonArray();
            Map<String, int[]> byAnchor = new java.util.LinkedHashMap<>();
            int right = 0;
            int sort = 1;
            for (JsonElement q : study.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                boolean isRight = question.get("answer").getAsString().equalsIgnoreCase(question.get("stuAnswer").getAsString());
                right += isRight ? 1 : 0;
                int[] counts = byAnchor.computeIfAbsent(question.get("anchor").getAsString(), k -> new int[2]);
                counts[0] += isRight ? 1 : 0;
                counts[1]++;
                JsonObject cell = new JsonObject();
                cell.addProperty("questionId", question.get("id").getAsString());
                cell.addProperty("sort", sort);
                cell.addProperty("resultType", isRight ? 1 : 2);
                cell.addProperty("isResource", false);
                card.add(cell);
                JsonObject newCell = new JsonObject();
                newCell.addProperty("mainId", question.get("id").getAsString());
                newCell.addProperty("optionId", question.get("id").getAsString());
                newCell.addProperty("mainSort", sort);
                newCell.addProperty("optionSort", 1);
                newCell.addProperty("cardSortName", String.valueOf(sort));
                newCell.addProperty("hasResource", false);
                newCell.addProperty("resultType", isRight ? 1 : 2);
                cards.add(newCell);
                sort++;
            }
            JsonArray anchors = new JsonArray();
            for (JsonElement a : study.getAsJsonArray("anchors")) {
                JsonObject anchor = a.getAsJsonObject();
                int[] counts = byAnchor.get(anchor.get("id").getAsString());
                if (counts == null) {
                    continue;
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("anchorTopicId", anchor.get("id").getAsString());
                detail.addProperty("anchorPointName", anchor.get("name").getAsString());
                masteryChange(detail, anchor.get("mastery").getAsDouble(), counts);
                anchors.add(detail);
            }
            JsonObject mine = study().getAsJsonObject("mastery").getAsJsonObject(account.loginName);
            String section = study.get("section").getAsString();
            JsonObject result = new JsonObject();
            result.addProperty("hwTitle", study.get("hwTitle").getAsString());
            result.addProperty("totalQues", cards.size());
            result.addProperty("totalRight", right);
            result.addProperty("accuracy", cards.size() == 0 ? -1 : right / (double) cards.size());
            result.addProperty("costTime", study.get("costTime").getAsInt());
            result.addProperty("classAnchorPointMasteryRate",
                    mine != null && mine.has(section) ? mine.get(section).getAsDouble() : -1);
            result.addProperty("classAnchorMastryFloatRate", -1);
            result.addProperty("classMasteryImprove", false);
            result.add("answerCard", card);
            result.add("newAnswerCards", cards);
            result.add("anchorPointMasteryDetail", anchors);
            return result;
        });

        // stuapp/learning/getBookList: the textbooks of each subject (data/homework/study.json), without their units.
        icola(SERVICE + "stuapp/learning/getBookList", request -> {
            account(request);
            JsonArray subjects = study().getAsJsonArray("subjects").deepCopy();
            for (JsonElement subject : subjects) {
                for (JsonElement press : subject.getAsJsonObject().getAsJsonArray("pressList")) {
                    for (JsonElement book : press.getAsJsonObject().getAsJsonArray("bookList")) {
                        book.getAsJsonObject().remove("units");
                    }
                }
            }
            return subjects;
        });

        // stuapp/learning/getBookAndChapterMastry: the student's mastery of a book: of each section studied (from the
        // data), of each unit and of the book (the mean over the sections studied; -1 when none is), with the class's
        // (the mean over the classmates who studied it; the book's: the mean of each classmate's book mastery).
        icola(SERVICE + "stuapp/learning/getBookAndChapterMastry", request -> {
            Data.Account account = account(request);
            JsonObject book = book(request.require("subjectCode"), request.require("pressCode"),
                    request.require("bookCode"));
            JsonObject mine = study().getAsJsonObject("mastery").getAsJsonObject(account.loginName);
            mine = mine == null ? new JsonObject() : mine;
            JsonArray classmates = study().getAsJsonArray("classmates");
            List<String> sections = new ArrayList<>();
            JsonArray units = new JsonArray();
            for (JsonElement u : book.getAsJsonArray("units")) {
                List<String> unitSections = new ArrayList<>();
                JsonArray details = new JsonArray();
                for (JsonElement e : u.getAsJsonObject().getAsJsonArray("sections")) {
                    String code = e.getAsJsonObject().get("code").getAsString();
                    unitSections.add(code);
                    JsonObject detail = new JsonObject();
                    detail.addProperty("code", code);
                    detail.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                    detail.addProperty("anchorMastryRate", mean(mine, java.util.Collections.singletonList(code)));
                    double classSum = 0;
                    int classCount = 0;
                    for (JsonElement c : classmates) {
                        if (c.getAsJsonObject().has(code)) {
                            classSum += c.getAsJsonObject().get(code).getAsDouble();
                            classCount++;
                        }
                    }
                    detail.addProperty("classAnchorMastryRate", classCount == 0 ? -1 : classSum / classCount);
                    details.add(detail);
                }
                sections.addAll(unitSections);
                JsonObject unit = new JsonObject();
                unit.addProperty("name", u.getAsJsonObject().get("name").getAsString());
                unit.addProperty("anchorMastryRate", mean(mine, unitSections));
                unit.add("chapterMastryDetails", details);
                units.add(unit);
            }
            double classSum = 0;
            int classCount = 0;
            for (JsonElement c : classmates) {
                double rate = mean(c.getAsJsonObject(), sections);
                if (rate != -1) {
                    classSum += rate;
                    classCount++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("gradeCode", "07");
            result.addProperty("anchorMastryRate", mean(mine, sections));
            result.addProperty("classAnchorMastryRate", classCount == 0 ? -1 : classSum / classCount);
            result.add("unitMastyDetails", units);
            return result;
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

        // The old homework centre (assignment NetworkManager, /apphomework/stuapp/student/..., the framework's
        // envelope): data/homework/oldcentre.json.
        // getStuSubjectList: the subjects with homework still to do (unDoneSubjects) and with homework handed in
        // (doneSubjects), in the order of the subject list.
        BackendServer.route("/apphomework/stuapp/student/getStuSubjectList", request -> {
            Data.Account account = request.account();
            JsonArray undone = new JsonArray();
            JsonArray done = new JsonArray();
            for (JsonElement s : oldCentre().getAsJsonArray("subjects")) {
                String code = s.getAsJsonObject().get("code").getAsString();
                boolean hasUndone = false;
                boolean hasDone = false;
                for (JsonObject paper : oldPapers(account, code)) {
                    hasDone |= paper.get("submitted").getAsBoolean();
                    hasUndone |= !paper.get("submitted").getAsBoolean();
                }
                if (hasUndone) {
                    undone.add(s.deepCopy());
                }
                if (hasDone) {
                    done.add(s.deepCopy());
                }
            }
            JsonObject result = new JsonObject();
            result.add("unDoneSubjects", undone);
            result.add("doneSubjects", done);
            return result;
        });

        // getStudentHomeworkList: one page (pageIndex from 1, pageSize) of a subject's papers handed in or not
        // (isCompleted), newest first; each paper has started / ended by its dates now.
        BackendServer.route("/apphomework/stuapp/student/getStudentHomeworkList", request -> {
            Data.Account account = request.account();
            boolean completed = Boolean.parseBoolean(request.require("isCompleted"));
            int pageIndex = Integer.parseInt(request.require("pageIndex"));
            int pageSize = Integer.parseInt(request.require("pageSize"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject paper : oldPapers(account, request.require("subjectId"))) {
                if (paper.get("submitted").getAsBoolean() == completed) {
                    matching.add(paper);
                }
            }
            matching.sort((a, b) -> beginDate(b).compareTo(beginDate(a)));
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(matching, pageIndex, pageSize)) {
                JsonObject paper = e.getAsJsonObject();
                JsonObject homework = paper.getAsJsonObject("topicPackage").getAsJsonObject("homework");
                paper.remove("student");
                paper.remove("subjectCode");
                paper.remove("topics");
                paper.remove("classHandIns");
                paper.addProperty("start", homework.get("beginDate").getAsString().compareTo(now) <= 0);
                paper.addProperty("end", homework.get("endDate").getAsString().compareTo(now) <= 0);
                list.add(paper);
            }
            JsonObject packages = new JsonObject();
            packages.addProperty("totalCount", matching.size());
            packages.add("list", list);
            JsonObject result = new JsonObject();
            result.add("topicPackages", packages);
            return result;
        });

        // getAnswerTopics: a paper's topics (each a single choice with its right answer, or a photo answer; its analysis
        // and micro videos) and, once handed in, the student's answers marked right or wrong, the count right, the
        // correct rate, the time spent, and the student's place among the class by hand-in time and by correct rate
        // (classHandIns); before the hand-in, the answers saved so far (the study screen goes on from them). The
        // homework's rules (its tags, and the teacher's openAnswer as show_analysis), its end date and this server's
        // clock (the study screen counts down to the end date).
        BackendServer.route("/apphomework/stuapp/student/getAnswerTopics", request -> {
            Data.Account account = request.account();
            String homeworkId = request.require("homeworkId");
            String topicPackId = request.require("topicPackId");
            JsonObject paper = null;
            for (JsonElement e : oldCentre().getAsJsonArray("papers")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject pack = p.getAsJsonObject("topicPackage");
                if (account.loginName.equals(p.get("student").getAsString()) && topicPackId.equals(pack.get("id").getAsString())
                        && homeworkId.equals(pack.getAsJsonObject("homework").get("id").getAsString())) {
                    paper = handedIn(p);
                }
            }
            if (paper == null || !paper.has("topics")) {
                throw new BackendServer.Failure(3094, "作业不存在: " + topicPackId);
            }
            boolean submitted = paper.get("submitted").getAsBoolean();
            JsonObject saved = submitted ? new JsonObject() : OLD_ANSWERS.getOrDefault(oldKey(account, paper), new JsonObject());
            JsonObject homework = paper.getAsJsonObject("topicPackage").getAsJsonObject("homework");
            JsonArray details = new JsonArray();
            JsonArray records = new JsonArray();
            int seq = 1;
            int right = 0;
            for (JsonElement t : paper.getAsJsonArray("topics")) {
                JsonObject topic = t.getAsJsonObject();
                if (topic.has("source")) {
                    // its source topic (topicSource 1) goes first; the topic follows as one of its variants
                    JsonObject source = topic.getAsJsonObject("source").deepCopy();
                    source.addProperty("topicSource", "1");
                    details.add(oldTopicDto(source, seq));
                    topic = topic.deepCopy();
                    topic.addProperty("topicSource", "2");
                }
                details.add(oldTopicDto(topic, seq));
                String id = topic.get("topicId").getAsString();
                String studentAnswer = submitted ? topic.get("studentAnswer").getAsString()
                        : saved.has(id) ? saved.get(id).getAsString() : null;
                if (studentAnswer != null) {
                    String result = oldResult(topic, studentAnswer);
                    right += "CORRECT".equals(result) ? 1 : 0;
                    JsonObject answer = new JsonObject();
                    answer.addProperty("text", studentAnswer);
                    if (saved.has(id + "/pictures")) {
                        answer.add("picList", saved.get(id + "/pictures").deepCopy());
                    }
                    JsonObject of = new JsonObject();
                    of.addProperty("id", id);
                    of.addProperty("seqNo", seq);
                    of.addProperty("subTopicSort", 1);
                    JsonObject record = new JsonObject();
                    record.add("topic", of);
                    record.addProperty("answer", answer.toString());
                    record.addProperty("result", result);
                    record.addProperty("markScore", "CORRECT".equals(result) ? 1 : 0);
                    records.add(record);
                }
                seq++;
            }
            JsonObject pack = new JsonObject();
            pack.addProperty("id", topicPackId);
            pack.addProperty("name", paper.getAsJsonObject("topicPackage").get("name").getAsString());
            int topicCount = paper.getAsJsonArray("topics").size();
            pack.addProperty("topicCount", topicCount);
            pack.add("appUnifyTopicDetailDTOs", details);
            JsonArray packages = new JsonArray();
            packages.add(pack);
            JsonObject tags = new JsonObject();
            if (homework.has("tags")) {
                for (JsonElement tag : homework.getAsJsonArray("tags")) {
                    JsonObject on = new JsonObject();
                    on.addProperty("tagFlag", true);
                    tags.add(tag.getAsString(), on);
                }
            }
            JsonObject showAnalysis = new JsonObject();
            showAnalysis.addProperty("tagFlag", homework.has("openAnswer") && homework.get("openAnswer").getAsBoolean());
            tags.add("show_analysis", showAnalysis);
            JsonObject info = new JsonObject();
            info.addProperty("subjectId", paper.get("subjectCode").getAsString());
            info.addProperty("endDate", homework.get("endDate").getAsString());
            info.addProperty("allowMakeUp", homework.get("allowMakeUp").getAsBoolean());
            JsonObject result = new JsonObject();
            result.addProperty("homeworkTitle", homework.get("name").getAsString());
            result.add("appHwCustomTag", tags);
            result.add("homework", info);
            result.addProperty("nowTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            result.add("topicPackages", packages);
            if (submitted) {
                int rate = topicCount == 0 ? 0 : right * 100 / topicCount;
                String submitTime = paper.get("submitTime").getAsString();
                int submitRank = 1;
                int rateRank = 1;
                for (JsonElement c : paper.getAsJsonArray("classHandIns")) {
                    submitRank += c.getAsJsonObject().get("submitTime").getAsString().compareTo(submitTime) < 0 ? 1 : 0;
                    rateRank += c.getAsJsonObject().get("correctRate").getAsInt() > rate ? 1 : 0;
                }
                int cost = paper.get("costTime").getAsInt();
                JsonObject time = new JsonObject();
                time.addProperty("hour", cost / 3600);
                time.addProperty("minute", cost % 3600 / 60);
                time.addProperty("second", cost % 60);
                JsonObject record = new JsonObject();
                record.addProperty("totalCount", topicCount);
                record.addProperty("completeTopicCount", records.size());
                record.addProperty("correctTopicCount", right);
                // scoringRate is read as it comes (an Object): the whole percent as text, as the report shows it
                record.addProperty("scoringRate", String.valueOf(rate));
                record.addProperty("submitTimeRank", submitRank);
                record.addProperty("correctRateRank", rateRank);
                record.addProperty("submitTime", submitTime);
                record.addProperty("submitted", true);
                record.add("totalTimeCost", time);
                record.add("answerRecordDetails", records);
                result.add("answerRecordDetail", record);
            } else if (records.size() > 0) {
                JsonObject record = new JsonObject();
                record.addProperty("wasteTime", saved.has("costTime") ? saved.get("costTime").getAsInt() : 0);
                record.add("answerRecordDetails", records);
                result.add("answerRecordDetail", record);
            }
            return result;
        });

        // getPaperTopics: a video homework's videos, each a topic to watch (worth 1, as every topic here; the parser
        // reads the score before a topic's other marks) (leLeKnowledgeDTO: its title, length,
        // address) with the student's answer so far ("1" once watched, else empty; a paper handed in before has its
        // answers in the data), and the time spent; with the practice that goes with the videos, if it has one.
        BackendServer.route("/apphomework/stuapp/student/getPaperTopics", request -> {
            Data.Account account = request.account();
            JsonObject paper = oldVideoPaper(account, request.require("homeworkId"), request.require("paperId"));
            JsonObject saved = OLD_ANSWERS.getOrDefault(oldKey(account, paper), new JsonObject());
            JsonArray topics = new JsonArray();
            int seq = 1;
            for (JsonElement v : paper.getAsJsonArray("videos")) {
                JsonObject video = v.getAsJsonObject();
                String id = video.get("topicId").getAsString();
                JsonObject detail = new JsonObject();
                detail.addProperty("topicId", id);
                detail.addProperty("topicNum", String.valueOf(seq++));
                detail.addProperty("score", 1);
                JsonObject dto = new JsonObject();
                dto.addProperty("id", id);
                dto.addProperty("name", video.get("title").getAsString());
                dto.addProperty("duration", video.get("duration").getAsInt());
                dto.addProperty("pic", "");
                dto.addProperty("video", video.get("url").getAsString());
                JsonObject answer = new JsonObject();
                answer.addProperty("text", saved.has(id) ? saved.get(id).getAsString()
                        : video.has("studentAnswer") ? video.get("studentAnswer").getAsString() : "");
                JsonArray answers = new JsonArray();
                answers.add(answer);
                JsonObject topic = new JsonObject();
                topic.add("topicDetail", detail);
                topic.add("leLeKnowledgeDTO", dto);
                topic.add("userAnswer", answers);
                topics.add(topic);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("wasteTime", (saved.has("costTime") ? saved.get("costTime") : paper.get("costTime")).getAsInt() / 60);
            JsonObject result = new JsonObject();
            result.addProperty("isOpenAnswer", true);
            result.add("commentDetail", comment);
            result.add("topicList", topics);
            if (paper.has("practice")) {
                // the practice that goes with the videos, as one adaptive topic package (topicpackages): each example
                // (topicSource 1) followed by its variants (topicSource 2); details: the student's answers to the
                // variants, marked against the key
                JsonObject practice = paper.getAsJsonObject("practice");
                JsonArray packageTopics = new JsonArray();
                JsonArray records = new JsonArray();
                int n = 1;
                for (JsonElement e : practice.getAsJsonArray("topics")) {
                    JsonObject example = e.getAsJsonObject();
                    packageTopics.add(practiceTopic(example, "1", n++));
                    for (JsonElement w : example.getAsJsonArray("variants")) {
                        JsonObject variant = w.getAsJsonObject();
                        packageTopics.add(practiceTopic(variant, "2", n));
                        if (variant.has("studentAnswer")) {
                            String studentAnswer = variant.get("studentAnswer").getAsString();
                            JsonObject of = new JsonObject();
                            of.addProperty("id", variant.get("topicId").getAsString());
                            of.addProperty("seqNo", n);
                            JsonObject answer = new JsonObject();
                            answer.addProperty("text", studentAnswer);
                            JsonObject record = new JsonObject();
                            record.add("topic", of);
                            record.addProperty("answer", answer.toString());
                            String marked = oldResult(variant, studentAnswer);
                            record.addProperty("result", marked);
                            record.addProperty("markScore", "CORRECT".equals(marked) ? 1 : 0);
                            records.add(record);
                        }
                        n++;
                    }
                }
                JsonObject pack = new JsonObject();
                pack.addProperty("id", practice.get("id").getAsString());
                pack.add("topicDetails", packageTopics);
                JsonArray packages = new JsonArray();
                packages.add(pack);
                result.add("topicpackages", packages);
                result.add("details", records);
            }
            return result;
        });

        // commitAnswer/one: a video watched (answer {"text": "1"}) or started ("0") in a video homework not handed in.
        BackendServer.route("/apphomework/stuapp/student/commitAnswer/one", request -> {
            Data.Account account = request.account();
            JsonObject paper = oldVideoPaper(account, request.require("homeworkId"), request.require("paperId"));
            String topicId = request.require("topicId");
            boolean known = false;
            for (JsonElement v : paper.getAsJsonArray("videos")) {
                known |= topicId.equals(v.getAsJsonObject().get("topicId").getAsString());
            }
            if (!known) {
                throw new BackendServer.Failure(3094, "题目不存在: " + topicId);
            }
            JsonObject saved = OLD_ANSWERS.computeIfAbsent(oldKey(account, paper), k -> new JsonObject());
            String answer = request.param("answer");
            JsonObject model = answer == null || answer.isEmpty() ? new JsonObject() : JsonParser.parseString(answer).getAsJsonObject();
            synchronized (saved) {
                if (saved.has("submitTime")) {
                    throw new BackendServer.Failure(3085, "作业已提交，请勿重复提交");
                }
                saved.addProperty(topicId, model.has("text") && !model.get("text").isJsonNull() ? model.get("text").getAsString() : "");
                saved.addProperty("costTime", Integer.parseInt(request.require("costTime")));
            }
            return null;
        });

        // commitPaper: hands a video homework in (the student may hand it in with a video not watched to the end).
        BackendServer.route("/apphomework/stuapp/student/commitPaper", request -> {
            Data.Account account = request.account();
            JsonObject paper = oldVideoPaper(account, request.require("homeworkId"), request.require("paperId"));
            JsonObject saved = OLD_ANSWERS.computeIfAbsent(oldKey(account, paper), k -> new JsonObject());
            synchronized (saved) {
                if (saved.has("submitTime")) {
                    throw new BackendServer.Failure(3085, "作业已提交，请勿重复提交");
                }
                saved.addProperty("submitTime",
                        new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            }
            return null;
        });

        // getAnchorTopic: on an anchor line, the topic that follows a topic for its result (resultType, as the
        // student's confirmed answer was marked): the topic's "next" for that result; none at the line's end.
        BackendServer.route("/apphomework/stuapp/student/getAnchorTopic", request -> {
            Data.Account account = request.account();
            String paperId = request.require("attachParam");
            String topicId = request.require("topicId");
            String resultType = request.require("resultType");
            JsonObject paper = null;
            for (JsonElement e : oldCentre().getAsJsonArray("papers")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject pack = p.getAsJsonObject("topicPackage");
                if (account.loginName.equals(p.get("student").getAsString()) && paperId.equals(pack.get("paperId").getAsString())) {
                    paper = oldPaper(account, pack.getAsJsonObject("homework").get("id").getAsString(), pack.get("id").getAsString());
                }
            }
            if (paper == null) {
                throw new BackendServer.Failure(3094, "作业不存在: " + paperId);
            }
            List<JsonObject> given = oldTopicsGiven(paper);
            JsonObject topic = null;
            for (JsonObject t : given) {
                topic = topicId.equals(t.get("topicId").getAsString()) ? t : topic;
            }
            if (topic == null) {
                throw new BackendServer.Failure(3094, "题目不存在: " + topicId);
            }
            JsonArray details = new JsonArray();
            if (topic.has("next") && topic.getAsJsonObject("next").has(resultType)) {
                for (JsonElement n : topic.getAsJsonObject("next").getAsJsonArray(resultType)) {
                    details.add(oldTopicDto(n.getAsJsonObject(), given.indexOf(n.getAsJsonObject()) + 1));
                }
            }
            return topicPackages(paper.getAsJsonObject("topicPackage").get("id").getAsString(), null, details);
        });

        // getUnifyTopicPackages: once the student has answered every topic, the topics recommended for those answered
        // wrong (each topic's "recommend" list in the data), as one topic package; none when all are right.
        BackendServer.route("/apphomework/stuapp/student/getUnifyTopicPackages", request -> {
            Data.Account account = request.account();
            String homeworkId = request.require("homeworkId");
            JsonObject paper = null;
            for (JsonElement e : oldCentre().getAsJsonArray("papers")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject pack = p.getAsJsonObject("topicPackage");
                if (account.loginName.equals(p.get("student").getAsString())
                        && homeworkId.equals(pack.getAsJsonObject("homework").get("id").getAsString())) {
                    paper = oldPaper(account, homeworkId, pack.get("id").getAsString());
                }
            }
            if (paper == null) {
                throw new BackendServer.Failure(3094, "作业不存在: " + homeworkId);
            }
            JsonObject saved = OLD_ANSWERS.getOrDefault(oldKey(account, paper), new JsonObject());
            JsonArray details = new JsonArray();
            int seq = paper.getAsJsonArray("topics").size() + 1;
            for (JsonElement t : paper.getAsJsonArray("topics")) {
                JsonObject topic = t.getAsJsonObject();
                String id = topic.get("topicId").getAsString();
                if (!saved.has(id)) {
                    throw new BackendServer.Failure(3095, "还有题目没有作答");
                }
                if ("WRONG".equals(oldResult(topic, saved.get(id).getAsString())) && topic.has("recommend")) {
                    for (JsonElement r : topic.getAsJsonArray("recommend")) {
                        details.add(oldTopicDto(r.getAsJsonObject(), seq++));
                    }
                }
            }
            return topicPackages(paper.getAsJsonObject("topicPackage").get("id").getAsString() + "-recommend", "推荐练习",
                    details);
        });

        // The file server of the old centre's photo answers: fileupload/upload/file takes one picture (multipart
        // fields bizcode, userid, subfolder and the file) and answers its file id; getdownloadurlprifx gives the
        // address that a file id is appended to; that address gives the picture back.
        BackendServer.route("/fileupload/upload/file", request -> {
            Map<String, byte[]> parts = NewclassRoutes.multipart(request);
            byte[] file = parts.get("file");
            if (file == null || file.length == 0 || !parts.containsKey("userid")) {
                throw new BackendServer.Failure(10002, "没有收到文件");
            }
            String fileId = java.util.UUID.nameUUIDFromBytes(file).toString() + ".jpg";
            OLD_PICTURES.put(fileId, file);
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("file_id", fileId);
            JsonArray result = new JsonArray();
            result.add(uploaded);
            return result;
        });
        BackendServer.route("/fileupload/upload/getdownloadurlprifx", request -> {
            request.require("bizcode");
            JsonObject prefix = new JsonObject();
            prefix.addProperty("url", OLD_PICTURE_PREFIX);
            JsonArray result = new JsonArray();
            result.add(prefix);
            return result;
        });
        BackendServer.route("/fileupload/download/file", request -> {
            byte[] file = OLD_PICTURES.get(request.require("fileId"));
            if (file == null) {
                throw new BackendServer.Failure(404, "文件不存在");
            }
            return file;
        });

        // saveStudentAnswer: one topic's answer (studentAnswerInfo: the answer model as JSON, the time spent so far,
        // the topic's id) to a paper of the student's that is not handed in; the latest answer of a topic counts. A
        // topic recommended to the student counts as the paper's. Answers the topic's result (the study screen's
        // confirm shows it): a choice against the key, a photo answer waits for the teacher.
        BackendServer.route("/apphomework/stuapp/student/saveStudentAnswer", request -> {
            JsonObject paper = oldPaper(request.account(), request.require("homeworkId"), request.require("topicPackId"));
            JsonObject info = JsonParser.parseString(request.require("studentAnswerInfo")).getAsJsonObject();
            String topicId = info.getAsJsonObject("topic").get("id").getAsString();
            JsonObject topic = null;
            for (JsonObject t : oldTopicsGiven(paper)) {
                topic = topicId.equals(t.get("topicId").getAsString()) ? t : topic;
            }
            if (topic == null) {
                throw new BackendServer.Failure(3094, "题目不存在: " + topicId);
            }
            JsonObject saved = OLD_ANSWERS.computeIfAbsent(oldKey(request.account(), paper), k -> new JsonObject());
            JsonObject answer = JsonParser.parseString(info.get("answer").getAsString()).getAsJsonObject();
            String text = answer.has("text") && !answer.get("text").isJsonNull() ? answer.get("text").getAsString() : "";
            synchronized (saved) {
                if (saved.has("submitTime")) {
                    throw new BackendServer.Failure(3085, "作业已提交，请勿重复提交");
                }
                saved.addProperty(topicId, text);
                if (answer.has("picList")) {
                    saved.add(topicId + "/pictures", answer.get("picList").deepCopy());
                }
                saved.addProperty("costTime", info.get("costTime").getAsInt());
            }
            JsonObject result = new JsonObject();
            result.addProperty("resultType", oldResult(topic, text));
            return result;
        });

        // commitHomework: hands the paper in with the answers saved; from then on the lists, the subjects and
        // getAnswerTopics take it as handed in now.
        BackendServer.route("/apphomework/stuapp/student/commitHomework", request -> {
            JsonObject paper = oldPaper(request.account(), request.require("homeworkId"), request.require("topicPackId"));
            JsonObject saved = OLD_ANSWERS.computeIfAbsent(oldKey(request.account(), paper), k -> new JsonObject());
            synchronized (saved) {
                if (saved.has("submitTime")) {
                    throw new BackendServer.Failure(3085, "作业已提交，请勿重复提交");
                }
                saved.addProperty("submitTime",
                        new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            }
            return null;
        });

        // stuapp/getMarkErrorQuestionDetail: the questions of a punch-in that the student may mark wrong, each as
        // the student last marked it (isMark, its photos).
        icola(SERVICE + "stuapp/getMarkErrorQuestionDetail", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, null, request.require("hwId"));
            Map<String, JsonObject> marks = MARKS.getOrDefault(hw.get("stuHwId").getAsString(), new ConcurrentHashMap<>());
            JsonArray questions = new JsonArray();
            for (JsonElement q : markQuestions(hw)) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                JsonObject mark = marks.get(question.get("questionId").getAsString());
                question.addProperty("isMark", mark != null && mark.get("isMark").getAsBoolean());
                question.add("imageList", mark != null && mark.has("imageList") ? mark.get("imageList").deepCopy()
                        : new JsonArray());
                questions.add(question);
            }
            JsonObject result = new JsonObject();
            result.add("questionList", questions);
            return result;
        });

        // stuapp/saveMarkErrorQuestionInfo: the questions whose marks changed (questionList, JSON), each replacing
        // the earlier mark; a question the punch-in does not have is refused.
        icola(SERVICE + "stuapp/saveMarkErrorQuestionInfo", request -> {
            Data.Account account = account(request);
            JsonObject hw = homework(account, null, request.require("hwId"));
            Map<String, JsonObject> marks = MARKS.computeIfAbsent(hw.get("stuHwId").getAsString(),
                    k -> new ConcurrentHashMap<>());
            for (JsonElement q : JsonParser.parseString(request.require("questionList")).getAsJsonArray()) {
                String id = q.getAsJsonObject().get("questionId").getAsString();
                boolean known = false;
                for (JsonElement m : markQuestions(hw)) {
                    known |= id.equals(m.getAsJsonObject().get("questionId").getAsString());
                }
                if (!known) {
                    throw new BackendServer.Failure(3094, "题目不存在: " + id);
                }
                marks.put(id, q.getAsJsonObject().deepCopy());
            }
            return null;
        });

        // A homework's documents (resources of resType 1-6 under /homework/docs/), as data/homework/docs holds them.
        for (JsonElement hw : data().getAsJsonArray("homeworks")) {
            if (!hw.getAsJsonObject().has("quesResList")) {
                continue;
            }
            for (JsonElement r : hw.getAsJsonObject().getAsJsonArray("quesResList")) {
                String path = r.getAsJsonObject().get("resourcePath").getAsString();
                int docs = path.indexOf("/homework/docs/");
                if (docs >= 0) {
                    String name = path.substring(docs + "/homework/docs/".length());
                    BackendServer.route("/homework/docs/" + name, request -> {
                        try {
                            return java.nio.file.Files.readAllBytes(new java.io.File(
                                    System.getProperty("backend.data", "stubs/backend/data"), "homework/docs/" + name).toPath());
                        } catch (java.io.IOException e) {
                            throw new BackendServer.Failure(404, "文件不存在: " + name);
                        }
                    });
                }
            }
        }

        // stuapp/saveLog: the app's error log; kept nowhere.
        icola(SERVICE + "stuapp/saveLog", request -> new JsonObject());

        // stuapp/saveOriginResource: the original pictures of a homework's photo answers, sent after its hand-in
        // (hwResModelList: the file server's records of the pictures); no answer reads them, so kept nowhere once
        // the homework is found to be the student's.
        icola(SERVICE + "stuapp/saveOriginResource", request -> {
            homework(account(request), request.require("stuHwId"), request.param("hwId"));
            request.require("hwResModelList");
            return null;
        });
    }

    /** For tests: the submission stored for a student homework (null if none). */
    public static JsonObject submission(String stuHwId) {
        return SUBMISSIONS.get(stuHwId);
    }

    /** For tests: the corrections handed in for a wrong question (oldest first). */
    public static List<JsonObject> corrections(String errorQuestionId) {
        return new ArrayList<>(CORRECTIONS.getOrDefault(errorQuestionId, new ArrayList<>()));
    }

    /** For tests: a punch-in's questions as the student marked them (questionId -> isMark, imageList). */
    public static Map<String, JsonObject> marks(String stuHwId) {
        return new java.util.HashMap<>(MARKS.getOrDefault(stuHwId, new ConcurrentHashMap<>()));
    }

    /** A point's mastery before the practice and now (its right answers of those asked), as the reports show it. */
    private static void masteryChange(JsonObject detail, double before, int[] counts) {
        double now = counts[0] / (double) counts[1];
        detail.addProperty("beforeAnchorMastryRate", before);
        detail.addProperty("anchorMastryRate", now);
        detail.addProperty("anchorMastryFloatRate", Math.abs(now - before));
        detail.addProperty("masteryImprove", now > before);
    }

    /** For tests: forgets what the app submitted. */
    public static void reset() {
        SUBMISSIONS.clear();
        CORRECTIONS.clear();
        MARKS.clear();
        OLD_ANSWERS.clear();
        OLD_PICTURES.clear();
    }

    static JsonObject report(JsonObject hw) {
        JsonObject answers = answersOf(hw);
        double full = 0;
        double mine = 0;
        boolean waitsForTeacher = false;
        JsonArray topics = new JsonArray();
        JsonArray optionRet = new JsonArray();
        // the kinds of question (numbered in the order they first come), by which the answer card groups them
        List<String> kinds = new ArrayList<>();
        for (JsonElement m : hw.getAsJsonArray("mainList")) {
            JsonObject question = m.getAsJsonObject().deepCopy();
            String kind = question.get("type").getAsString();
            if (!kinds.contains(kind)) {
                kinds.add(kind);
            }
            JsonObject questionType = new JsonObject();
            questionType.addProperty("code", kind);
            questionType.addProperty("name", question.get("sortTitle").getAsString());
            questionType.addProperty("sort", kinds.indexOf(kind) + 1);
            question.add("questionType", questionType);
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
                    // how the answer card shows it: 1 right, 2 wrong (3: to be corrected by the teacher)
                    option.addProperty("resultType", right ? 1 : 2);
                    option.addProperty("isCorrected", true);
                    if (given != null && given.isJsonPrimitive()) {
                        option.add("stuAnswer", given);
                    }
                    questionScore += right ? score : 0;
                } else {
                    waitsForTeacher = true;
                    option.add("answerResList", given != null && given.isJsonArray() ? given : new JsonArray());
                    option.addProperty("resultType", 3);
                    option.addProperty("isCorrected", false);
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
        boolean revise = toRevise(hw);
        state.addProperty("stateCode", revise ? 1 : done ? 5 : overdue ? 4 : 3);
        state.addProperty("stateName", revise ? "去订正" : done ? "查看报告" : overdue ? "已过期" : "去完成");
        item.add("homeWorkState", state);
        JsonObject type = new JsonObject();
        type.addProperty("typeCode", hw.get("hwType").getAsInt());
        int hwType = hw.get("hwType").getAsInt();
        type.addProperty("typeName", hwType == 6 ? "英语听说" : hwType == 1 ? "课时练" : hwType == 5 ? "个性化练习"
                : hwType == 7 ? "英语作文" : hwType == 13 ? "打卡练习" : "自定义练习");
        item.add("homeWorkTypeDTO", type);
        // a handed-in homework's correction: 3 corrected (its report is ready), 1 waiting for the teacher (photo
        // answers); none is corrected by AI here
        item.addProperty("isAiCorrect", 0);
        if (done && hw.has("mainList")) {
            JsonObject report = report(hw);
            item.addProperty("stuScore", report.get("studentScore").getAsDouble());
            item.addProperty("correctStatus", report.get("correctStatus").getAsInt() == 1 ? 3 : 1);
        } else if (done && doneOf(hw) != null && doneOf(hw).has("score")) {
            // a speech homework is scored as it is done
            item.addProperty("stuScore", doneOf(hw).get("score").getAsDouble());
            item.addProperty("correctStatus", 3);
        } else if (done && hwType == 13) {
            // a punch-in is not marked: its report is there once handed in
            item.addProperty("correctStatus", 3);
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

    /**
     * A speech homework's hand-in (hwType 6): the score, time and practice count of its stuSubmitModel, and the
     * answer file it uploaded first (the stuHwResList entry, on the file server) with each word's recording set to
     * the one uploaded for its option (the option's answerResList in stuMainQuesList) instead of the phone's path.
     */
    private static JsonObject speechSubmission(JsonObject model, BackendServer.Request request)
            throws BackendServer.Failure {
        String answerFile = null;
        String resources = request.param("stuHwResList");
        for (JsonElement r : resources == null ? new JsonArray() : JsonParser.parseString(resources).getAsJsonArray()) {
            if (r.isJsonObject() && r.getAsJsonObject().has("resourcePath")) {
                answerFile = r.getAsJsonObject().get("resourcePath").getAsString();
            }
        }
        byte[] file = answerFile == null ? null : NewclassRoutes.uploadedFile(answerFile);
        if (file == null) {
            throw new BackendServer.Failure(3086, "作答文件未上传");
        }
        JsonObject recordings = new JsonObject();
        for (JsonElement q : JsonParser.parseString(request.require("stuMainQuesList")).getAsJsonArray()) {
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("optionList")) {
                JsonElement res = o.getAsJsonObject().get("answerResList");
                if (res != null && res.isJsonArray() && res.getAsJsonArray().size() > 0) {
                    recordings.add(o.getAsJsonObject().get("id").getAsString(),
                            res.getAsJsonArray().get(0).getAsJsonObject().get("resourcePath"));
                }
            }
        }
        JsonObject written = JsonParser.parseString(new String(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray answerDetail = written.has("answerDetail") ? written.getAsJsonArray("answerDetail") : new JsonArray();
        for (JsonElement d : answerDetail) {
            for (JsonElement a : d.getAsJsonObject().getAsJsonArray("answerList")) {
                JsonObject answer = a.getAsJsonObject();
                JsonElement recording = recordings.get(answer.get("questionId").getAsString());
                answer.add("audioUrl", recording == null ? new com.google.gson.JsonPrimitive("") : recording);
            }
        }
        JsonObject submission = new JsonObject();
        submission.addProperty("hwType", 6);
        submission.addProperty("score", model.get("stuScore").getAsDouble());
        submission.addProperty("costTime", model.get("costTime").getAsInt());
        submission.addProperty("practiceCount", model.get("practiceTimes").getAsInt());
        submission.add("answerDetail", answerDetail);
        submission.addProperty("answerFile", answerFile);
        return submission;
    }

    /**
     * A punch-in homework's detail: the task's resources, its end time, the photos handed in (the stuHwResList of
     * the hand-in, or the data's), the teacher's answer, published once the end time has passed (answerPubType 1),
     * and whether the student may mark its questions wrong, with how many are marked.
     */
    private static void punchDetail(JsonObject hw, JsonObject result) {
        long end = hw.get("endTime").getAsLong();
        boolean published = end <= System.currentTimeMillis();
        JsonObject submission = SUBMISSIONS.get(hw.get("stuHwId").getAsString());
        result.addProperty("endTime", end);
        result.addProperty("redo", false);
        result.addProperty("isOpenMark", hw.has("isOpenMark") && hw.get("isOpenMark").getAsBoolean());
        int marked = 0;
        for (JsonObject mark : MARKS.getOrDefault(hw.get("stuHwId").getAsString(), new ConcurrentHashMap<>()).values()) {
            marked += mark.get("isMark").getAsBoolean() ? 1 : 0;
        }
        result.addProperty("markedQuesCount", marked);
        result.add("quesResList", hw.has("quesResList") ? hw.get("quesResList").deepCopy() : new JsonArray());
        JsonObject done = submission != null ? submission : hw.has("done") ? hw.getAsJsonObject("done") : null;
        result.add("stuHwResList", done != null && done.has("resources") ? done.get("resources").deepCopy()
                : new JsonArray());
        result.addProperty("answerPubType", hw.has("answerPubType") ? hw.get("answerPubType").getAsInt() : 2);
        result.addProperty("isPubAnswer", published);
        result.add("ansResList", published && hw.has("ansResList") ? hw.get("ansResList").deepCopy() : new JsonArray());
    }

    /** An article or dialogue card of a hand-in: each sentence's score and recording, rated by their mean. */
    private static JsonObject article(JsonObject detail) {
        JsonArray sentences = new JsonArray();
        int sum = 0;
        for (JsonElement a : detail.getAsJsonArray("answerList")) {
            JsonObject answer = a.getAsJsonObject();
            JsonObject sentence = new JsonObject();
            sentence.addProperty("stuScore", answer.get("score").getAsDouble());
            sentence.addProperty("audioPath", answer.has("audioUrl") ? answer.get("audioUrl").getAsString() : "");
            sentences.add(sentence);
            sum += answer.get("score").getAsInt();
        }
        int mean = sentences.size() == 0 ? 0 : Math.round(sum / (float) sentences.size());
        JsonObject article = new JsonObject();
        article.addProperty("scoreState", sentences.size() == 0 ? -1 : mean < 60 ? 1 : mean <= 80 ? 2 : mean < 90 ? 3 : 4);
        article.add("sentenceDTOs", sentences);
        return article;
    }

    private static JsonArray markQuestions(JsonObject hw) {
        return hw.has("markQuestions") ? hw.getAsJsonArray("markQuestions") : new JsonArray();
    }

    /** What the student handed in of a speech homework: the hand-in made here, else the data's "done" (or null). */
    private static JsonObject doneOf(JsonObject hw) {
        JsonObject submission = SUBMISSIONS.get(hw.get("stuHwId").getAsString());
        if (submission != null && submission.has("answerDetail")) {
            return submission;
        }
        return hw.has("done") ? hw.getAsJsonObject("done") : null;
    }

    static boolean isDone(JsonObject hw) {
        return hw.has("done") || SUBMISSIONS.containsKey(hw.get("stuHwId").getAsString());
    }

    /**
     * The questions of a homework to be corrected that have wrong answers (a choice against the key, a photo answer
     * marked below its score by the teacher), each with only those options: the earlier answer (stuAnswer, or a photo
     * answer's answerResList) and its score, not corrected yet.
     */
    private static JsonArray toCorrect(JsonObject hw) {
        JsonObject answers = answersOf(hw);
        JsonObject marks = hw.getAsJsonObject("done").has("marks") ? hw.getAsJsonObject("done")
                .getAsJsonObject("marks") : new JsonObject();
        JsonArray mainList = new JsonArray();
        for (JsonElement m : hw.getAsJsonArray("mainList")) {
            JsonObject question = m.getAsJsonObject().deepCopy();
            JsonArray wrong = new JsonArray();
            for (JsonElement o : question.getAsJsonArray("optionList")) {
                JsonObject option = o.getAsJsonObject();
                String id = option.get("id").getAsString();
                JsonElement given = answers.get(id);
                boolean isWrong = option.get("isObject").getAsBoolean()
                        ? !(given != null && given.isJsonPrimitive()
                                && option.get("answer").getAsString().equalsIgnoreCase(given.getAsString()))
                        : marks.has(id) && marks.get(id).getAsDouble() < option.get("score").getAsDouble();
                if (isWrong) {
                    if (given != null && given.isJsonPrimitive()) {
                        option.add("stuAnswer", given);
                    }
                    option.add("answerResList", given != null && given.isJsonArray() ? given : new JsonArray());
                    option.addProperty("stuScore", marks.has(id) ? marks.get(id).getAsDouble() : 0);
                    option.addProperty("isRevise", true);
                    option.addProperty("reviseStatus", 1);
                    option.addProperty("isSubmitted", false);
                    wrong.add(option);
                }
            }
            if (wrong.size() > 0) {
                question.addProperty("questionId", question.get("id").getAsString());
                question.addProperty("quesCount", wrong.size());
                question.add("optionList", wrong);
                mainList.add(question);
            }
        }
        return mainList;
    }

    /** A handed-in homework whose teacher asks for its wrong answers to be corrected (and no correction came yet). */
    private static boolean toRevise(JsonObject hw) {
        JsonObject submission = SUBMISSIONS.get(hw.get("stuHwId").getAsString());
        return isDone(hw) && hw.has("revise") && hw.get("revise").getAsBoolean()
                && (submission == null || !submission.has("reviseStatus"));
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

    private static JsonObject study() {
        return BackendServer.readData("homework/study.json").getAsJsonObject();
    }

    private static JsonObject book(String subjectCode, String pressCode, String bookCode) throws BackendServer.Failure {
        for (JsonElement subject : study().getAsJsonArray("subjects")) {
            if (!subjectCode.equals(subject.getAsJsonObject().get("subjectCode").getAsString())) {
                continue;
            }
            for (JsonElement press : subject.getAsJsonObject().getAsJsonArray("pressList")) {
                if (!pressCode.equals(press.getAsJsonObject().get("pressCode").getAsString())) {
                    continue;
                }
                for (JsonElement book : press.getAsJsonObject().getAsJsonArray("bookList")) {
                    if (bookCode.equals(book.getAsJsonObject().get("code").getAsString())) {
                        return book.getAsJsonObject();
                    }
                }
            }
        }
        throw new BackendServer.Failure(3080, "教材不存在");
    }

    /** The mean mastery over those of the sections that were studied, or -1 when none was. */
    private static double mean(JsonObject mastery, List<String> sections) {
        double sum = 0;
        int count = 0;
        for (String code : sections) {
            if (mastery.has(code)) {
                sum += mastery.get(code).getAsDouble();
                count++;
            }
        }
        return count == 0 ? -1 : sum / count;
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

    private static JsonObject oldCentre() {
        return BackendServer.readData("homework/oldcentre.json").getAsJsonObject();
    }

    /** The old homework centre's papers of the student in a subject. */
    private static List<JsonObject> oldPapers(Data.Account account, String subjectCode) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : oldCentre().getAsJsonArray("papers")) {
            JsonObject paper = e.getAsJsonObject();
            if (account.loginName.equals(paper.get("student").getAsString())
                    && subjectCode.equals(paper.get("subjectCode").getAsString())) {
                mine.add(handedIn(paper));
            }
        }
        return mine;
    }

    /** The student's paper of the old centre by homework and topic package, not handed in (to be answered). */
    private static JsonObject oldPaper(Data.Account account, String homeworkId, String topicPackId)
            throws BackendServer.Failure {
        for (JsonElement e : oldCentre().getAsJsonArray("papers")) {
            JsonObject paper = e.getAsJsonObject();
            JsonObject pack = paper.getAsJsonObject("topicPackage");
            if (account.loginName.equals(paper.get("student").getAsString()) && topicPackId.equals(pack.get("id").getAsString())
                    && homeworkId.equals(pack.getAsJsonObject("homework").get("id").getAsString())
                    && !paper.get("submitted").getAsBoolean() && paper.has("topics")) {
                return paper;
            }
        }
        throw new BackendServer.Failure(3094, "作业不存在: " + topicPackId);
    }

    /** The student's video homework of the old centre by homework and topic package (handed in or not). */
    private static JsonObject oldVideoPaper(Data.Account account, String homeworkId, String topicPackId)
            throws BackendServer.Failure {
        for (JsonElement e : oldCentre().getAsJsonArray("papers")) {
            JsonObject paper = e.getAsJsonObject();
            JsonObject pack = paper.getAsJsonObject("topicPackage");
            if (account.loginName.equals(paper.get("student").getAsString()) && topicPackId.equals(pack.get("id").getAsString())
                    && homeworkId.equals(pack.getAsJsonObject("homework").get("id").getAsString()) && paper.has("videos")) {
                return paper;
            }
        }
        throw new BackendServer.Failure(3094, "作业不存在: " + topicPackId);
    }

    private static String oldKey(Data.Account account, JsonObject paper) {
        return account.loginName + "/" + paper.getAsJsonObject("topicPackage").get("id").getAsString();
    }

    /** A paper of the old centre as handed in through commitHomework (its answers, time spent, when), else as it is. */
    private static JsonObject handedIn(JsonObject paper) {
        JsonObject saved = OLD_ANSWERS.get(paper.get("student").getAsString() + "/"
                + paper.getAsJsonObject("topicPackage").get("id").getAsString());
        if (saved == null || !saved.has("submitTime") || paper.get("submitted").getAsBoolean()) {
            return paper;
        }
        if (!paper.has("topics")) {
            JsonObject done = paper.deepCopy();
            done.addProperty("submitted", true);
            done.addProperty("submitTime", saved.get("submitTime").getAsString());
            done.addProperty("costTime", saved.has("costTime") ? saved.get("costTime").getAsInt() : 0);
            done.addProperty("doneTopicCount", done.getAsJsonArray("videos").size());
            return done;
        }
        JsonObject done = paper.deepCopy();
        // the topics recommended to the student and answered count as the paper's
        JsonArray topics = new JsonArray();
        for (JsonObject topic : oldTopicsGiven(done)) {
            if (paper.getAsJsonArray("topics").contains(topic) || saved.has(topic.get("topicId").getAsString())) {
                topics.add(topic);
            }
        }
        done.add("topics", topics);
        int answered = 0;
        for (JsonElement t : done.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject();
            String id = topic.get("topicId").getAsString();
            topic.addProperty("studentAnswer", saved.has(id) ? saved.get(id).getAsString() : "");
            answered += saved.has(id) ? 1 : 0;
        }
        done.addProperty("submitted", true);
        done.addProperty("submitTime", saved.get("submitTime").getAsString());
        done.addProperty("costTime", saved.has("costTime") ? saved.get("costTime").getAsInt() : 0);
        done.addProperty("doneTopicCount", answered);
        return done;
    }

    /** A topic of the old centre as the study screen reads it: a single choice (options, key), or a photo answer. */
    private static JsonObject oldTopicDto(JsonObject topic, int seq) {
        boolean photo = !topic.has("options");
        JsonObject subTopic = new JsonObject();
        subTopic.addProperty("desc", topic.get("stem").getAsString());
        JsonObject detail = new JsonObject();
        JsonObject section = new JsonObject();
        if (photo) {
            section.addProperty("code", "99");
            section.addProperty("categoryCode", "99");
            section.addProperty("categoryName", "解答题");
        } else {
            JsonArray options = new JsonArray();
            for (JsonElement o : topic.getAsJsonArray("options")) {
                JsonObject option = new JsonObject();
                option.addProperty("desc", o.getAsString());
                options.add(option);
            }
            subTopic.add("options", options);
            JsonObject optionAnswer = new JsonObject();
            optionAnswer.addProperty("answer", topic.get("answer").getAsString());
            JsonArray optionAnswers = new JsonArray();
            optionAnswers.add(optionAnswer);
            detail.add("optionAnswer", optionAnswers);
            detail.addProperty("answerHtml", topic.get("answer").getAsString());
            section.addProperty("code", "00");
            section.addProperty("categoryCode", "00");
            section.addProperty("categoryName", "单选题");
        }
        JsonArray subTopics = new JsonArray();
        subTopics.add(subTopic);
        detail.addProperty("topicId", topic.get("topicId").getAsString());
        detail.addProperty("topicNum", String.valueOf(seq));
        detail.addProperty("seqNo", seq);
        detail.addProperty("score", 1);
        if (topic.has("analysis")) {
            detail.addProperty("analysisHtml", topic.get("analysis").getAsString());
        }
        detail.add("section", section);
        detail.add("subTopics", subTopics);
        for (String line : new String[] {"adapteTopicType", "isEnd", "topicSource"}) {
            if (topic.has(line)) {
                detail.add(line, topic.get(line).deepCopy());
            }
        }
        JsonObject dto = new JsonObject();
        dto.add("appUnifyTopicDetail", detail);
        if (topic.has("microVideos")) {
            dto.add("microVideos", topic.get("microVideos").deepCopy());
        }
        return dto;
    }

    /** A choice topic of a video homework's practice as its topic package has it (TopicDetail): the one sub-topic with
     *  its options lettered and the right answer; topicSource 1 an example, 2 a variant of it. */
    private static JsonObject practiceTopic(JsonObject topic, String source, int seq) {
        JsonObject detail = oldTopicDto(topic, seq).getAsJsonObject("appUnifyTopicDetail");
        JsonObject subTopic = detail.getAsJsonArray("subTopics").get(0).getAsJsonObject();
        subTopic.addProperty("answer", topic.get("answer").getAsString());
        char letter = 'A';
        for (JsonElement option : subTopic.getAsJsonArray("options")) {
            option.getAsJsonObject().addProperty("id", String.valueOf(letter++));
        }
        detail.addProperty("topicSource", source);
        return detail;
    }

    /** A topic's result for an answer: a choice against the key; a photo answer waits for the teacher's marking. */
    private static String oldResult(JsonObject topic, String answer) {
        if (!topic.has("answer")) {
            return "UNMARKED";
        }
        return topic.get("answer").getAsString().equals(answer) ? "CORRECT" : "WRONG";
    }

    /** The topics of a paper and those that may be given with them (recommended, or next on an anchor line). */
    private static List<JsonObject> oldTopicsGiven(JsonObject paper) {
        List<JsonObject> given = new ArrayList<>();
        for (JsonElement t : paper.getAsJsonArray("topics")) {
            given(t.getAsJsonObject(), given);
        }
        return given;
    }

    private static void given(JsonObject topic, List<JsonObject> into) {
        into.add(topic);
        if (topic.has("recommend")) {
            for (JsonElement r : topic.getAsJsonArray("recommend")) {
                given(r.getAsJsonObject(), into);
            }
        }
        if (topic.has("next")) {
            for (Map.Entry<String, JsonElement> result : topic.getAsJsonObject("next").entrySet()) {
                for (JsonElement n : result.getValue().getAsJsonArray()) {
                    given(n.getAsJsonObject(), into);
                }
            }
        }
    }

    private static String beginDate(JsonObject paper) {
        return paper.getAsJsonObject("topicPackage").getAsJsonObject("homework").get("beginDate").getAsString();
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

    static JsonObject homework(Data.Account account, String stuHwId, String hwId) throws BackendServer.Failure {
        for (JsonObject hw : homeworks(account)) {
            if ((stuHwId != null && stuHwId.equals(hw.get("stuHwId").getAsString()))
                    || ((stuHwId == null || stuHwId.isEmpty()) && hwId != null && hwId.equals(hw.get("hwId").getAsString()))) {
                return hw;
            }
        }
        throw new BackendServer.Failure(3076, "练习不存在或已被老师撤销");
    }

    private static Data.Account account(BackendServer.Request request) throws BackendServer.Failure {
        return request.account(TOKEN_EXPIRED, "登录已过期，请重新登录");
    }

    /** The old centre's answer of topics to do: {topicPackages: one package (id, name if any) of the details, or none}. */
    private static JsonObject topicPackages(String id, String name, JsonArray details) {
        JsonArray packages = new JsonArray();
        if (details.size() > 0) {
            JsonObject pack = new JsonObject();
            pack.addProperty("id", id);
            if (name != null) {
                pack.addProperty("name", name);
            }
            pack.addProperty("topicCount", details.size());
            pack.add("appUnifyTopicDetailDTOs", details);
            packages.add(pack);
        }
        JsonObject result = new JsonObject();
        result.add("topicPackages", packages);
        return result;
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
