// Part of the stand-in backend (see BackendServer): the study part's calls. The error book (the subjects with their
// counts, the terms and months of the filter, the tabs, the wrong topics of a subject filtered by tab, time span or
// paper, a page at a time), the exported error books (list, file, delete), the photo error notes (album, upload,
// delete), the practice questions with the answers the student submits (graded against the data's answers), the
// study analysis computed from those answers, a student's friends and classmates (with the student's friend
// applications, and those to the student), a book's knowledge cards (with the student's votes; a card's questions), the collected
// questions, the exams' study missions (a mission's video, knowledge cards and questions; its pass, graded, with the
// stars kept and the rank it reaches; the classmates passing; the exam's ranking), the PKs between friends (started, answered and decided
// here; the student's record; the outcome sent to the student's parents), the consolidation sets of lost exam topics
// (similar topics with their micro videos; the answers marked), the student's subjects with their textbooks (the
// lock-screen questions' subject choice) and the lock screen's questions of a chosen subject; the cloud store (OSS)
// the photo notes' pictures are put into.
// Data: data/study/errorbook.json, practice.json, friends.json, cards.json, missions.json and books.json (the book
// shelf's books; files: study/files);
// what a student uploads, deletes, answers, collects, votes, applies for, accepts or refuses, passes and challenges
// is kept here (per login) and read back by the other calls.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StudyRoutes {

    private static final String ERRORBOOK = "/addon/app/errorbook/";
    private static final String STUDY = "/study/";
    /** The cloud store (its token's endpoint and bucket): the program puts a picture of a key at STORE/BUCKET/key. */
    private static final String STORE = "http://www.learnhub.example";
    private static final String BUCKET = "standin";

    /** Photo error notes by login name (starting from the data's). */
    private static final Map<String, List<JsonObject>> ALBUMS = new ConcurrentHashMap<>();
    /** Answered practice questions by login name: {day, subjectCode, topicId, right}. */
    private static final Map<String, List<JsonObject>> ANSWERS = new ConcurrentHashMap<>();
    /** Collected questions by login name: {subjectCode, topicId}. */
    private static final Map<String, List<String[]>> COLLECTIONS = new ConcurrentHashMap<>();
    /** Stars of the missions passed, by login name, then mission id. */
    private static final Map<String, Map<String, Integer>> MISSION_STARS = new ConcurrentHashMap<>();
    /** The students' friend applications, by login name: the ids applied to. */
    private static final Map<String, List<String>> FRIEND_APPLICATIONS = new ConcurrentHashMap<>();
    /** The students' votes on knowledge cards, by login name, then card id: like or nlike. */
    private static final Map<String, Map<String, String>> CARD_LIKES = new ConcurrentHashMap<>();
    /** The PKs, by id, starting from the data's (guarded by the map itself; see pks()). */
    private static final Map<String, JsonObject> PKS = new LinkedHashMap<>();
    /** The decided PKs whose result a student has been told of (getNewResults), by login name. */
    private static final Map<String, java.util.Set<String>> PK_RESULTS_TOLD = new ConcurrentHashMap<>();
    /** The friend applications (data/study/friends.json "applications") answered, by the answering student's id:
     *  applicant id -> accepted. */
    private static final Map<String, Map<String, Boolean>> APPLICATIONS_ANSWERED = new ConcurrentHashMap<>();
    /** The exported error books that a student deleted from the download list, by login name. */
    private static final Map<String, List<Long>> DOWNLOADS_DELETED = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    static void register() {
        // study/home/menu with tag ERROR_BOOK_FORBID: the error book's two tabs (我的错题 / 上传错题); with tag
        // STU_ZXB_PAPER: the original paper's two pages (答题卡 / 考试原卷, their pages answered by PaperRoutes).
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
            JsonArray list = new JsonArray();
            for (JsonElement topic : BackendServer.page(matching, Math.max(1, request.intParam("pageIndex", 1)),
                    request.intParam("pageSize", 10))) {
                list.add(wrongTopic(topic.getAsJsonObject()));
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

        // photo/getAlbum: one page (index from 1) of the student's photo notes of a subject, newest first; a note's
        // pictures (kept as the store's keys, as uploaded) answered as their addresses in the store.
        BackendServer.route(ERRORBOOK + "photo/getAlbum", request -> {
            Data.Account account = request.account();
            String subject = request.require("subjectCode");
            List<JsonObject> mine = new ArrayList<>();
            List<JsonObject> album = album(account);
            synchronized (album) {
                for (int i = album.size() - 1; i >= 0; i--) {
                    if (subject.equals(str(album.get(i), "subjectCode"))) {
                        mine.add(album.get(i));
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalCount", mine.size());
            JsonArray page = BackendServer.page(mine, Math.max(1, request.intParam("index", 1)), request.intParam("size", 10));
            for (JsonElement note : page) {
                JsonArray addresses = new JsonArray();
                for (JsonElement key : note.getAsJsonObject().getAsJsonArray("photo")) {
                    addresses.add(STORE + "/" + BUCKET + "/" + key.getAsString());
                }
                note.getAsJsonObject().add("photo", addresses);
            }
            result.add("list", page);
            return result;
        });

        // photo/uploadPic: a new photo note of a subject from the uploaded images (imageUrls: a JSON array).
        BackendServer.route(ERRORBOOK + "photo/uploadPic", request -> {
            Data.Account account = request.account();
            String subject = request.require("subjectCode");
            JsonArray photos = json(request, "imageUrls", JsonElement::getAsJsonArray, "图片地址格式错误");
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

        // The cloud store (OSS) a photo note's picture goes to before photo/uploadPic names it. Its token service
        // (app/oss/token: appId, path) answers the store's access, encrypted as the program reads it (RC4, hex, with
        // the key the program asks its native library for, as the native stand-in gives it): this server as the
        // endpoint, a bucket, the folder asked for. The program then PUTs the picture there (<endpoint>/<bucket>/
        // <folder>/<name>.jpg), which FoundationRoutes' picture host keeps (until reset) and gives back to a GET of
        // the same address.
        BackendServer.route("/container/app/oss/token", request -> {
            request.account();
            JsonObject access = new JsonObject();
            access.addProperty("accessKeyId", "standin-" + request.require("appId"));
            access.addProperty("accessKeySecret", "standin");
            access.addProperty("securityToken", "standin");
            access.addProperty("expiration", Instant.now().plusSeconds(3600).truncatedTo(ChronoUnit.SECONDS).toString());
            access.addProperty("endPoint", STORE);
            access.addProperty("bucket", BUCKET);
            access.addProperty("path", request.require("path"));
            return com.iflytek.elpmobile.framework.utils.Rc4Cipher.encrypt(access.toString(), "536d7798b7c4e614a49d56680f71e0e020");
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

        // study/getTopics: the older practice screen's questions of a subject (subjectId), of one knowledge point when
        // categoryId names one, as its topic list (topicList: each a single choice topic with its key and analysis).
        BackendServer.route("/app/study/getTopics", request -> {
            request.account();
            String subject = request.require("subjectId");
            String knowledge = request.param("categoryId");
            boolean byKnowledge = false;
            for (JsonElement e : practice().getAsJsonArray("topics")) {
                byKnowledge |= knowledge != null && knowledge.equals(knowledgeCode(e));
            }
            JsonArray topics = new JsonArray();
            for (JsonElement e : practice().getAsJsonArray("topics")) {
                if (subject.equals(str(e, "subjectCode")) && (!byKnowledge || knowledge.equals(knowledgeCode(e)))) {
                    topics.add(listedTopic(e.getAsJsonObject()));
                }
            }
            if (topics.size() == 0) {
                throw new BackendServer.Failure(7000, "还没有学习数据");
            }
            JsonObject result = new JsonObject();
            result.add("topicList", topics);
            return result;
        });

        // learning/getLockScreenTopics: the lock screen's questions of a subject (subjectCode, one of the subjects the
        // student chose for it): that subject's practice questions, in the framework's question form.
        BackendServer.route(STUDY + "learning/getLockScreenTopics", request -> {
            request.account();
            String subject = request.require("subjectCode");
            JsonArray result = new JsonArray();
            for (JsonElement e : practice().getAsJsonArray("topics")) {
                if (subject.equals(str(e, "subjectCode"))) {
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
            JsonObject record = json(request, "record", JsonElement::getAsJsonObject, "练习记录格式错误");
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

        // study/submitStudyRecord: the older practice screen's answers (studyRecord: {topicDTOList:[{topicId, answer}]}),
        // graded and kept as learning/addPracticeRecord keeps them; answers the set's id (topicSetId).
        BackendServer.route("/app/study/submitStudyRecord", request -> {
            Data.Account account = request.account();
            JsonObject record = json(request, "studyRecord", JsonElement::getAsJsonObject, "练习记录格式错误");
            JsonArray answers = record.getAsJsonArray("topicDTOList");
            if (answers == null || answers.size() == 0) {
                throw new BackendServer.Failure(10003, "没有作答记录");
            }
            LocalDate today = LocalDate.now(ZoneId.systemDefault());
            for (JsonElement a : answers) {
                answer(account, today, str(a, "topicId"), str(a, "answer"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("topicSetId", "ps" + IDS.incrementAndGet());
            return result;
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

        // learning/removeCollection: a question the student collects no more (the practice's "取消收藏").
        BackendServer.route(STUDY + "learning/removeCollection", request -> {
            List<String[]> kept = collection(request.account());
            String topic = request.require("topicId");
            boolean removed;
            synchronized (kept) {
                removed = kept.removeIf(c -> c[1].equals(topic));
            }
            if (!removed) {
                throw new BackendServer.Failure(404, "没有收藏该试题: " + topic);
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

        // study/collect, study/getTopicIds, study/getTopicsByIds: the same collection as the older screens ask for it
        // (the question's subject and id; the subject's collected ids; the questions of ids as the older screens' topic
        // list, which a shared question asks for too).
        BackendServer.route("/app/study/collect", request -> {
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
        BackendServer.route("/app/study/getTopicIds", request -> {
            List<String[]> kept = collection(request.account());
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
        BackendServer.route("/app/study/getTopicsByIds", request -> {
            request.account();
            JsonArray topics = new JsonArray();
            // "a,b" (the collection), or a list literal "['a']" (a shared question)
            for (String id : request.require("topicIds").replaceAll("[\\[\\]']", "").split(",")) {
                JsonObject topic = topic(id.trim());
                if (topic != null) {
                    topics.add(listedTopic(topic));
                }
            }
            JsonObject result = new JsonObject();
            result.add("topicList", topics);
            return result;
        });

        // Study missions: the student's exams (a page of them, newest first) and the knowledge-point missions of one.
        BackendServer.route(STUDY + "mission/getExamList", request -> {
            request.account();
            List<JsonObject> exams = new ArrayList<>();
            for (JsonElement e : missions().getAsJsonArray("exams")) {
                exams.add(e.getAsJsonObject());
            }
            exams.sort((a, b) -> Long.compare(b.get("examCreateDateTime").getAsLong(), a.get("examCreateDateTime").getAsLong()));
            return BackendServer.page(exams, request.intParam("pageNo", 1), request.intParam("pageSize", 10));
        });

        // The exam's missions by subject; a mission the student has passed since carries the stars of that pass.
        BackendServer.route(STUDY + "mission/getStudyMissionList", request -> {
            Data.Account account = request.account();
            JsonArray list = missions().getAsJsonObject("missions").getAsJsonArray(request.require("examId"));
            list = list == null ? new JsonArray() : list.deepCopy();
            Map<String, Integer> stars = missionStars(account);
            for (JsonElement subject : list) {
                for (JsonElement mission : subject.getAsJsonObject().getAsJsonArray("missions")) {
                    Integer got = stars.get(str(mission, "missionId"));
                    if (got != null) {
                        mission.getAsJsonObject().addProperty("scoredOne", got >= 1);
                        mission.getAsJsonObject().addProperty("scoredTwo", got >= 2);
                        mission.getAsJsonObject().addProperty("scoredThree", got >= 3);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("missionList", list);
            return result;
        });

        // A mission's study page: the videos and the knowledge cards of its knowledge point (an empty list when the
        // data has none).
        for (String[] call : new String[][] {{"getVideos", "videos", "videos"}, {"getKnowledgeCards", "cards", "knowledgeCard"}}) {
            BackendServer.route(STUDY + "mission/" + call[0], request -> {
                request.account();
                JsonArray found = missions().getAsJsonObject(call[1]).getAsJsonArray(request.require("knowledgeCode"));
                JsonObject result = new JsonObject();
                result.add(call[2], found == null ? new JsonArray() : found);
                return result;
            });
        }

        // A mission's questions: the practice questions of its knowledge point (of the subject), in the question form.
        BackendServer.route(STUDY + "mission/getTopics", request -> {
            request.account();
            String subject = request.require("subjectId");
            String knowledge = request.require("knowledgeCode");
            JsonArray result = new JsonArray();
            for (JsonElement e : practice().getAsJsonArray("topics")) {
                if (subject.equals(str(e, "subjectCode")) && knowledge.equals(knowledgeCode(e))) {
                    result.add(question(e.getAsJsonObject()));
                }
            }
            return result;
        });

        // submitAnswer: the mission's answers (record: {topicDTOList: [{topicId, answer}]}) graded against the
        // questions'; passed when all are right (as the mission list's note says), a star for each third answered right.
        // The stars are kept for the mission list.
        BackendServer.route(STUDY + "mission/submitAnswer", request -> {
            Data.Account account = request.account();
            String missionId = request.require("missionId");
            JsonArray answers = json(request, "record", r -> r.getAsJsonObject().getAsJsonArray("topicDTOList"), "闯关记录格式错误");
            if (answers == null || answers.size() == 0) {
                throw new BackendServer.Failure(10003, "没有作答记录");
            }
            int right = 0;
            for (JsonElement a : answers) {
                right += graded(str(a, "topicId"), str(a, "answer")) ? 1 : 0;
            }
            int stars = 3 * right / answers.size();
            String tip = "答对" + right + "道，共" + answers.size() + "道" + (stars == 3 ? "，闯关成功" : "，再闯一次吧");
            return missionResult(account, missionId, request.param("examId"), stars, right, tip);
        });

        // The classmates passing the exam's missions now (data/study/missions.json "passing"), the student left out.
        BackendServer.route(STUDY + "mission/getPassingUsers", request -> {
            String self = request.account().user.get("id").getAsString();
            JsonArray passing = missions().getAsJsonObject("passing").getAsJsonArray(request.require("examId"));
            JsonArray users = new JsonArray();
            for (JsonElement user : passing == null ? new JsonArray() : passing) {
                if (!self.equals(str(user, "userId"))) {
                    users.add(user.deepCopy());
                }
            }
            JsonObject result = new JsonObject();
            result.add("users", users);
            return result;
        });

        // The exam's mission ranking: the classmates of the data and the student, by the stars of their missions (the
        // student's: the data's, or those of their best pass since); a page of rows (pageIndex from 0), the student's
        // row and how many are ranked.
        BackendServer.route(STUDY + "mission/getRanking", request -> {
            Data.Account account = request.account();
            String exam = request.require("examId");
            List<JsonObject> rows = rankingRows(account, exam);
            JsonObject result = new JsonObject();
            result.addProperty("total", rows.size());
            result.add("self", selfRow(account, rows));
            result.add("list", BackendServer.page(rows, request.intParam("pageIndex", 0) + 1, request.intParam("pageSize", 30)));
            return result;
        });

        // The shell's mission ranking screen asks for the same ranking (exam/getMissionRanking).
        BackendServer.route("/app/exam/getMissionRanking", request -> {
            Data.Account account = request.account();
            List<JsonObject> rows = rankingRows(account, request.require("examId"));
            JsonObject result = new JsonObject();
            result.addProperty("total", rows.size());
            result.add("self", selfRow(account, rows));
            result.add("list", BackendServer.page(rows, request.intParam("pageIndex", 0) + 1, request.intParam("pageSize", 30)));
            return result;
        });

        // Whether the student belongs in the exam's ranking (a star earned in its missions); joining is accepted.
        BackendServer.route(STUDY + "mission/checkRank", request -> {
            Data.Account account = request.account();
            JsonObject result = new JsonObject();
            result.addProperty("isInMissionRank", examStars(account, request.require("examId")) > 0);
            return result;
        });

        // The shell's mission list asks the same before its ranking screen opens (exam/getRanking).
        BackendServer.route("/app/exam/getRanking", request -> {
            Data.Account account = request.account();
            JsonObject result = new JsonObject();
            result.addProperty("isInMissionRank", examStars(account, request.require("examId")) > 0);
            return result;
        });

        BackendServer.route(STUDY + "mission/joinRank", request -> {
            request.account();
            request.require("examId");
            return null;
        });

        // submitResult: a mission whose knowledge point has no questions counts as passed with every star; no answer
        // was graded, so it answers no rank (newRank -1: the report words a rank only after answered questions).
        BackendServer.route(STUDY + "mission/submitResult", request -> {
            Data.Account account = request.account();
            JsonObject result = missionResult(account, request.require("missionId"), request.param("examId"), 3, 0, "该知识点没有题目，已通过本关");
            result.getAsJsonObject("missionRankResult").addProperty("newRank", -1);
            return result;
        });

        // The older knowledge pass of a mission: its knowledge point's questions (study/getKnowledgeTopics, as the older
        // screens' topic list), the classmates passing the exam's missions now (exam/getChallengingUsers: name and
        // avatar, the student left out), its answers graded as mission/submitAnswer grades them
        // (mission/submitKnowledgeAnswer, studyRecord: {topicDTOList: [{topicId, answer}]}) and a knowledge point
        // without questions passed as mission/submitResult passes it (mission/directPass).
        BackendServer.route("/app/study/getKnowledgeTopics", request -> {
            request.account();
            String subject = request.require("subjectId");
            String knowledge = request.require("knowledgeCode");
            JsonArray topics = new JsonArray();
            for (JsonElement e : practice().getAsJsonArray("topics")) {
                if (subject.equals(str(e, "subjectCode")) && knowledge.equals(knowledgeCode(e))) {
                    topics.add(listedTopic(e.getAsJsonObject()));
                }
            }
            JsonObject result = new JsonObject();
            result.add("topicList", topics);
            return result;
        });
        BackendServer.route("/app/exam/getChallengingUsers", request -> {
            String self = request.account().user.get("id").getAsString();
            JsonArray passing = missions().getAsJsonObject("passing").getAsJsonArray(request.require("examId"));
            JsonArray users = new JsonArray();
            for (JsonElement user : passing == null ? new JsonArray() : passing) {
                if (!self.equals(str(user, "userId"))) {
                    JsonObject passer = new JsonObject();
                    passer.addProperty("userName", str(user, "name"));
                    passer.addProperty("avatarUrl", str(user, "avatar"));
                    users.add(passer);
                }
            }
            return users;
        });
        BackendServer.route("/app/mission/submitKnowledgeAnswer", request -> {
            Data.Account account = request.account();
            String missionId = request.require("missionId");
            JsonArray answers = json(request, "studyRecord", r -> r.getAsJsonObject().getAsJsonArray("topicDTOList"), "闯关记录格式错误");
            if (answers == null || answers.size() == 0) {
                throw new BackendServer.Failure(10003, "没有作答记录");
            }
            int right = 0;
            for (JsonElement a : answers) {
                right += graded(str(a, "topicId"), str(a, "answer")) ? 1 : 0;
            }
            int stars = 3 * right / answers.size();
            String tip = "答对" + right + "道，共" + answers.size() + "道" + (stars == 3 ? "，闯关成功" : "，再闯一次吧");
            return missionResult(account, missionId, request.param("examId"), stars, right, tip);
        });
        BackendServer.route("/app/mission/directPass", request -> {
            Data.Account account = request.account();
            JsonObject result = missionResult(account, request.require("missionId"), request.param("examId"), 3, 0, "该知识点没有题目，已通过本关");
            result.getAsJsonObject("missionRankResult").addProperty("newRank", -1);
            return result;
        });

        // learning/getKnowledgeCards: the knowledge cards of a book's category (bookCode: a chapter's code in
        // data/paper/textbooks.json, which marks it hasCard); the cards the student has passed carry the honor,
        // counted as finishCount.
        BackendServer.route(STUDY + "learning/getKnowledgeCards", request -> knowledgeCards(request.account(), request.require("bookCode")));
        // card/getKnowledgeCards: the same cards as the older card list asks for them (categoryId: the chapter's code)
        BackendServer.route("/app/card/getKnowledgeCards", request -> knowledgeCards(request.account(), request.require("categoryId")));
        // card/getCardQuestions: the practice questions of a card's knowledge point (cardId: a card of
        // data/study/cards.json), as the older screens' topic list holds them
        BackendServer.route("/app/card/getCardQuestions", request -> {
            request.account();
            String cardId = request.require("cardId");
            String knowledge = null;
            for (Map.Entry<String, JsonElement> book : BackendServer.readData("study/cards.json").getAsJsonObject()
                    .getAsJsonObject("books").entrySet()) {
                for (JsonElement card : book.getValue().getAsJsonArray()) {
                    knowledge = cardId.equals(str(card, "knowledgeCardId")) ? str(card, "knowledgeCode") : knowledge;
                }
            }
            if (knowledge == null) {
                throw new BackendServer.Failure(7000, "没有这张知识卡片");
            }
            JsonArray topics = new JsonArray();
            for (JsonElement e : practice().getAsJsonArray("topics")) {
                if (knowledge.equals(knowledgeCode(e))) {
                    topics.add(listedTopic(e.getAsJsonObject()));
                }
            }
            JsonObject result = new JsonObject();
            result.add("topicList", topics);
            return result;
        });

        // PK: the student challenges a friend over the questions of a subject (of a knowledge point when
        // bookOrKnowledgeId names one); each side answers once, the better correct rate (then the shorter time) wins.
        BackendServer.route(STUDY + "pk/createPk", request -> {
            Data.Account account = request.account();
            String self = account.user.get("id").getAsString();
            String defender = request.require("defenderId");
            String subject = request.require("subjectId");
            String content = request.require("topicSetName");
            JsonObject answer = new JsonObject();
            synchronized (PKS) {
                int code = !friendIds(self).contains(defender) ? 2001
                        : openPk(defender) != null ? 1001
                        : openPk(self) != null ? 1002 : 0;
                answer.addProperty("code", code);
                if (code == 0) {
                    JsonObject pk = new JsonObject();
                    pk.addProperty("id", "pk" + IDS.incrementAndGet());
                    pk.addProperty("challengerId", self);
                    pk.addProperty("defenderId", defender);
                    pk.addProperty("subjectCode", subject);
                    pk.addProperty("knowledge", request.param("bookOrKnowledgeId"));
                    pk.addProperty("pkContent", content);
                    pk.addProperty("creatTime", System.currentTimeMillis());
                    pk.addProperty("result", 0);
                    pk.addProperty("challengerStatus", 2);
                    pk.addProperty("defenderStatus", 5);
                    pks().put(pk.get("id").getAsString(), pk);
                    answer.addProperty("pkId", pk.get("id").getAsString());
                }
                answer.addProperty("message", code == 0 ? "发起PK成功" : "发起PK失败");
            }
            return answer;
        });

        // The PK's questions, for a side that has still to answer (14001: the PK is over or was never the student's).
        BackendServer.route(STUDY + "pk/getQuestions", request -> {
            Data.Account account = request.account();
            JsonObject pk;
            synchronized (PKS) {
                pk = pkToAnswer(request.require("pkId"), account).deepCopy();
            }
            JsonArray result = new JsonArray();
            for (JsonObject topic : pkTopics(pk)) {
                result.add(question(topic));
            }
            return result;
        });

        // One side's answers (answers: [{topicId, answer}], time: seconds), graded; answers the PK as it stands.
        BackendServer.route(STUDY + "pk/submitAnswers", request -> {
            Data.Account account = request.account();
            JsonArray answers = json(request, "answers", JsonElement::getAsJsonArray, "答案格式错误");
            int right = 0;
            for (JsonElement a : answers) {
                right += graded(str(a, "topicId"), str(a, "answer")) ? 1 : 0;
            }
            synchronized (PKS) {
                JsonObject pk = pkToAnswer(request.require("pkId"), account);
                String side = account.user.get("id").getAsString().equals(str(pk, "challengerId")) ? "challenger" : "defender";
                JsonObject mine = new JsonObject();
                mine.addProperty("correctRate", answers.size() == 0 ? 0 : Math.round(100.0 * right / answers.size()) / 100.0);
                mine.addProperty("spentTime", request.intParam("time", 0));
                pk.add(side + "PKResult", mine);
                pk.add(side + "Answers", answers);
                pk.addProperty(side + "Status", 1);
                if (pk.has("challengerPKResult") && pk.has("defenderPKResult")) {
                    pk.addProperty("result", decide(pk.getAsJsonObject("challengerPKResult"), pk.getAsJsonObject("defenderPKResult")));
                }
                return pkAnswer(pk);
            }
        });

        // A PK's analysis for one of its sides: its questions (as getQuestions chose them) with that side's answers.
        BackendServer.route(STUDY + "pk/getParseInfo", request -> {
            String self = request.account().user.get("id").getAsString();
            JsonObject pk;
            synchronized (PKS) {
                pk = pks().get(request.require("pkId"));
                pk = pk == null ? null : pk.deepCopy();
            }
            if (pk == null || !self.equals(str(pk, "challengerId")) && !self.equals(str(pk, "defenderId"))) {
                throw new BackendServer.Failure(14001, "pk已经完成或过期");
            }
            JsonArray given = pk.getAsJsonArray((self.equals(str(pk, "challengerId")) ? "challenger" : "defender") + "Answers");
            JsonArray analysed = new JsonArray();
            for (JsonObject topic : pkTopics(pk)) {
                JsonObject q = question(topic);
                String answer = "";
                for (JsonElement a : given == null ? new JsonArray() : given) {
                    answer = str(topic, "topicId").equals(str(a, "topicId")) ? str(a, "answer") : answer;
                }
                q.addProperty("userAnswer", answer);
                analysed.add(q);
            }
            JsonObject info = new JsonObject();
            info.addProperty("pkId", str(pk, "id"));
            info.addProperty("topicAnalysisDTOs", analysed.toString());
            JsonArray result = new JsonArray();
            result.add(info);
            return result;
        });

        // A PK invitation answered (Agree, Refuse) or given up (Cancel); answers the PK's new state.
        BackendServer.route(STUDY + "pk/dealPk", request -> {
            Data.Account account = request.account();
            String deal = request.require("dealType");
            synchronized (PKS) {
                JsonObject pk = pkToAnswer(request.require("pkId"), account);
                boolean challenger = account.user.get("id").getAsString().equals(str(pk, "challengerId"));
                if ("Cancel".equals(deal)) {
                    pk.addProperty(challenger ? "challengerStatus" : "defenderStatus", 3);
                    pk.addProperty("result", challenger ? 6 : 5);
                } else if ("Refuse".equals(deal) && !challenger) {
                    pk.addProperty("defenderStatus", 4);
                    pk.addProperty("result", 5);
                } else if ("Agree".equals(deal) && !challenger) {
                    pk.addProperty("defenderStatus", 2);
                } else {
                    throw new BackendServer.Failure(10003, "无法处理该PK: " + deal);
                }
                return pkAnswer(pk);
            }
        });

        // The student's PK record: won and lost PKs (decided), and the likes (none are kept here).
        BackendServer.route(STUDY + "pk/getStatistics", request -> {
            String self = request.account().user.get("id").getAsString();
            int wins = 0;
            int losses = 0;
            synchronized (PKS) {
                for (JsonObject pk : pks().values()) {
                    if (self.equals(str(pk, "challengerId")) || self.equals(str(pk, "defenderId"))) {
                        wins += outcome(pk, self) > 0 ? 1 : 0;
                        losses += outcome(pk, self) < 0 ? 1 : 0;
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("winCount", wins);
            result.addProperty("loseCount", losses);
            result.addProperty("likeCount", 0);
            return result;
        });

        // The student's PKs decided since they last asked (each one once).
        BackendServer.route(STUDY + "pk/getNewResults", request -> {
            Data.Account account = request.account();
            String self = account.user.get("id").getAsString();
            java.util.Set<String> told = PK_RESULTS_TOLD.computeIfAbsent(account.loginName, login -> ConcurrentHashMap.newKeySet());
            JsonArray list = new JsonArray();
            synchronized (PKS) {
                for (JsonObject pk : pks().values()) {
                    if ((self.equals(str(pk, "challengerId")) || self.equals(str(pk, "defenderId")))
                            && pk.get("result").getAsInt() != 0 && told.add(str(pk, "id"))) {
                        list.add(pkAnswer(pk));
                    }
                }
            }
            return list;
        });

        // The student's PKs, newest first: those they started (challenger), those they were sent (defender), or all.
        BackendServer.route(STUDY + "pk/getPkList", request -> {
            String self = request.account().user.get("id").getAsString();
            String role = request.require("role");
            List<JsonObject> mine = new ArrayList<>();
            synchronized (PKS) {
                for (JsonObject pk : pks().values()) {
                    if (("challenger".equals(role) || "all".equals(role)) && self.equals(str(pk, "challengerId"))
                            || ("defender".equals(role) || "all".equals(role)) && self.equals(str(pk, "defenderId"))) {
                        mine.add(pkAnswer(pk));
                    }
                }
            }
            mine.sort((a, b) -> Long.compare(b.get("creatTime").getAsLong(), a.get("creatTime").getAsLong()));
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            return list;
        });

        // The shell's PK record (token): the points the result page promises (+1 a win, +1 a PK started), wins, losses.
        BackendServer.route("/app/pk/getStats", request -> {
            String self = request.account().user.get("id").getAsString();
            int wins = 0;
            int losses = 0;
            int started = 0;
            synchronized (PKS) {
                for (JsonObject pk : pks().values()) {
                    if (self.equals(str(pk, "challengerId")) || self.equals(str(pk, "defenderId"))) {
                        wins += outcome(pk, self) > 0 ? 1 : 0;
                        losses += outcome(pk, self) < 0 ? 1 : 0;
                        started += self.equals(str(pk, "challengerId")) ? 1 : 0;
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("points", wins + started);
            result.addProperty("win", wins);
            result.addProperty("lose", losses);
            return result;
        });

        // The shell's PK lists (role challenger: those the student started; invitee: those sent to the student), in
        // groups: not yet answered by the student, not finished by the student, not finished by the rival, decided.
        BackendServer.route("/app/pk/getPKList", request -> {
            String self = request.account().user.get("id").getAsString();
            String side = "invitee".equals(request.require("role")) ? "defender" : "challenger";
            String rival = "defender".equals(side) ? "challenger" : "defender";
            JsonObject groups = new JsonObject();
            for (String group : new String[] {"selfNoHandle", "selfNoComplete", "rivalNoComplete", "complete"}) {
                groups.add(group, new JsonArray());
            }
            synchronized (PKS) {
                for (JsonObject pk : pks().values()) {
                    if (!self.equals(str(pk, side + "Id"))) {
                        continue;
                    }
                    int mine = pk.get(side + "Status").getAsInt();
                    String group = pk.get("result").getAsInt() != 0 ? "complete" : mine == 5 ? "selfNoHandle"
                            : mine != 1 ? "selfNoComplete" : pk.get(rival + "Status").getAsInt() != 1 ? "rivalNoComplete"
                            : "complete";
                    groups.getAsJsonArray(group).add(pkAnswer(pk));
                }
            }
            return groups;
        });

        // The PK's outcome told to the student's parents (those whose childrens in accounts.json hold the student, or
        // who bound the student since: Data.parentsOf); 1001: no parent is bound; 14001: the PK was never the student's.
        BackendServer.route(STUDY + "pk/sendMessageToParent", request -> {
            String self = request.account().user.get("id").getAsString();
            JsonObject pk;
            synchronized (PKS) {
                pk = pks().get(request.require("pkId"));
            }
            if (pk == null || !self.equals(str(pk, "challengerId")) && !self.equals(str(pk, "defenderId"))) {
                throw new BackendServer.Failure(14001, "pk已经完成或过期");
            }
            request.require("title");
            request.require("content");
            if (Data.get().parentsOf(self).isEmpty()) {
                throw new BackendServer.Failure(1001, "还没有绑定家长");
            }
            return null;
        });

        // learning/saveKnowledgeCardLike: the student's vote on a knowledge card (likeType like or nlike), the last one
        // counts.
        BackendServer.route(STUDY + "learning/saveKnowledgeCardLike", request -> {
            Data.Account account = request.account();
            String cardId = request.require("knowledgeCardId");
            String like = request.require("likeType");
            if (!"like".equals(like) && !"nlike".equals(like)) {
                throw new BackendServer.Failure(10003, "评价类型错误: " + like);
            }
            boolean known = false;
            for (Map.Entry<String, JsonElement> book : BackendServer.readData("study/cards.json").getAsJsonObject()
                    .getAsJsonObject("books").entrySet()) {
                for (JsonElement card : book.getValue().getAsJsonArray()) {
                    known |= cardId.equals(str(card, "knowledgeCardId"));
                }
            }
            if (!known) {
                throw new BackendServer.Failure(404, "没有该知识卡片: " + cardId);
            }
            cardLikes(account).put(cardId, like);
            return null;
        });

        // Adding friends: the classes of the student's grade, a class's students with their relation to the student
        // (friend, applied to by the student, not yet friends), and the student's application.
        BackendServer.route("/social/getClassByGrade", request -> {
            Data.Account account = request.account();
            String grade = account.user.getAsJsonObject("clazzInfo").get("gradeCode").getAsString();
            JsonArray classes = new JsonArray();
            for (JsonElement c : friendsData().getAsJsonArray("classes")) {
                if (grade.equals(c.getAsJsonObject().getAsJsonObject("grade").get("code").getAsString())) {
                    JsonObject clazz = c.getAsJsonObject().deepCopy();
                    clazz.remove("members");
                    classes.add(clazz);
                }
            }
            JsonObject result = new JsonObject();
            result.add("clazzList", classes);
            return result;
        });

        BackendServer.route(STUDY + "social/t/getUsers", request -> {
            Data.Account account = request.account();
            String self = account.user.get("id").getAsString();
            String clazz = request.require("clazzId");
            List<String> friends = friendIds(self);
            List<String> applied = friendApplications(account);
            JsonArray users = new JsonArray();
            boolean candidates = false;
            for (JsonElement c : friendsData().getAsJsonArray("classes")) {
                if (!clazz.equals(str(c, "id"))) {
                    continue;
                }
                for (JsonElement member : c.getAsJsonObject().getAsJsonArray("members")) {
                    for (JsonElement user : friendsData().getAsJsonArray("users")) {
                        String id = str(user, "userId");
                        if (id.equals(member.getAsString()) && !id.equals(self)) {
                            JsonObject row = user.deepCopy().getAsJsonObject();
                            String relation = friends.contains(id) ? "friend" : applied.contains(id) ? "applyFriend" : "notFriend";
                            row.addProperty("userRelationType", relation);
                            candidates |= !"friend".equals(relation);
                            users.add(row);
                        }
                    }
                }
            }
            if (!candidates) {
                throw new BackendServer.Failure(40013, "同班同学都已经是好友了");
            }
            JsonObject result = new JsonObject();
            result.add("users", users);
            return result;
        });

        BackendServer.route(STUDY + "social/applyAddFriend", request -> {
            Data.Account account = request.account();
            String friend = request.require("friendId");
            boolean known = false;
            for (JsonElement user : friendsData().getAsJsonArray("users")) {
                known |= friend.equals(str(user, "userId"));
            }
            if (!known || friend.equals(account.user.get("id").getAsString())) {
                throw new BackendServer.Failure(2001, "用户不存在");
            }
            if (friendIds(account.user.get("id").getAsString()).contains(friend)) {
                throw new BackendServer.Failure(40014, "你们已经是好友了");
            }
            List<String> applied = friendApplications(account);
            synchronized (applied) {
                if (!applied.contains(friend)) {
                    applied.add(friend);
                }
            }
            return null;
        });

        // Friends of the student that the app names (childrenId): both sides of each friendship in data/study/friends.json
        // and of each application the student accepted; while applications to the student wait for an answer, a banner
        // row first (userRelationType APPLY_FRIEND_BANNER, its userName the number waiting).
        BackendServer.route(STUDY + "social/t/getFriends", request -> {
            request.account();
            String child = request.require("childrenId");
            JsonArray friends = new JsonArray();
            int waiting = waitingApplicants(child).size();
            if (waiting > 0) {
                JsonObject banner = new JsonObject();
                banner.addProperty("userId", "");
                banner.addProperty("userCode", "");
                banner.addProperty("userName", String.valueOf(waiting));
                banner.addProperty("userAvatar", "");
                banner.addProperty("userRelationType", "APPLY_FRIEND_BANNER");
                friends.add(banner);
            }
            for (String other : friendIds(child)) {
                for (JsonElement user : friendsData().getAsJsonArray("users")) {
                    if (other.equals(str(user, "userId"))) {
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

        // The shell's friend list (token): the signed-in student's friends, as social/t/getFriends lists them.
        BackendServer.route("/app/friend/getFriends", request -> {
            String self = request.account().user.get("id").getAsString();
            JsonArray friends = new JsonArray();
            for (String other : friendIds(self)) {
                for (JsonElement user : friendsData().getAsJsonArray("users")) {
                    if (other.equals(str(user, "userId"))) {
                        friends.add(user.deepCopy());
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("friends", friends);
            return result;
        });

        // The shell's friend recommendation (token): the student's classmates with their relation to the student.
        BackendServer.route("/app/friend/getRecommended", request -> {
            Data.Account account = request.account();
            String self = account.user.get("id").getAsString();
            List<String> friends = friendIds(self);
            List<String> applied = friendApplications(account);
            JsonArray users = new JsonArray();
            for (JsonElement c : friendsData().getAsJsonArray("classes")) {
                JsonArray members = c.getAsJsonObject().getAsJsonArray("members");
                if (!members.contains(account.user.get("id"))) {
                    continue;
                }
                for (JsonElement user : friendsData().getAsJsonArray("users")) {
                    String id = str(user, "userId");
                    if (!id.equals(self) && members.contains(user.getAsJsonObject().get("userId"))) {
                        JsonObject row = user.deepCopy().getAsJsonObject();
                        row.addProperty("userRelationType",
                                friends.contains(id) ? "friend" : applied.contains(id) ? "applyFriend" : "notFriend");
                        users.add(row);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("users", users);
            return result;
        });

        // The applications to the student (childrenId) that wait for an answer, the applicants as appliedFriend.
        BackendServer.route(STUDY + "social/getApplyMessageUsers", request -> {
            request.account();
            List<String> waiting = waitingApplicants(request.require("childrenId"));
            if (waiting.isEmpty()) {
                throw new BackendServer.Failure(9014, "暂无好友申请");
            }
            JsonArray users = new JsonArray();
            for (JsonElement user : friendsData().getAsJsonArray("users")) {
                if (waiting.contains(str(user, "userId"))) {
                    JsonObject row = user.deepCopy().getAsJsonObject();
                    row.addProperty("userRelationType", "appliedFriend");
                    users.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.add("users", users);
            return result;
        });

        // The student accepts (they become friends) or refuses a waiting application (friendId: the applicant).
        for (final String answer : new String[] {"acceptFriendApply", "refuseFriendApply"}) {
            BackendServer.route(STUDY + "social/" + answer, request -> {
                String self = request.account().user.get("id").getAsString();
                String applicant = request.require("friendId");
                if (!waitingApplicants(self).contains(applicant)) {
                    throw new BackendServer.Failure(9015, "好友申请不存在");
                }
                APPLICATIONS_ANSWERED.computeIfAbsent(self, id -> new ConcurrentHashMap<>())
                        .put(applicant, "acceptFriendApply".equals(answer));
                return null;
            });
        }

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

        // getDownloadErrorBookList: the student's exported error books (data errorbook.json "downloads", without those
        // deleted), newest first, a page at a time (pageIndex from 1), or those named (errorBookIds, a JSON array).
        BackendServer.route(ERRORBOOK + "getDownloadErrorBookList", request -> {
            Data.Account account = request.account();
            List<JsonObject> mine = downloads(account);
            String named = request.param("errorBookIds");
            if (named != null) {
                List<Long> ids = new ArrayList<>();
                for (JsonElement id : JsonParser.parseString(named).getAsJsonArray()) {
                    ids.add(id.getAsLong());
                }
                mine.removeIf(d -> !ids.contains(d.get("id").getAsLong()));
            }
            JsonObject result = new JsonObject();
            result.add("list", BackendServer.page(mine, Math.max(1, request.intParam("pageIndex", 1)),
                    request.intParam("pageSize", mine.size())));
            result.addProperty("totalCount", mine.size());
            return result;
        });

        // file: an exported error book's file (id; one that was made, status 1; name: the file's name), as the download
        // address names it (the downloader sends no token): a PDF.
        BackendServer.route(ERRORBOOK + "file", request -> {
            String id = request.require("id");
            for (JsonElement d : errorbook().getAsJsonArray("downloads")) {
                if (id.equals(str(d, "id")) && d.getAsJsonObject().get("status").getAsInt() > 0) {
                    try {
                        return java.nio.file.Files.readAllBytes(new java.io.File(new java.io.File(
                                System.getProperty("backend.data", "stubs/backend/data"), "study/files"),
                                "errorbook.pdf").toPath());
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            throw new BackendServer.Failure(404, "文件不存在");
        });

        // zxb/ebook/file: a book of the book shelf (id; data/study/books.json), as its download address names it (the
        // downloader sends no token): its PDF file.
        BackendServer.route("/zxb/ebook/file", request -> {
            String id = request.require("id");
            for (JsonElement book : BackendServer.readData("study/books.json").getAsJsonObject().getAsJsonArray("books")) {
                if (id.equals(str(book, "id"))) {
                    try {
                        return java.nio.file.Files.readAllBytes(new java.io.File(new java.io.File(
                                System.getProperty("backend.data", "stubs/backend/data"), "study/files"),
                                str(book, "file")).toPath());
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            throw new BackendServer.Failure(404, "文件不存在");
        });

        // deleteDownloadErrorBook: takes the named exported error books (errorBookIds, a JSON array) off the list.
        BackendServer.route(ERRORBOOK + "deleteDownloadErrorBook", request -> {
            Data.Account account = request.account();
            List<Long> deleted = DOWNLOADS_DELETED.computeIfAbsent(account.loginName, login -> new ArrayList<>());
            synchronized (deleted) {
                for (JsonElement id : JsonParser.parseString(request.require("errorBookIds")).getAsJsonArray()) {
                    deleted.add(id.getAsLong());
                }
            }
            return null;
        });

        // learning/getSubjects: the student's subjects (data/study/practice.json), each with its textbook (userTextBook)
        // and the subject's content option.
        BackendServer.route(STUDY + "learning/getSubjects", request -> {
            request.account();
            JsonArray subjects = new JsonArray();
            for (JsonElement s : practice().getAsJsonArray("subjects")) {
                for (JsonElement b : practice().getAsJsonArray("textbooks")) {
                    if (str(s, "code").equals(str(b, "subjectCode"))) {
                        JsonObject book = b.getAsJsonObject().deepCopy();
                        book.addProperty("subjectName", str(s, "name"));
                        JsonObject option = new JsonObject();
                        option.addProperty("contentOption", "s01content");
                        JsonObject subject = new JsonObject();
                        subject.add("userTextBook", book);
                        subject.add("subjectOptionConfig", option);
                        subjects.add(subject);
                    }
                }
            }
            return subjects;
        });

        // learning/consolidation/getSimilarTopics: the consolidation set of a paper's (topicSetId) lost topic
        // (topicId: the topic, or the subject's code as the exam report hands it on: all the paper's lost topics of
        // that subject), as a topic package: the similar topics of data/study/errorbook.json "similarTopics".
        BackendServer.route(STUDY + "learning/consolidation/getSimilarTopics", request -> {
            request.account();
            return similarPackage(similarTopics(request.require("topicSetId"), request.require("topicId")), null);
        });

        // learning/consolidation/genAnswerReport: the consolidation set's answers (studentAnswers, as the practice
        // pages send them) marked: the package with the record under answerRecords (each topic's answer and result).
        BackendServer.route(STUDY + "learning/consolidation/genAnswerReport", request -> {
            request.account();
            List<JsonObject> similar = similarTopics(request.require("topicSetId"), request.require("topicId"));
            JsonObject given = new JsonObject();
            try {
                for (JsonElement e : JsonParser.parseString(request.require("studentAnswers")).getAsJsonArray()) {
                    String text = str(e, "answer");
                    if (text.startsWith("{")) {
                        text = str(JsonParser.parseString(text), "text");
                    }
                    given.addProperty(e.getAsJsonObject().getAsJsonObject("topic").get("id").getAsString(), text);
                }
            } catch (RuntimeException e) {
                throw new BackendServer.Failure(10003, "作答记录格式错误");
            }
            return similarPackage(similar, given);
        });
    }

    /** The similar topics of a paper's lost topic (by the topic, or all of a subject's), in the data's order. */
    private static List<JsonObject> similarTopics(String topicSetId, String topicId) throws BackendServer.Failure {
        List<JsonObject> similar = new ArrayList<>();
        for (JsonElement e : errorbook().getAsJsonArray("similarTopics")) {
            if (topicSetId.equals(str(e, "topicSetId"))
                    && (topicId.equals(str(e, "source")) || topicId.equals(str(e, "subjectCode")))) {
                similar.add(e.getAsJsonObject());
            }
        }
        if (similar.isEmpty()) {
            throw new BackendServer.Failure(40404, "暂无巩固练习");
        }
        return similar;
    }

    /**
     * Similar topics as the study pages read a topic package (single choice topics, their micro videos, no custom
     * tags but the analysis shown); with the answers given (topic id -> option), the answer record marking them.
     */
    private static JsonObject similarPackage(List<JsonObject> similar, JsonObject given) {
        JsonArray dtos = new JsonArray();
        JsonArray details = new JsonArray();
        int seq = 1;
        int right = 0;
        int answered = 0;
        for (JsonObject topic : similar) {
            JsonArray options = new JsonArray();
            for (JsonElement o : topic.getAsJsonArray("options")) {
                JsonObject option = new JsonObject();
                option.addProperty("id", o.getAsJsonArray().get(0).getAsString());
                option.addProperty("index", options.size());
                option.addProperty("desc", o.getAsJsonArray().get(1).getAsString());
                options.add(option);
            }
            JsonObject subTopic = new JsonObject();
            subTopic.addProperty("desc", str(topic, "desc"));
            subTopic.addProperty("answer", str(topic, "answer"));
            subTopic.addProperty("score", topic.get("score").getAsInt());
            subTopic.add("options", options);
            JsonArray subTopics = new JsonArray();
            subTopics.add(subTopic);
            JsonObject section = new JsonObject();
            section.addProperty("code", "00");
            section.addProperty("name", "单选题");
            section.addProperty("categoryCode", "00");
            section.addProperty("categoryName", "单选题");
            JsonObject detail = new JsonObject();
            detail.addProperty("topicId", str(topic, "topicId"));
            detail.addProperty("topicNum", String.valueOf(seq));
            detail.addProperty("seqNo", seq);
            detail.addProperty("topicType", "00");
            detail.addProperty("score", topic.get("score").getAsInt());
            detail.addProperty("answerHtml", str(topic, "answer"));
            detail.addProperty("analysisHtml", str(topic, "analysis"));
            JsonArray optionAnswer = new JsonArray();
            JsonObject key = new JsonObject();
            key.addProperty("answer", str(topic, "answer"));
            optionAnswer.add(key);
            detail.add("optionAnswer", optionAnswer);
            detail.add("section", section);
            detail.add("subTopics", subTopics);
            JsonObject dto = new JsonObject();
            dto.add("appUnifyTopicDetail", detail);
            dto.add("microVideos", topic.getAsJsonArray("microVideos").deepCopy());
            dtos.add(dto);
            if (given != null && given.has(str(topic, "topicId"))) {
                String answer = given.get(str(topic, "topicId")).getAsString().trim();
                boolean correct = str(topic, "answer").equalsIgnoreCase(answer);
                answered += answer.isEmpty() ? 0 : 1;
                right += correct ? 1 : 0;
                JsonObject ref = new JsonObject();
                ref.addProperty("id", str(topic, "topicId"));
                ref.addProperty("seqNo", seq);
                ref.addProperty("subTopicSort", 1);
                JsonObject record = new JsonObject();
                record.add("topic", ref);
                record.addProperty("answer", "{\"text\":\"" + answer + "\"}");
                record.addProperty("result", correct ? "CORRECT" : "WRONG");
                record.addProperty("markScore", correct ? topic.get("score").getAsInt() : 0);
                details.add(record);
            }
            seq++;
        }
        JsonObject pack = new JsonObject();
        pack.addProperty("id", "cs-" + str(similar.get(0), "topicSetId"));
        pack.addProperty("type", "practice");
        pack.addProperty("canPractise", true);
        pack.addProperty("topicCount", dtos.size());
        pack.add("appUnifyTopicDetailDTOs", dtos);
        JsonArray packages = new JsonArray();
        packages.add(pack);
        JsonObject config = new JsonObject();
        JsonObject showAnalysis = new JsonObject();
        showAnalysis.addProperty("tagFlag", true);
        config.add("show_analysis", showAnalysis);
        JsonObject result = new JsonObject();
        result.add("appHwCustomTag", config);
        result.add("topicPackages", packages);
        if (given != null) {
            JsonObject record = new JsonObject();
            record.addProperty("totalCount", dtos.size());
            record.addProperty("completeTopicCount", answered);
            record.addProperty("correctTopicCount", right);
            record.addProperty("scoringRate", dtos.size() == 0 ? 0 : right * 100 / dtos.size());
            record.addProperty("submitted", true);
            record.add("answerRecordDetails", details);
            result.add("answerRecords", record);
        }
        return result;
    }

    /** Forgets what students uploaded, deleted and answered (tests start from the data files). */
    public static void reset() {
        ALBUMS.clear();
        ANSWERS.clear();
        COLLECTIONS.clear();
        MISSION_STARS.clear();
        synchronized (PKS) {
            PKS.clear();
        }
        PK_RESULTS_TOLD.clear();
        CARD_LIKES.clear();
        FRIEND_APPLICATIONS.clear();
        APPLICATIONS_ANSWERED.clear();
        DOWNLOADS_DELETED.clear();
        FoundationRoutes.forgetStoredPictures();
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

    private static List<String> friendApplications(Data.Account account) {
        return FRIEND_APPLICATIONS.computeIfAbsent(account.loginName, login -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** The knowledge cards of a book's chapter, the student's passed ones with their honor (counted as finishCount). */
    private static JsonObject knowledgeCards(Data.Account account, String bookCode) throws BackendServer.Failure {
        JsonObject data = BackendServer.readData("study/cards.json").getAsJsonObject();
        JsonArray book = data.getAsJsonObject("books").getAsJsonArray(bookCode);
        if (book == null) {
            throw new BackendServer.Failure(7000, "该章节暂无知识卡片");
        }
        JsonArray honors = data.getAsJsonObject("honors").getAsJsonArray(account.loginName);
        Map<String, String> likes = cardLikes(account);
        JsonArray cards = new JsonArray();
        int finished = 0;
        for (JsonElement e : book) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            boolean honor = honors != null && honors.contains(card.get("knowledgeCardId"));
            card.addProperty("hasHonor", honor);
            // the data's counts are the other students' votes; the student's own vote is added to them
            String like = likes.get(str(card, "knowledgeCardId"));
            if (like != null) {
                card.addProperty("knowledgeCardLikeType", like);
                String count = "like".equals(like) ? "likeCount" : "nlikeCount";
                card.addProperty(count, card.get(count).getAsInt() + 1);
            }
            finished += honor ? 1 : 0;
            cards.add(card);
        }
        JsonObject result = new JsonObject();
        result.addProperty("finishCount", finished);
        result.addProperty("totalCount", cards.size());
        result.add("knowledgesCards", cards);
        return result;
    }

    /** A practice question as the older screens' topic list holds it: its detail (a single choice sub topic, the key,
     *  the analysis) as one question of its pack. */
    private static JsonObject listedTopic(JsonObject topic) {
        JsonArray options = new JsonArray();
        for (JsonElement o : topic.getAsJsonArray("options")) {
            JsonObject option = new JsonObject();
            option.addProperty("id", o.getAsJsonArray().get(0).getAsString());
            option.addProperty("desc", o.getAsJsonArray().get(1).getAsString());
            options.add(option);
        }
        JsonObject subTopic = new JsonObject();
        subTopic.addProperty("desc", str(topic, "desc"));
        subTopic.addProperty("answer", str(topic, "answer"));
        subTopic.add("options", options);
        JsonArray subTopics = new JsonArray();
        subTopics.add(subTopic);
        JsonObject section = new JsonObject();
        section.addProperty("code", "00");
        section.addProperty("name", "单选题");
        section.addProperty("categoryCode", "00");
        section.addProperty("categoryName", "单选题");
        JsonObject detail = new JsonObject();
        detail.addProperty("topicId", str(topic, "topicId"));
        detail.addProperty("answerHtml", str(topic, "answer"));
        detail.addProperty("analysisHtml", str(topic, "analysis"));
        detail.add("section", section);
        detail.add("subTopics", subTopics);
        JsonArray pack = new JsonArray();
        pack.add("1");
        JsonObject listed = new JsonObject();
        listed.add("seqtNoOfTopicPack", pack);
        listed.add("topicDetail", detail);
        return listed;
    }

    private static Map<String, String> cardLikes(Data.Account account) {
        return CARD_LIKES.computeIfAbsent(account.loginName, login -> new ConcurrentHashMap<>());
    }

    /** The stars of the student's missions of an exam: the data's flags, or the best pass since. */
    private static int examStars(Data.Account account, String exam) {
        JsonArray subjects = missions().getAsJsonObject("missions").getAsJsonArray(exam);
        int stars = 0;
        for (JsonElement subject : subjects == null ? new JsonArray() : subjects) {
            for (JsonElement mission : subject.getAsJsonObject().getAsJsonArray("missions")) {
                stars += missionStars(account).getOrDefault(str(mission, "missionId"), dataStars(str(mission, "missionId")));
            }
        }
        return stars;
    }

    /** The exam's ranking: the classmates of the data and the student (after classmates of the same stars), by the
     *  stars of their missions, each row with its rank. */
    private static List<JsonObject> rankingRows(Data.Account account, String exam) {
        JsonArray ranked = missions().getAsJsonObject("ranking").getAsJsonArray(exam);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : ranked == null ? new JsonArray() : ranked) {
            rows.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject self = new JsonObject();
        self.addProperty("userId", account.user.get("id").getAsString());
        self.addProperty("name", account.user.get("name").getAsString());
        self.addProperty("score", examStars(account, exam));
        rows.add(self);
        rows.sort((a, b) -> Integer.compare(b.get("score").getAsInt(), a.get("score").getAsInt()));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
        }
        return rows;
    }

    /** The student's row of a ranking. */
    private static JsonObject selfRow(Data.Account account, List<JsonObject> rows) {
        String id = account.user.get("id").getAsString();
        return rows.stream().filter(row -> id.equals(str(row, "userId"))).findFirst().get();
    }

    /** The exam whose missions hold this mission (data/study/missions.json), or null. */
    private static String missionExam(String missionId) {
        Map.Entry<String, JsonObject> found = missionOf(missionId);
        return found == null ? null : found.getKey();
    }

    /** The mission of data/study/missions.json by id, with the exam it belongs to; null when the data has none. */
    private static Map.Entry<String, JsonObject> missionOf(String missionId) {
        for (Map.Entry<String, JsonElement> exam : missions().getAsJsonObject("missions").entrySet()) {
            for (JsonElement subject : exam.getValue().getAsJsonArray()) {
                for (JsonElement m : subject.getAsJsonObject().getAsJsonArray("missions")) {
                    if (missionId.equals(str(m, "missionId"))) {
                        return new java.util.AbstractMap.SimpleEntry<>(exam.getKey(), m.getAsJsonObject());
                    }
                }
            }
        }
        return null;
    }

    /** Whether the exam is a final (published) one: only those have a ranking (the mission list offers no other). */
    private static boolean finalExam(String exam) {
        for (JsonElement e : missions().getAsJsonArray("exams")) {
            if (e.getAsJsonObject().get("examId").getAsString().equals(exam)) {
                return e.getAsJsonObject().get("isFinal").getAsBoolean();
            }
        }
        return false;
    }

    /** The stars that data/study/missions.json gives a mission (its scored flags). */
    private static int dataStars(String missionId) {
        Map.Entry<String, JsonObject> found = missionOf(missionId);
        if (found == null) {
            return 0;
        }
        JsonObject mission = found.getValue();
        return (mission.get("scoredOne").getAsBoolean() ? 1 : 0) + (mission.get("scoredTwo").getAsBoolean() ? 1 : 0)
                + (mission.get("scoredThree").getAsBoolean() ? 1 : 0);
    }

    /** The stars of the student's passes by mission id (the best pass of each). */
    private static Map<String, Integer> missionStars(Data.Account account) {
        return MISSION_STARS.computeIfAbsent(account.loginName, login -> new ConcurrentHashMap<>());
    }

    /** The answer to a mission's pass: {missionResult: {topicSetId, isPassed, score, misson: {scored...}}, contentTipDesc,
     *  missionRankResult: {resultCode, newRank}}; the mission keeps its best stars. resultCode: a challenge (the app sends
     *  the exam only then) "0" passed, "1" not; else "2". newRank: the student's rank in the mission's exam's ranking
     *  after this pass, -1 for an exam without one. */
    private static JsonObject missionResult(Data.Account account, String missionId, String challengedExam, int stars,
                                            int score, String tip) {
        missionStars(account).putIfAbsent(missionId, dataStars(missionId));
        missionStars(account).merge(missionId, stars, Math::max);
        JsonObject mission = new JsonObject();
        mission.addProperty("missionId", missionId);
        mission.addProperty("scoredOne", stars >= 1);
        mission.addProperty("scoredTwo", stars >= 2);
        mission.addProperty("scoredThree", stars >= 3);
        JsonObject missionResult = new JsonObject();
        missionResult.addProperty("topicSetId", "ms-set" + IDS.incrementAndGet());
        missionResult.addProperty("isPassed", stars == 3);
        missionResult.addProperty("score", score);
        missionResult.add("misson", mission);
        JsonObject result = new JsonObject();
        result.add("missionResult", missionResult);
        result.addProperty("contentTipDesc", tip);
        String exam = missionExam(missionId);
        JsonObject rank = new JsonObject();
        rank.addProperty("resultCode", challengedExam == null || challengedExam.isEmpty() ? "2" : stars == 3 ? "0" : "1");
        rank.addProperty("newRank", exam != null && finalExam(exam) ? selfRow(account, rankingRows(account, exam)).get("rank").getAsInt() : -1);
        result.add("missionRankResult", rank);
        return result;
    }

    /** Whether the answer given to a practice question of the data is right; an unknown question is refused. */
    private static boolean graded(String topicId, String given) throws BackendServer.Failure {
        JsonObject topic = topic(topicId);
        if (topic == null) {
            throw new BackendServer.Failure(10004, "题目不存在: " + topicId);
        }
        return str(topic, "answer").equalsIgnoreCase(given == null ? "" : given.trim());
    }

    /** The PKs (call with the map's lock held): the data's (data/study/friends.json "pks") are added on first use. */
    private static Map<String, JsonObject> pks() {
        if (PKS.isEmpty()) {
            for (JsonElement e : friendsData().getAsJsonArray("pks")) {
                PKS.put(str(e, "id"), e.getAsJsonObject().deepCopy());
            }
        }
        return PKS;
    }

    /** Whether the decided PK was won (1) or lost (-1) by the student, else 0 (both won counts as a win). */
    private static int outcome(JsonObject pk, String userId) {
        int result = pk.get("result").getAsInt();
        boolean challenger = userId.equals(str(pk, "challengerId"));
        boolean challengerWon = result == 1 || result == 5;
        boolean defenderWon = result == 2 || result == 6;
        return result == 3 ? 1 : result == 4 ? -1 : challengerWon ? (challenger ? 1 : -1) : defenderWon ? (challenger ? -1 : 1) : 0;
    }

    /** A PK's questions: the practice questions of its subject, of its knowledge point when it names one. */
    private static List<JsonObject> pkTopics(JsonObject pk) {
        String knowledge = str(pk, "knowledge");
        boolean byKnowledge = false;
        for (JsonElement e : practice().getAsJsonArray("topics")) {
            byKnowledge |= knowledge.equals(knowledgeCode(e));
        }
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : practice().getAsJsonArray("topics")) {
            if (str(pk, "subjectCode").equals(str(e, "subjectCode")) && (!byKnowledge || knowledge.equals(knowledgeCode(e)))) {
                topics.add(e.getAsJsonObject());
            }
        }
        return topics;
    }

    /** The ids of the student's friends (data/study/friends.json). */
    private static List<String> friendIds(String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement pair : friendsData().getAsJsonArray("friendships")) {
            JsonArray two = pair.getAsJsonArray();
            if (userId.equals(two.get(0).getAsString())) {
                ids.add(two.get(1).getAsString());
            } else if (userId.equals(two.get(1).getAsString())) {
                ids.add(two.get(0).getAsString());
            }
        }
        for (Map.Entry<String, Map<String, Boolean>> answered : APPLICATIONS_ANSWERED.entrySet()) {
            for (Map.Entry<String, Boolean> application : answered.getValue().entrySet()) {
                if (application.getValue() && userId.equals(answered.getKey())) {
                    ids.add(application.getKey());
                } else if (application.getValue() && userId.equals(application.getKey())) {
                    ids.add(answered.getKey());
                }
            }
        }
        return ids;
    }

    /** The student's exported error books still on the list, newest first. */
    private static List<JsonObject> downloads(Data.Account account) {
        List<Long> deleted = DOWNLOADS_DELETED.getOrDefault(account.loginName, java.util.Collections.emptyList());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : errorbook().getAsJsonArray("downloads")) {
            synchronized (deleted) {
                if (!deleted.contains(e.getAsJsonObject().get("id").getAsLong())) {
                    mine.add(e.getAsJsonObject());
                }
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return mine;
    }

    /** Those who applied to be the student's friend (data/study/friends.json "applications") and wait for an answer. */
    private static List<String> waitingApplicants(String userId) {
        List<String> ids = new ArrayList<>();
        Map<String, Boolean> answered = APPLICATIONS_ANSWERED.getOrDefault(userId, java.util.Collections.emptyMap());
        for (JsonElement pair : friendsData().getAsJsonArray("applications")) {
            JsonArray two = pair.getAsJsonArray();
            if (userId.equals(two.get(1).getAsString()) && !answered.containsKey(two.get(0).getAsString())) {
                ids.add(two.get(0).getAsString());
            }
        }
        return ids;
    }

    /** A PK not yet decided that the student takes part in, or null. */
    private static JsonObject openPk(String userId) {
        for (JsonObject pk : pks().values()) {
            if (pk.get("result").getAsInt() == 0 && (userId.equals(str(pk, "challengerId")) || userId.equals(str(pk, "defenderId")))) {
                return pk;
            }
        }
        return null;
    }

    /** The student's PK of that id, still open for their side. */
    private static JsonObject pkToAnswer(String pkId, Data.Account account) throws BackendServer.Failure {
        String self = account.user.get("id").getAsString();
        JsonObject pk = pks().get(pkId);
        String side = pk == null ? null : self.equals(str(pk, "challengerId")) ? "challenger"
                : self.equals(str(pk, "defenderId")) ? "defender" : null;
        if (side == null || pk.get("result").getAsInt() != 0 || pk.get(side + "Status").getAsInt() == 1) {
            throw new BackendServer.Failure(14001, "pk已经完成或过期");
        }
        return pk;
    }

    /** 1: the challenger wins, 2: the defender wins, 3: both (same rate and time, some right), 4: neither. */
    private static int decide(JsonObject challenger, JsonObject defender) {
        double a = challenger.get("correctRate").getAsDouble();
        double b = defender.get("correctRate").getAsDouble();
        int byTime = Integer.compare(defender.get("spentTime").getAsInt(), challenger.get("spentTime").getAsInt());
        int better = a != b ? Double.compare(a, b) : byTime;
        return better > 0 ? 1 : better < 0 ? 2 : a > 0 ? 3 : 4;
    }

    /** A PK in the form the app reads (PKResult): the sides with their names, the subject, the results so far. */
    private static JsonObject pkAnswer(JsonObject pk) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", str(pk, "id"));
        answer.addProperty("topicSetId", "pkset-" + str(pk, "id"));
        for (String name : new String[] {"result", "challengerStatus", "defenderStatus", "creatTime", "pkContent"}) {
            answer.add(name, pk.get(name));
        }
        for (JsonElement s : practice().getAsJsonArray("subjects")) {
            if (str(pk, "subjectCode").equals(str(s, "code"))) {
                answer.add("pkSubject", s.deepCopy());
            }
        }
        for (String side : new String[] {"challenger", "defender"}) {
            JsonObject person = new JsonObject();
            person.addProperty("id", str(pk, side + "Id"));
            for (JsonElement user : friendsData().getAsJsonArray("users")) {
                if (str(pk, side + "Id").equals(str(user, "userId"))) {
                    person.addProperty("name", str(user, "userName"));
                    person.addProperty("avatar", str(user, "userAvatar"));
                }
            }
            answer.add(side, person);
            if (pk.has(side + "PKResult")) {
                answer.add(side + "PKResult", pk.get(side + "PKResult").deepCopy());
            }
        }
        return answer;
    }

    private static JsonObject friendsData() {
        return BackendServer.readData("study/friends.json").getAsJsonObject();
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

    /** What a field's JSON holds (read by read), or the error answer 10003 with the words wrong when it holds no such. */
    private static <T> T json(BackendServer.Request request, String name, java.util.function.Function<JsonElement, T> read,
            String wrong) throws BackendServer.Failure {
        try {
            return read.apply(JsonParser.parseString(request.require(name)));
        } catch (RuntimeException e) {
            throw new BackendServer.Failure(10003, wrong);
        }
    }

    private static String knowledgeCode(JsonElement topic) {
        return topic.getAsJsonObject().getAsJsonObject("knowledge").get("code").getAsString();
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
        q.addProperty("analysisHtml", str(topic, "analysis"));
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
