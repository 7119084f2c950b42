/*
 * Adapts a practice set to a learner's answers. Level data is loaded, and its questions and their
 * answer accessories are flattened into lists indexed by position. After the learner answers a
 * pair of choice questions, later question slots are swapped for questions from a higher or lower
 * level. Two flows share this state: a two-level flow (updateQuestionsForAccessory,
 * refreshAccessories, canRecommend) with answer pairs at topic indexes 0–1 and 3–4, and a
 * one-level chapter flow (updateChapterQuestions, refreshChapterAccessories, canRecommendChapter)
 * with pairs at 0–1 and 2–3. Calls go setLevelInfos, getAllQuestions, collectAccessories, then an
 * update followed by its matching refresh, since each step reads the lists the previous one built.
 * The single shared instance keeps its lists, done flags and mCurrentLevel until reset.
 */
package com.iflytek.elpmobile.assignment.ui.study.parser;

import android.util.Log;

import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.KnowledgeLevel;
import com.iflytek.elpmobile.framework.model.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommandQuestionManager {

    private static final String TAG = "RecommandQuestionManager";

    /**
     * Held by reference as passed to setLevelInfos. Index 0 drives the first pair and the whole
     * chapter flow; index 1 drives the second pair of the two-level flow.
     */
    private List<KnowledgeLevel> mLevelInfos;

    /**
     * Rebuilt by getAllQuestions and returned to callers as the same object. The update methods
     * then edit it in place, so callers holding it see the replaced questions.
     */
    private ArrayList<QuestionInfo> mQuestions;

    /**
     * The update and refresh methods read and replace fixed slots 0 to 5 here, matching them to
     * the same positions in mQuestions.
     */
    private ArrayList<AccessoryInfo> mAccessories;

    /**
     * Set when the first pair has been evaluated, or by markChapterDone. Once set, canRecommend
     * and canRecommendChapter return false for chapter type 1.
     */
    private boolean mChapterTopic1Done = false;

    /**
     * Second-pair counterpart of mChapterTopic1Done. It blocks chapter type 4 in canRecommend and
     * chapter type 3 in canRecommendChapter.
     */
    private boolean mChapterTopic2Done = false;

    /**
     * Level the chapter flow has moved to. It is seeded by setLevelInfos only for a single-level
     * list, moved by the first pair, and compared with the default level for the second pair.
     * reset does not clear it.
     */
    private int mCurrentLevel;

    private RecommandQuestionManager() {
    }

    /**
     * Fields of an interface are implicitly static final, so sInstance is created when
     * InstanceHolder is first initialised, on the first getInstance call. JVM class initialisation
     * makes that happen once even with concurrent callers.
     */
    private static interface InstanceHolder {
        RecommandQuestionManager sInstance = new RecommandQuestionManager();
    }

    public static RecommandQuestionManager getInstance() {
        return InstanceHolder.sInstance;
    }

    public void setLevelInfos(List<KnowledgeLevel> levelInfos) {
        mLevelInfos = levelInfos;
        // Only a single-level list sets the default level. With zero or several levels,
        // mCurrentLevel keeps whatever value it had before.
        if (mLevelInfos != null && mLevelInfos.size() == 1) {
            mCurrentLevel = mLevelInfos.get(0).getLevel();
            Log.d(TAG, "default level:" + mCurrentLevel);
        }
    }

    public ArrayList<QuestionInfo> getAllQuestions() {
        ArrayList<QuestionInfo> questions = null;
        if (mLevelInfos != null) {
            // A new list on each call, so lists returned earlier are no longer edited by the
            // update methods. Levels with null current questions add nothing. Without level data,
            // null is returned and mQuestions is left as it was.
            mQuestions = new ArrayList<>();
            for (KnowledgeLevel levelInfo : mLevelInfos) {
                if (levelInfo.getCurrentQuestions() != null)
                    mQuestions.addAll(levelInfo.getCurrentQuestions());
            }
            questions = mQuestions;
        }
        return questions;
    }

    public ArrayList<AccessoryInfo> collectAccessories(List<QuestionInfo> questionInfoList) {
        ArrayList<AccessoryInfo> accessories = null;
        if (questionInfoList != null) {
            // Example: questions A (one accessory), B (null accessories) and C (one accessory)
            // give [A's accessory with topic 0, C's with topic 1]. B takes no slot and no index.
            mAccessories = new ArrayList<>();
            int topicIndex = 0;
            for (QuestionInfo info : questionInfoList) {
                if (info.getAccessories() != null && info.getAccessories().size() > 0) {
                    if (!info.getIsMulitTopic()) {
                        info.getAccessories().get(0).setTopicIndex(topicIndex++);
                        mAccessories.add(info.getAccessories().get(0));
                    } else {
                        int count = info.getAccessories().size();
                        for (int i = 0; i < count; i++)
                            mAccessories.add(info.getAccessories().get(i));
                    }
                }
            }
            accessories = mAccessories;
        }
        return accessories;
    }

    /**
     * Two-level flow, called after an answer. It acts only when the answered accessory's topic
     * index is 1 or 4, the second item of each pair. It needs at least two levels, six questions
     * and choice-type accessories in the pair slots; otherwise a runtime exception escapes. Other
     * indexes return mQuestions unchanged, and null input returns null.
     */
    public ArrayList<QuestionInfo> updateQuestionsForAccessory(AccessoryInfo userAccessoryInfo) {
        ArrayList<QuestionInfo> questions = null;
        if (userAccessoryInfo == null)
            questions = null;
        else {
            int focusTopicIndex = userAccessoryInfo.getTopicIndex();
            KnowledgeLevel firstLevel = mLevelInfos.get(0);
            KnowledgeLevel secondLevel = mLevelInfos.get(1);

            // Pair 0–1 is judged against the first level. If both are right and the level is not
            // 5, slot 2 takes the first next-level question. If both are wrong and the level is
            // not 1, it takes the first previous one. One right and one wrong leaves slot 2 alone.
            // Example: at level 3 with both correct, slot 2 becomes getNextQuestions().get(0).
            if (focusTopicIndex == 1) {
                mChapterTopic1Done = true;
                ChoiceAccessoryInfo accessory1st = (ChoiceAccessoryInfo) mAccessories.get(0), accessory2nd = (ChoiceAccessoryInfo) mAccessories.get(1);
                boolean correct1st = accessory1st.getUserAnswerIndex() == accessory1st.getAnswerIndex(), correct2nd = accessory2nd.getUserAnswerIndex() == accessory2nd.getAnswerIndex();
                if (correct1st && correct2nd && firstLevel.getLevel() != 5) {
                    Log.d(TAG, "logic1st:all right");
                    // Remove then add at the same index replaces the element, so the list size and
                    // the later positions stay fixed.
                    mQuestions.remove(2);
                    List<QuestionInfo> nextQuestions = firstLevel.getNextQuestions();
                    mQuestions.add(2, nextQuestions.get(0));
                } else if (!correct1st && !correct2nd && firstLevel.getLevel() != 1) {
                    Log.d(TAG, "logic1st:all wrong");
                    mQuestions.remove(2);
                    List<QuestionInfo> previousQuestions = firstLevel.getPreviousQuestions();
                    mQuestions.add(2, previousQuestions.get(0));
                }
                questions = mQuestions;
            } else if (focusTopicIndex == 4) {
                mChapterTopic2Done = true;
                ChoiceAccessoryInfo accessory1st = (ChoiceAccessoryInfo) mAccessories.get(3), accessory2nd = (ChoiceAccessoryInfo) mAccessories.get(4);
                boolean correct1st = accessory1st.getUserAnswerIndex() == accessory1st.getAnswerIndex(), correct2nd = accessory2nd.getUserAnswerIndex() == accessory2nd.getAnswerIndex();
                if (correct1st && correct2nd && secondLevel.getLevel() != 5) {
                    Log.d(TAG, "logic2nd:all right");
                    mQuestions.remove(5);
                    List<QuestionInfo> nextQuestions = secondLevel.getNextQuestions();
                    mQuestions.add(5, nextQuestions.get(0));
                } else if (!correct1st && !correct2nd && secondLevel.getLevel() != 1) {
                    Log.d(TAG, "logic2nd:all wrong");
                    mQuestions.remove(5);
                    List<QuestionInfo> previousQuestions = secondLevel.getPreviousQuestions();
                    mQuestions.add(5, previousQuestions.get(0));
                }
                questions = mQuestions;
            } else
                questions = mQuestions;
        }
        return questions;
    }

    /**
     * Must follow updateQuestionsForAccessory with the same accessory, so the accessory slot
     * matches the possibly replaced question. It takes the first accessory of question 2 or 5 and
     * stamps it with that position as its topic index, so a later answer on it is recognised. If
     * that question's accessories are null, the slot is removed and not refilled, and later
     * accessories move down one place.
     */
    public ArrayList<AccessoryInfo> refreshAccessories(List<QuestionInfo> questions, AccessoryInfo userAccessoryInfo) {
        ArrayList<AccessoryInfo> accessories = null;
        if (questions != null && userAccessoryInfo != null) {
            int focusTopicIndex = userAccessoryInfo.getTopicIndex();
            if (focusTopicIndex == 1) {
                mAccessories.remove(2);
                if (questions.get(2).getAccessories() != null) {
                    questions.get(2).getAccessories().get(0).setTopicIndex(2);
                    mAccessories.add(2, questions.get(2).getAccessories().get(0));
                }
            } else if (focusTopicIndex == 4) {
                mAccessories.remove(5);
                if (questions.get(5).getAccessories() != null) {
                    questions.get(5).getAccessories().get(0).setTopicIndex(5);
                    mAccessories.add(5, questions.get(5).getAccessories().get(0));
                }
            }
            accessories = mAccessories;
        }
        return accessories;
    }

    /**
     * Chapter flow for one level. Pair 0–1 chooses questions 2 and 3, then pair 2–3 chooses
     * questions 4 and 5. The preconditions match updateQuestionsForAccessory, but only one level
     * is read.
     */
    public ArrayList<QuestionInfo> updateChapterQuestions(AccessoryInfo userAccessoryInfo) {
        ArrayList<QuestionInfo> questions = null;
        if (userAccessoryInfo == null)
            questions = null;
        else {
            int focusTopicIndex = userAccessoryInfo.getTopicIndex();
            KnowledgeLevel levelInfo = mLevelInfos.get(0);
            if (focusTopicIndex == 1) {
                mChapterTopic1Done = true;
                ChoiceAccessoryInfo accessory1st = (ChoiceAccessoryInfo) mAccessories.get(0), accessory2nd = (ChoiceAccessoryInfo) mAccessories.get(1);
                boolean correct1st = accessory1st.getUserAnswerIndex() == accessory1st.getAnswerIndex(), correct2nd = accessory2nd.getUserAnswerIndex() == accessory2nd.getAnswerIndex();
                // If both are right, mCurrentLevel rises by one and slots 2 and 3 take the first
                // two next-level questions. If both are wrong, it drops by one and the previous
                // questions are used. A mixed result keeps mCurrentLevel. Example: default 3 with
                // both correct gives mCurrentLevel 4.
                if (correct1st && correct2nd && levelInfo.getLevel() != 5) {
                    Log.d(TAG, "chapter1st:all right");
                    mCurrentLevel = levelInfo.getLevel() + 1;
                    Log.d(TAG, "chapter1st:currentlevel" + mCurrentLevel);
                    List<QuestionInfo> nextQuestions = levelInfo.getNextQuestions();
                    mQuestions.remove(2);
                    mQuestions.add(2, nextQuestions.get(0));
                    mQuestions.remove(3);
                    mQuestions.add(3, nextQuestions.get(1));
                } else if (!correct1st && !correct2nd && levelInfo.getLevel() != 1) {
                    Log.d(TAG, "chapter1st:all wrong");
                    mCurrentLevel = levelInfo.getLevel() - 1;
                    Log.d(TAG, "chapter1st:currentlevel" + mCurrentLevel);
                    List<QuestionInfo> previousQuestions = levelInfo.getPreviousQuestions();
                    mQuestions.remove(2);
                    mQuestions.add(2, previousQuestions.get(0));
                    mQuestions.remove(3);
                    mQuestions.add(3, previousQuestions.get(1));
                }
                questions = mQuestions;
            } else if (focusTopicIndex == 3) {
                mChapterTopic2Done = true;
                // Accessories 2 and 3 are the ones refreshChapterAccessories installed for the new
                // slots 2 and 3, so that refresh must run between the two update calls.
                ChoiceAccessoryInfo accessory1st = (ChoiceAccessoryInfo) mAccessories.get(2), accessory2nd = (ChoiceAccessoryInfo) mAccessories.get(3);
                boolean correct1st = accessory1st.getUserAnswerIndex() == accessory1st.getAnswerIndex(), correct2nd = accessory2nd.getUserAnswerIndex() == accessory2nd.getAnswerIndex();
                // All right, with default 3: mCurrentLevel 4 uses getQuestionsAt(4) items 2 and 3;
                // mCurrentLevel 2 uses getQuestionsAt(3) items 2 and 3; mCurrentLevel 3 uses
                // getQuestionsAt(4) items 0 and 1, skipped when the default is 5. mCurrentLevel
                // itself is not changed here.
                if (correct1st && correct2nd) {
                    Log.d(TAG, "chapter2nd:all right");
                    if (mCurrentLevel > levelInfo.getLevel()) {
                        Log.d(TAG, "chapter2nd:currentlevel > default level");
                        List<QuestionInfo> secondQuestions = levelInfo.getQuestionsAt(mCurrentLevel);
                        mQuestions.remove(4);
                        mQuestions.add(4, secondQuestions.get(2));
                        mQuestions.remove(5);
                        mQuestions.add(5, secondQuestions.get(3));
                    } else if (mCurrentLevel < levelInfo.getLevel()) {
                        Log.d(TAG, "chapter2nd:currentlevel < default level");
                        List<QuestionInfo> secondQuestions = levelInfo.getQuestionsAt(mCurrentLevel + 1);
                        mQuestions.remove(4);
                        mQuestions.add(4, secondQuestions.get(2));
                        mQuestions.remove(5);
                        mQuestions.add(5, secondQuestions.get(3));
                    } else if (levelInfo.getLevel() != 5) {
                        Log.d(TAG, "chapter2nd:currentlevel = default level");
                        List<QuestionInfo> secondQuestions = levelInfo.getQuestionsAt(mCurrentLevel + 1);
                        mQuestions.remove(4);
                        mQuestions.add(4, secondQuestions.get(0));
                        mQuestions.remove(5);
                        mQuestions.add(5, secondQuestions.get(1));
                    }
                } else if (!correct1st && !correct2nd) {
                    // All wrong mirrors this, with default 3: current 4 uses getQuestionsAt(3)
                    // items 2 and 3; current 2 uses getQuestionsAt(2) items 2 and 3; current 3
                    // uses getQuestionsAt(2) items 0 and 1, unless the default is 1.
                    Log.d(TAG, "chapter2nd:all wrong");
                    if (mCurrentLevel > levelInfo.getLevel()) {
                        Log.d(TAG, "chapter2nd:currentlevel > default level");
                        List<QuestionInfo> secondQuestions = levelInfo.getQuestionsAt(mCurrentLevel - 1);
                        mQuestions.remove(4);
                        mQuestions.add(4, secondQuestions.get(2));
                        mQuestions.remove(5);
                        mQuestions.add(5, secondQuestions.get(3));
                    } else if (mCurrentLevel < levelInfo.getLevel()) {
                        Log.d(TAG, "chapter2nd:currentlevel < default level");
                        List<QuestionInfo> secondQuestions = levelInfo.getQuestionsAt(mCurrentLevel);
                        mQuestions.remove(4);
                        mQuestions.add(4, secondQuestions.get(2));
                        mQuestions.remove(5);
                        mQuestions.add(5, secondQuestions.get(3));
                    } else if (levelInfo.getLevel() != 1) {
                        Log.d(TAG, "chapter2nd:currentlevel = default level");
                        List<QuestionInfo> secondQuestions = levelInfo.getQuestionsAt(mCurrentLevel - 1);
                        mQuestions.remove(4);
                        mQuestions.add(4, secondQuestions.get(0));
                        mQuestions.remove(5);
                        mQuestions.add(5, secondQuestions.get(1));
                    }
                } else {
                    // A mixed result uses mCurrentLevel's items 2 and 3 when that level differs
                    // from the default. When the two are equal, slots 4 and 5 keep their
                    // questions.
                    if (mCurrentLevel != levelInfo.getLevel()) {
                        Log.d(TAG, "chapter2nd:currentlevel != default level");
                        List<QuestionInfo> secondQuestions = levelInfo.getQuestionsAt(mCurrentLevel);
                        mQuestions.remove(4);
                        mQuestions.add(4, secondQuestions.get(2));
                        mQuestions.remove(5);
                        mQuestions.add(5, secondQuestions.get(3));
                    }

                }
                questions = mQuestions;
            } else
                questions = mQuestions;
        }
        return questions;
    }

    /**
     * Chapter counterpart of refreshAccessories. Topic 1 refills slots 2 and 3, and topic 3
     * refills slots 4 and 5, each stamped with its slot as topic index. The slots are handled one
     * after another, so if the first question's accessories are null, the second remove acts on
     * the entry that moved into its place.
     */
    public ArrayList<AccessoryInfo> refreshChapterAccessories(List<QuestionInfo> questions, AccessoryInfo userAccessoryInfo) {
        ArrayList<AccessoryInfo> accessories = null;
        if (questions != null && userAccessoryInfo != null) {
            int focusTopicIndex = userAccessoryInfo.getTopicIndex();
            if (focusTopicIndex == 1) {
                mAccessories.remove(2);
                if (questions.get(2).getAccessories() != null) {
                    questions.get(2).getAccessories().get(0).setTopicIndex(2);
                    mAccessories.add(2, questions.get(2).getAccessories().get(0));
                }
                mAccessories.remove(3);
                if (questions.get(3).getAccessories() != null) {
                    questions.get(3).getAccessories().get(0).setTopicIndex(3);
                    mAccessories.add(3, questions.get(3).getAccessories().get(0));
                }
            } else if (focusTopicIndex == 3) {
                mAccessories.remove(4);
                if (questions.get(4).getAccessories() != null) {
                    questions.get(4).getAccessories().get(0).setTopicIndex(4);
                    mAccessories.add(4, questions.get(4).getAccessories().get(0));
                }
                mAccessories.remove(5);
                if (questions.get(5).getAccessories() != null) {
                    questions.get(5).getAccessories().get(0).setTopicIndex(5);
                    mAccessories.add(5, questions.get(5).getAccessories().get(0));
                }
            }
            accessories = mAccessories;
        }
        return accessories;
    }

    /**
     * Checks whether the two-level flow can run. It needs six questions, and each level needs at
     * least three questions in each direction it can move: level 5 needs previous, level 1 needs
     * next, and levels 2–4 need both. Levels outside 1–5 skip this check. It is then true only for
     * chapterType 1 before the first pair is done, or chapterType 4 before the second.
     */
    public boolean canRecommend(int chapterType) {
        boolean isRecommend = false;
        try {
            KnowledgeLevel levelInfo = mLevelInfos.get(0), levelInfo2 = mLevelInfos.get(1);
            if (mQuestions.size() < 6)
                isRecommend = false;
            else if (levelInfo.getLevel() == 5 && (levelInfo.getPreviousQuestions() == null || levelInfo.getPreviousQuestions().size() < 3))
                isRecommend = false;
            else if (levelInfo.getLevel() == 1 && (levelInfo.getNextQuestions() == null || levelInfo.getNextQuestions().size() < 3))
                isRecommend = false;
            //如果是2到4，则检查升级和降级的题目数量
            else if (levelInfo.getLevel() >= 2 && levelInfo.getLevel() <= 4
                    && (levelInfo.getNextQuestions() == null || (levelInfo.getNextQuestions().size() < 3) || (levelInfo.getPreviousQuestions() == null || levelInfo.getPreviousQuestions().size() < 3)))
                isRecommend = false;
            else if (levelInfo2.getLevel() == 5 && (levelInfo2.getPreviousQuestions() == null || levelInfo2.getPreviousQuestions().size() < 3))
                isRecommend = false;
            else if (levelInfo2.getLevel() == 1 && (levelInfo2.getNextQuestions() == null || levelInfo2.getNextQuestions().size() < 3))
                isRecommend = false;
            //如果是2到4，则检查升级和降级的题目数量
            else if (levelInfo2.getLevel() >= 2 && levelInfo2.getLevel() <= 4
                    && (levelInfo2.getNextQuestions() == null || (levelInfo2.getNextQuestions().size() < 3) || (levelInfo2.getPreviousQuestions() == null || levelInfo2.getPreviousQuestions().size() < 3)))
                isRecommend = false;
            else if (chapterType == 1 && !mChapterTopic1Done)
                isRecommend = true;
            else if (chapterType == 4 && !mChapterTopic2Done)
                isRecommend = true;
        } catch (Exception e) {
            // Any exception, such as fewer than two levels or mQuestions not yet built, is logged
            // and gives false.
            Log.d(TAG, "", e);
            isRecommend = false;
        }
        return isRecommend;
    }

    public boolean canRecommendChapter(int chapterType){
        boolean isRecommend = false;
        try {
            // An empty mQuestions throws here and is caught below, giving false. A multi-topic
            // first question turns the chapter flow off, and the level checks require six
            // questions rather than three.
            QuestionInfo firstQuestion = mQuestions.get(0);
            if(firstQuestion != null && firstQuestion.getIsMulitTopic())
                isRecommend = false;
            else if(mQuestions.size() < 6)
                isRecommend = false;
            else{
                KnowledgeLevel levelInfo = mLevelInfos.get(0);
                if(levelInfo.getLevel() == 5 && (levelInfo.getPreviousQuestions() == null || levelInfo.getPreviousQuestions().size() < 6))
                    isRecommend = false;
                else if (levelInfo.getLevel() == 1 && (levelInfo.getNextQuestions() == null || levelInfo.getNextQuestions().size() < 6))
                    isRecommend = false;
                //如果是2到4，则检查升级和降级的题目数量
                else if (levelInfo.getLevel() >= 2 && levelInfo.getLevel() <= 4
                        && (levelInfo.getNextQuestions() == null || (levelInfo.getNextQuestions().size() < 6) || (levelInfo.getPreviousQuestions() == null || levelInfo.getPreviousQuestions().size() < 6)))
                    isRecommend = false;
                else if(chapterType == 1 && !mChapterTopic1Done)
                    isRecommend = true;
                else if(chapterType == 3 && !mChapterTopic2Done)
                    isRecommend = true;
            }
        }catch (Exception e){
            Log.d(TAG, "", e);
            isRecommend = false;
        }
        return isRecommend;
    }

    /**
     * clickType 3 marks the pairs by topicNum 2 and 5, and clickType 0 or 1 by topicNum 2 and 4.
     * Any other combination changes nothing.
     */
    public void markChapterDone(int clickType, int topicNum) {
        if (clickType == 3) {
            if (topicNum == 2)
                mChapterTopic1Done = true;
            else if (topicNum == 5)
                mChapterTopic2Done = true;
        } else if (clickType == 0 || clickType == 1) {
            if (topicNum == 2)
                mChapterTopic1Done = true;
            else if (topicNum == 4)
                mChapterTopic2Done = true;
        }
    }

    /**
     * Lists are cleared in place. This also empties the list passed to setLevelInfos and any lists
     * already returned by getAllQuestions or the refresh methods. mCurrentLevel is left as it is.
     */
    public void reset() {
        mChapterTopic1Done = false;
        mChapterTopic2Done = false;
        if (mLevelInfos != null)
            mLevelInfos.clear();
        if (mQuestions != null)
            mQuestions.clear();
        if (mAccessories != null)
            mAccessories.clear();
    }
}
