// Part of the stand-in backend (see BackendServer): the study part's calls. The error book (the subjects with their
// counts, the terms and months of the filter, the tabs, the wrong topics of a subject filtered by tab, time span or
// paper, a page at a time), the photo error notes (album, upload, delete), the practice questions with the answers
// the student submits (graded against the data's answers), the study analysis computed from those answers, a
// student's friends, a book's knowledge cards, the collected questions and the exams' study missions. Data:
// data/study/errorbook.json, practice.json, friends.json, cards.json and missions.json; what a student uploads,
// deletes, answers and collects is kept here (per login) and read back by the other calls.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StudyRoutes {

    private static final String ERRORBOOK = "/addon/app/errorbook/";
    private static final String STUDY = "/study/";

    /** Photo error notes by login name (starting from the data's). */
    private static final Map<String, List<JsonObject>> ALBUMS = new ConcurrentHashMap<>();
    /** Answered practice questions by login name: {day, subjectCode, topicId, right}. */
    private static final Map<String, List<JsonObject>> ANSWERS = new ConcurrentHashMap<>();
    /** Collected questions by login name: {subjectCode, topicId}. */
    private static final Map<String, List<String[]>> COLLECTIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    static void register() {
        // study/home/menu with tag ERROR_BOOK_FORBID: the error book's two tabs (我的错题 / 上传错题).
        BackendServer.route("/study/home/menu", request -> {
            request.account();
            JsonArray menus = errorbook().getAsJsonObject("menus").getAsJsonArray(request.require("tag"));
            if (menus == null) {
                throw new BackendServer.Failure(404, "没有该菜单: " + request.param("tag"));
            }
            return menus;
        });

        // getSubjects: the subjects that hold wrong topics or photo notes, num = how many, and the page flags.
        BackendServer.route(ERRORBOOK + "getSubjects", request -> {
            Data.Account account = request.account();
            JsonObject result = errorbook().getAsJsonObject("flags").deepCopy();
            JsonArray subjects = new JsonArray();
            for (JsonElement e : errorbook().getAsJsonArray("subjects")) {
                JsonObject subject = e.getAsJsonObject().deepCopy();
                String code = subject.get("code").getAsString();
                int num = 0;
                for (JsonElement t : errorbook().getAsJsonArray("topics")) {
                    num += code.equals(str(t, "subjectCode")) ? 1 : 0;
                }
                for (JsonObject photo : album(account)) {
                    num += code.equals(str(photo, "subjectCode")) ? 1 : 0;
                }
                if (num > 0) {
                    subject.addProperty("num", num);
                    subjects.add(subject);
                }
            }
            result.add("subjects", subjects);
            return result;
        });

        BackendServer.route(ERRORBOOK + "getTermInfos", request -> {
            request.account();
            return errorbook().getAsJsonArray("terms");
        });

        BackendServer.route(ERRORBOOK + "getMenuTab", request -> {
            request.account();
            return errorbook().getAsJsonArray("menuTabs");
        });

        // getErrorBookTopics: wrong topics of a subject, of one tab (wrongTopicTag), of one paper (topicSetId) or
        // within [beginTime, endTime], newest first; pageIndex counts from 1.
        BackendServer.route(ERRORBOOK + "getErrorBookTopics", request -> {
            request.account();
            List<JsonObject> matching = topics(request);
            int pageIndex = Math.max(1, intParam(request, "pageIndex", 1));
            int pageSize = intParam(request, "pageSize", 10);
            JsonArray list = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < matching.size() && list.size() < pageSize; i++) {
                list.add(wrongTopic(matching.get(i)));
            }
            JsonObject wrongTopics = new JsonObject();
            wrongTopics.addProperty("totalCount", matching.size());
            wrongTopics.add("list", list);
            JsonObject result = new JsonObject();
            result.add("wrongTopics", wrongTopics);
            return result;
        });

        // getPapers: the papers of the subject that hold wrong topics of the tab within the span, newest first.
        BackendServer.route(ERRORBOOK + "getPapers", request -> {
            request.account();
            List<String> ids = new ArrayList<>();
            for (JsonObject topic : topics(request)) {
                if (!ids.contains(str(topic, "topicSetId"))) {
                    ids.add(str(topic, "topicSetId"));
                }
            }
            JsonArray papers = new JsonArray();
            for (JsonElement e : errorbook().getAsJsonArray("papers")) {
                if (ids.contains(str(e, "topicSetId"))) {
                    papers.add(e.deepCopy());
                }
            }
            return papers;
        });

        // photo/getAlbum: one page (index from 1) of the student's photo notes of a subject, newest first.
        BackendServer.route(ERRORBOOK + "photo/getAlbum", request -> {
            Data.Account account = request.account();
            String subject = request.require("subjectCode");
            int index = Math.max(1, intParam(request, "index", 1));
            int size = intParam(request, "size", 10);
            List<JsonObject> mine = new ArrayList<>();
            List<JsonObject> album = album(account);
            synchronized (album) {
                for (int i = album.size() - 1; i >= 0; i--) {
                    if (subject.equals(str(album.get(i), "subjectCode"))) {
                        mine.add(album.get(i));
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (index - 1) * size; i < mine.size() && list.size() < size; i++) {
                list.add(mine.get(i).deepCopy());
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", mine.size());
            result.add("list", list);
            return result;
        });

        // photo/uploadPic: a new photo note of a subject from the uploaded images (imageUrls: a JSON array).
        BackendServer.route(ERRORBOOK + "photo/uploadPic", request -> {
            Data.Account account = request.account();
            String subject = request.require("subjectCode");
            JsonArray photos;
            try {
                photos = JsonParser.parseString(request.require("imageUrls")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new BackendServer.Failure(10003, "图片地址格式错误");
            }
            if (photos.size() == 0 || photos.get(0).getAsString().isEmpty()) {
                throw new BackendServer.Failure(10003, "没有上传图片");
            }
            JsonObject note = new JsonObject();
            note.addProperty("id", "ph-up" + IDS.incrementAndGet());
            note.addProperty("userId", account.user.get("id").getAsString());
            note.addProperty("subjectCode", subject);
            note.addProperty("title", "");
            note.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            note.add("photo", photos);
            List<JsonObject> album = album(account);
            synchronized (album) {
                album.add(note);
            }
            return note.get("id").getAsString();
        });

        // photo/delete: removes the student's notes of the given ids (comma separated).
        BackendServer.route(ERRORBOOK + "photo/delete", request -> {
            Data.Account account = request.account();
            List<String> ids = java.util.Arrays.asList(request.require("id").split(","));
            List<JsonObject> album = album(account);
            boolean removed;
            synchronized (album) {
                removed = album.removeIf(note -> ids.contains(str(note, "id")));
            }
            if (!removed) {
                throw new BackendServer.Failure(10004, "错题不存在");
            }
            return null;
        });

        // learning/getTopics: the practice questions of a subject (subjectId), of one knowledge point when
        // bookOrKnowledgeId names one, in the framework's question form.
        BackendServer.route(STUDY + "learning/getTopics", request -> {
            request.account();
            String subject = request.require("subjectId");
            String knowledge = request.param("bookOrKnowledgeId");
            boolean byKnowledge = false;
            for (JsonElement e : practice().getAsJsonArray("topics")) {
                byKnowledge |= knowledge != null && knowledge.equals(knowledgeCode(e));
            }
            JsonArray result = new JsonArray();
            for (JsonElement e : practice().getAsJsonArray("topics")) {
                if (subject.equals(str(e, "subjectCode")) && (!byKnowledge || knowledge.equals(knowledgeCode(e)))) {
                    result.add(question(e.getAsJsonObject()));
                }
            }
            if (result.size() == 0) {
                throw new BackendServer.Failure(7000, "还没有学习数据");
            }
            return result;
        });

        // learning/addPracticeRecord: the answers of one practice (record: {subjectCode, topicDTOList:[{topicId,
        // answer}]}), graded against the questions' answers and kept for the analysis; answers the set's id.
        BackendServer.route(STUDY + "learning/addPracticeRecord", request -> {
            Data.Account account = request.account();
            JsonObject record;
            try {
                record = JsonParser.parseString(request.require("record")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new BackendServer.Failure(10003, "练习记录格式错误");
            }
            JsonArray answers = record.getAsJsonArray("topicDTOList");
            if (answers == null || answers.size() == 0) {
                throw new BackendServer.Failure(10003, "没有作答记录");
            }
            LocalDate today = LocalDate.now(ZoneId.systemDefault());
            for (JsonElement a : answers) {
                answer(account, today, str(a, "topicId"), str(a, "answer"));
            }
            return "ps" + IDS.incrementAndGet();
        });

        // The student's collected questions (type "collection"): added from a practice, listed by subject, read back
        // by id in the order the app asks for them.
        BackendServer.route(STUDY + "learning/addCollection", request -> {
            List<String[]> kept = collection(request.account());
            String subject = request.require("subjectId");
            String topic = request.require("topicId");
            if (topic(topic) == null) {
                throw new BackendServer.Failure(404, "没有该试题: " + topic);
            }
            synchronized (kept) {
                kept.removeIf(c -> c[1].equals(topic));
                kept.add(new String[] {subject, topic});
            }
            return null;
        });

        BackendServer.route(STUDY + "learning/getCollectSubjects", request -> {
            List<String[]> kept = collection(request.account());
            JsonArray subjects = new JsonArray();
            for (JsonElement s : practice().getAsJsonArray("subjects")) {
                boolean any = false;
                synchronized (kept) {
                    for (String[] c : kept) {
                        any |= c[0].equals(str(s, "code"));
                    }
                }
                if (any) {
                    JsonObject book = new JsonObject();
                    book.addProperty("subjectCode", str(s, "code"));
                    book.addProperty("subjectName", str(s, "name"));
                    JsonObject item = new JsonObject();
                    item.addProperty("userTextBook", book.toString());
                    subjects.add(item);
                }
            }
            return subjects;
        });

        BackendServer.route(STUDY + "learning/getTopicIds", request -> {
            List<String[]> kept = collection(request.account());
            if (!"collection".equals(request.require("type"))) {
                throw new BackendServer.Failure(404, "没有该类型: " + request.param("type"));
            }
            String subject = request.require("subjectId");
            JsonArray ids = new JsonArray();
            synchronized (kept) {
                for (String[] c : kept) {
                    if (c[0].equals(subject)) {
                        ids.add(c[1]);
                    }
                }
            }
            return ids;
        });

        BackendServer.route(STUDY + "learning/getTopicsByIds", request -> {
            request.account();
            JsonArray result = new JsonArray();
            // a JSON array of ids; an element may hold several, comma-separated (a shared practice sends "['a,b']")
            for (JsonElement ids : JsonParser.parseString(request.require("ids")).getAsJsonArray()) {
                for (String id : ids.getAsString().split(",")) {
                    JsonObject topic = topic(id.trim());
                    if (topic != null) {
                        result.add(question(topic));
                    }
                }
            }
            return result;
        });

        // Study missions: the student's exams (a page of them, newest first) and the knowledge-point missions of one.
        BackendServer.route(STUDY + "mission/getExamList", request -> {
            request.account();
            int pageNo = intParam(request, "pageNo", 1);
            int pageSize = intParam(request, "pageSize", 10);
            List<JsonObject> exams = new ArrayList<>();
            for (JsonElement e : missions().getAsJsonArray("exams")) {
                exams.add(e.getAsJsonObject());
            }
            exams.sort((a, b) -> Long.compare(b.get("examCreateDateTime").getAsLong(), a.get("examCreateDateTime").getAsLong()));
            JsonArray page = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < exams.size() && i < pageNo * pageSize; i++) {
                page.add(exams.get(i));
            }
            return page;
        });

        BackendServer.route(STUDY + "mission/getStudyMissionList", request -> {
            request.account();
            JsonArray list = missions().getAsJsonObject("missions").getAsJsonArray(request.require("examId"));
            JsonObject result = new JsonObject();
            result.add("missionList", list == null ? new JsonArray() : list);
            return result;
        });

        // learning/getKnowledgeCards: the knowledge cards of a book's category (bookCode); the cards the student has
        // passed carry the honor, counted as finishCount.
        BackendServer.route(STUDY + "learning/getKnowledgeCards", request -> {
            Data.Account account = request.account();
            JsonObject data = BackendServer.readData("study/cards.json").getAsJsonObject();
            JsonArray book = data.getAsJsonObject("books").getAsJsonArray(request.require("bookCode"));
            if (book == null) {
                throw new BackendServer.Failure(7000, "该章节暂无知识卡片");
            }
            JsonArray honors = data.getAsJsonObject("honors").getAsJsonArray(account.loginName);
            JsonArray cards = new JsonArray();
            int finished = 0;
            for (JsonElement e : book) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                boolean honor = honors != null && honors.contains(card.get("knowledgeCardId"));
                card.addProperty("hasHonor", honor);
                finished += honor ? 1 : 0;
                cards.add(card);
            }
            JsonObject result = new JsonObject();
            result.addProperty("finishCount", finished);
            result.addProperty("totalCount", cards.size());
            result.add("knowledgesCards", cards);
            return result;
        });

        // Friends of the student that the app names (childrenId): both sides of each friendship in data/study/friends.json.
        BackendServer.route(STUDY + "social/t/getFriends", request -> {
            request.account();
            String child = request.require("childrenId");
            JsonObject data = BackendServer.readData("study/friends.json").getAsJsonObject();
            JsonArray friends = new JsonArray();
            for (JsonElement pair : data.getAsJsonArray("friendships")) {
                JsonArray two = pair.getAsJsonArray();
                String other = child.equals(two.get(0).getAsString()) ? two.get(1).getAsString()
                        : child.equals(two.get(1).getAsString()) ? two.get(0).getAsString() : null;
                for (JsonElement user : data.getAsJsonArray("users")) {
                    if (other != null && other.equals(str(user, "userId"))) {
                        friends.add(user.deepCopy());
                    }
                }
            }
            if (friends.size() == 0) {
                throw new BackendServer.Failure(40012, "暂无好友");
            }
            JsonObject result = new JsonObject();
            result.add("friends", friends);
            return result;
        });

        // Study analysis: the server's clock, the answers per day of a span, one day's answers per subject.
        BackendServer.route("/app/system/serverInfo", request -> {
            request.account();
            JsonObject result = new JsonObject();
            result.addProperty("curTimeInMillis", System.currentTimeMillis());
            return result;
        });

        BackendServer.route("/app/dailystatistics/list/date", request -> {
            Data.Account account = request.account();
            LocalDate from = day(Long.parseLong(request.require("beginDate")));
            LocalDate to = day(Long.parseLong(request.require("endDate")));
            if (to.isBefore(from) || from.plusDays(400).isBefore(to)) {
                throw new BackendServer.Failure(10003, "日期范围错误");
            }
            JsonObject result = new JsonObject();
            result.addProperty("minCorrectCount", practice().get("minCorrectCount").getAsInt());
            result.addProperty("minCorrectRatio", practice().get("minCorrectRatio").getAsInt());
            JsonArray days = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("date", d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                List<JsonObject> answered = answers(account, d.toString(), null);
                if (!answered.isEmpty()) {
                    entry.add("statistics", counts(answered));
                }
                days.add(entry);
            }
            result.add("dailystaticList", days);
            return result;
        });

        BackendServer.route("/app/dailystatistics/oneday", request -> {
            Data.Account account = request.account();
            String date = LocalDate.parse(request.require("date")).toString();
            double minRatio = practice().get("minCorrectRatio").getAsInt() / 100.0;
            JsonArray subjects = new JsonArray();
            for (JsonElement s : practice().getAsJsonArray("subjects")) {
                List<JsonObject> answered = answers(account, date, str(s, "code"));
                if (answered.isEmpty()) {
                    continue;
                }
                Map<String, List<JsonObject>> byKnowledge = new LinkedHashMap<>();
                for (JsonObject a : answered) {
                    byKnowledge.computeIfAbsent(str(a, "knowledgeCode"), k -> new ArrayList<>()).add(a);
                }
                JsonArray known = new JsonArray();
                JsonArray unknown = new JsonArray();
                for (List<JsonObject> group : byKnowledge.values()) {
                    JsonObject item = new JsonObject();
                    JsonObject knowledge = new JsonObject();
                    knowledge.addProperty("code", str(group.get(0), "knowledgeCode"));
                    knowledge.addProperty("name", str(group.get(0), "knowledgeName"));
                    item.add("knowledge", knowledge);
                    JsonObject counts = counts(group);
                    item.add("statistics", counts);
                    (counts.get("ratio").getAsDouble() >= minRatio ? known : unknown).add(item);
                }
                JsonObject item = new JsonObject();
                item.add("subject", s.deepCopy());
                item.add("statistics", counts(answered));
                JsonObject knowledge = new JsonObject();
                knowledge.add("known", known);
                knowledge.add("unkown", unknown);
                item.add("knowledgeStatistics", knowledge);
                subjects.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("subjectList", subjects);
            return result;
        });
    }

    /** Forgets what students uploaded, deleted and answered (tests start from the data files). */
    public static void reset() {
        ALBUMS.clear();
        ANSWERS.clear();
        COLLECTIONS.clear();
    }

    /** A practice question of the data by its id, or null. */
    private static JsonObject topic(String topicId) {
        for (JsonElement e : practice().getAsJsonArray("topics")) {
            if (topicId.equals(str(e, "topicId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The student's collected questions, {subjectCode, topicId}, oldest first (starting from the data's). */
    private static List<String[]> collection(Data.Account account) {
        return COLLECTIONS.computeIfAbsent(account.loginName, login -> {
            List<String[]> kept = new ArrayList<>();
            JsonArray seeded = practice().getAsJsonObject("collections").getAsJsonArray(login);
            if (seeded != null) {
                for (JsonElement e : seeded) {
                    kept.add(new String[] {e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()});
                }
            }
            return kept;
        });
    }

    private static JsonObject errorbook() {
        return BackendServer.readData("study/errorbook.json").getAsJsonObject();
    }

    private static JsonObject missions() {
        return BackendServer.readData("study/missions.json").getAsJsonObject();
    }

    private static JsonObject practice() {
        return BackendServer.readData("study/practice.json").getAsJsonObject();
    }

    private static String str(JsonElement o, String name) {
        JsonElement e = o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String knowledgeCode(JsonElement topic) {
        return topic.getAsJsonObject().getAsJsonObject("knowledge").get("code").getAsString();
    }

    private static int intParam(BackendServer.Request request, String name, int otherwise) {
        String value = request.param(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The wrong topics that a request's subject, tab, paper and time span select, newest first. */
    private static List<JsonObject> topics(BackendServer.Request request) {
        String subject = request.param("subjectCode");
        String tag = request.param("wrongTopicTag");
        String paper = request.param("topicSetId");
        long begin = request.param("beginTime") == null ? 0 : Long.parseLong(request.param("beginTime"));
        long end = request.param("endTime") == null ? 0 : Long.parseLong(request.param("endTime"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : errorbook().getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            long time = topic.get("time").getAsLong();
            if ((subject == null || subject.equals(str(topic, "subjectCode")))
                    && (tag == null || tag.equals(str(topic, "tag")))
                    && (paper == null || paper.equals(str(topic, "topicSetId")))
                    && (begin <= 0 && end <= 0 || time >= begin && time <= end)) {
                matching.add(topic);
            }
        }
        matching.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return matching;
    }

    /** One entry of the wrong topic list: {errorBookTopicDTO: {content, answerHtml, wrongTopicRecordArchive}}. */
    private static JsonObject wrongTopic(JsonObject topic) {
        JsonObject dto = new JsonObject();
        dto.add("content", content(topic));
        dto.addProperty("answerHtml", str(topic, "answer"));
        dto.addProperty("analysisHtml", "");
        JsonObject archive = new JsonObject();
        archive.addProperty("id", str(topic, "id"));
        archive.addProperty("topicSetCategory", str(topic, "tag"));
        archive.addProperty("standardScore", str(topic, "standardScore"));
        archive.addProperty("userScore", str(topic, "userScore"));
        archive.addProperty("userAnswer", str(topic, "userAnswer"));
        archive.add("knowledgeNames", topic.get("knowledge").deepCopy());
        dto.add("wrongTopicRecordArchive", archive);
        JsonObject entry = new JsonObject();
        entry.add("errorBookTopicDTO", dto);
        return entry;
    }

    /** {accessories: [{desc, options: [{id, desc}]}]} of a choice question of the data. */
    private static JsonObject content(JsonObject topic) {
        JsonArray options = new JsonArray();
        for (JsonElement o : topic.getAsJsonArray("options")) {
            JsonObject option = new JsonObject();
            option.addProperty("id", o.getAsJsonArray().get(0).getAsString());
            option.addProperty("desc", o.getAsJsonArray().get(1).getAsString());
            options.add(option);
        }
        JsonObject accessory = new JsonObject();
        accessory.addProperty("desc", str(topic, "desc"));
        accessory.add("options", options);
        JsonArray accessories = new JsonArray();
        accessories.add(accessory);
        JsonObject content = new JsonObject();
        content.add("accessories", accessories);
        return content;
    }

    /** A practice question in the framework's question form (QuestionParser). */
    private static JsonObject question(JsonObject topic) {
        JsonObject q = new JsonObject();
        q.addProperty("topicId", str(topic, "topicId"));
        JsonObject section = new JsonObject();
        section.addProperty("code", "single");
        section.addProperty("name", "单选题");
        section.addProperty("categoryCode", "01");
        section.addProperty("categoryName", "选择题");
        section.addProperty("isSubjective", false);
        q.add("section", section);
        q.add("content", content(topic));
        q.addProperty("questionCount", q.getAsJsonObject("content").getAsJsonArray("accessories").size());
        JsonArray optionAnswer = new JsonArray();
        JsonObject answer = new JsonObject();
        answer.addProperty("answer", str(topic, "answer"));
        optionAnswer.add(answer);
        q.add("optionAnswer", optionAnswer);
        q.addProperty("answerHtml", str(topic, "answer"));
        q.addProperty("analysisHtml", "");
        return q;
    }

    private static List<JsonObject> album(Data.Account account) {
        return ALBUMS.computeIfAbsent(account.loginName, login -> {
            List<JsonObject> album = java.util.Collections.synchronizedList(new ArrayList<>());
            for (JsonElement e : errorbook().getAsJsonArray("photos")) {
                JsonObject note = e.getAsJsonObject().deepCopy();
                note.addProperty("userId", account.user.get("id").getAsString());
                album.add(note);
            }
            return album;
        });
    }

    /** Grades one answer against the question's and keeps it under the day. An unknown question is refused. */
    private static void answer(Data.Account account, LocalDate day, String topicId, String given)
            throws BackendServer.Failure {
        for (JsonElement e : practice().getAsJsonArray("topics")) {
            if (topicId.equals(str(e, "topicId"))) {
                JsonObject a = new JsonObject();
                a.addProperty("day", day.toString());
                a.addProperty("subjectCode", str(e, "subjectCode"));
                a.addProperty("topicId", topicId);
                a.addProperty("knowledgeCode", e.getAsJsonObject().getAsJsonObject("knowledge").get("code").getAsString());
                a.addProperty("knowledgeName", e.getAsJsonObject().getAsJsonObject("knowledge").get("name").getAsString());
                a.addProperty("right", str(e, "answer").equalsIgnoreCase(given == null ? "" : given.trim()));
                answered(account).add(a);
                return;
            }
        }
        throw new BackendServer.Failure(10004, "题目不存在: " + topicId);
    }

    /** The account's answers (the data's records, dated relative to today, and those sent since). */
    private static List<JsonObject> answered(Data.Account account) {
        List<JsonObject> list = ANSWERS.get(account.loginName);
        if (list == null) {
            list = java.util.Collections.synchronizedList(new ArrayList<>());
            ANSWERS.put(account.loginName, list);
            LocalDate today = LocalDate.now(ZoneId.systemDefault());
            for (JsonElement r : practice().getAsJsonArray("records")) {
                LocalDate day = today.minusDays(r.getAsJsonObject().get("daysAgo").getAsInt());
                for (JsonElement a : r.getAsJsonObject().getAsJsonArray("answers")) {
                    try {
                        answer(account, day, a.getAsJsonArray().get(0).getAsString(), a.getAsJsonArray().get(1).getAsString());
                    } catch (BackendServer.Failure f) {
                        throw new IllegalStateException("practice.json: " + f.getMessage());
                    }
                }
            }
        }
        return list;
    }

    private static List<JsonObject> answers(Data.Account account, String day, String subject) {
        List<JsonObject> result = new ArrayList<>();
        List<JsonObject> all = answered(account);
        synchronized (all) {
            for (JsonObject a : all) {
                if (day.equals(str(a, "day")) && (subject == null || subject.equals(str(a, "subjectCode")))) {
                    result.add(a);
                }
            }
        }
        return result;
    }

    /** {correctCount, incorrectCount, totalCount, ratio (0..1)} of some answers. */
    private static JsonObject counts(List<JsonObject> answers) {
        int right = 0;
        for (JsonObject a : answers) {
            right += a.get("right").getAsBoolean() ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("correctCount", right);
        counts.addProperty("incorrectCount", answers.size() - right);
        counts.addProperty("totalCount", answers.size());
        counts.addProperty("ratio", answers.isEmpty() ? 0 : Math.round(100.0 * right / answers.size()) / 100.0);
        return counts;
    }

    private StudyRoutes() {
    }
}
