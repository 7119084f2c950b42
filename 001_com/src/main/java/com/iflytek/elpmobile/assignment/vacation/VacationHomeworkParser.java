/*
 * Converts a vacation-homework JSON reply into the QuestionInfo list the study screens use.
 * parseQuestions drives the work: parseTopicList turns each "topicList" entry into a
 * VacationQuestion through parseQuestion and the Gson/org.json helpers below, and the top-level
 * "isOpenAnswer" flag and "commentDetail" block are read separately. Each question then takes one
 * of two paths. Video questions get one VideoAccessoryInfo. Other questions get choice,
 * multi-choice, subjective or correction accessories from buildAccessoryList or buildAccessory.
 * All methods are static and share no state; every parse failure is caught locally and turned into
 * null, an empty list or an unset field.
 */
package com.iflytek.elpmobile.assignment.vacation;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.ui.study.model.AnswerRecord;
import com.iflytek.elpmobile.assignment.ui.study.model.CommentDetailInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MicroVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.SectionInfo;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.model.VideoAccessoryInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 寒暑假作业
 */
public class VacationHomeworkParser {

	/**
	 * Log tag used by every Logger call in this class.
	 */
	private static final String TAG = "VacationHomeworkParser";
	
	
	/**
	 * Returns null when the JSON is empty or yields no topics, otherwise a list with at most one
	 * entry per topic. Topics whose source is "2" are skipped, as are topics with no topic detail.
	 * The top-level flags are parsed once here and passed down to every accessory builder.
	 */
	public static List<QuestionInfo> parseQuestions(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// parseTopicList returns an empty list rather than null when the JSON is malformed, so the
		// size check below also catches that case.
		List<VacationQuestion> questions = parseTopicList(json);
		if (questions == null || questions.size() == 0) {
			return null;
		}

		// Defaults to open answers; a missing key or a JSON parse failure leaves it true.
		boolean isOpenAnswer = true;
		try {
			JSONObject jsonObj = new JSONObject(json);
			Logger.log(TAG, "parseJsonToQuestion has isOpenAnswer = " + jsonObj.has("isOpenAnswer"));
			isOpenAnswer = jsonObj.optBoolean("isOpenAnswer", true);
		} catch (JSONException e1) {
			ThrowableExtension.printStackTrace(e1);
		}

		// The comment detail is parsed as a whole with Gson. Its answer records are kept only when
		// non-empty, and later matched by topic id (and sub-topic position) to attach marks and
		// class correctness ratios.
		CommentDetailInfo commentDetailInfo = null;
		List<AnswerRecord> commentList = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("commentDetail")) {
				Gson gson = new Gson();
				commentDetailInfo = gson.fromJson(jsonObj.getString("commentDetail"), CommentDetailInfo.class);
				if (commentDetailInfo != null && commentDetailInfo.getAnswerRecodeDetails() != null
						&& commentDetailInfo.getAnswerRecodeDetails().size() > 0) {
					commentList = commentDetailInfo.getAnswerRecodeDetails();
				}
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		
		List<QuestionInfo> questionInfoList = new ArrayList<>();
		// The loop index i is the topic's position in the raw list, skipped topics included, and
		// it is passed on as the accessory's topic index. It can therefore exceed a question's
		// position in the returned list; for example, if topic 0 is skipped, the first result
		// carries index 1.
		for (int i = 0; i < questions.size(); i++) {
			VacationQuestion vacationQuestion = questions.get(i);
			QuestionInfo questionInfo = new QuestionInfo();

			TopicDetail topicDetail = vacationQuestion.getTopicDetail();
			// Topics with source "2" never reach the result list.
			if (null != topicDetail && null != topicDetail.getTopicSource() && topicDetail.getTopicSource().equals("2")) {
				continue;
			}
			
			if (vacationQuestion.getVideoInfo() != null) {
                questionInfo.setVideo(vacationQuestion.getVideoInfo());
            }

            if (vacationQuestion.getVideoParse() != null){
                questionInfo.setMicroVideo(vacationQuestion.getVideoParse());
            }
			
			// Every question, video or not, carries the same global open-answer flag.
			questionInfo.setOpenAnswer(isOpenAnswer);

			if (topicDetail != null) {
				
				// A question with a plain video or a video parse becomes a single video accessory.
				// It skips all section, score and sub-topic handling below. parseQuestion stores
				// any "microVideo" object as the video parse, so such a question always takes this
				// path.
				if (vacationQuestion.getVideoInfo() != null || vacationQuestion.getVideoParse() != null) {
					questionInfo.setTopicId(topicDetail.getTopicId());
					
					ArrayList<AccessoryInfo> list = new ArrayList<AccessoryInfo>();
					// Only the first saved user answer is used for a video accessory.
					AccessoryInfo accessoryInfo = buildVideoAccessory(topicDetail, i, vacationQuestion.getUserAnswer(), isOpenAnswer);
					list.add(accessoryInfo);
					
					questionInfo.setAccessories(list);
					
					questionInfoList.add(questionInfo);
				} else {
					// The size of seqtNoOfTopicPack decides whether the question counts as
					// multi-topic: more than one entry means multi-topic, and null counts as zero.
					int questionCount = vacationQuestion.getSeqtNoOfTopicPack() == null ? 0 : vacationQuestion.getSeqtNoOfTopicPack().size();
					Logger.log(TAG, "parseJsonToQuestion questionCount = " + questionCount + " i = " + i);

					questionInfo.setAnalysisHtml(topicDetail.getAnalysisHtml());
					questionInfo.setAnsweredCount(vacationQuestion.getAnswerCount());
					questionInfo.setIsMultiTopic(questionCount > 1);
					questionInfo.setIsCollect(vacationQuestion.getTopicLogOfUser() == null ? false : vacationQuestion.getTopicLogOfUser().isCollect());
					questionInfo.setMaterial(topicDetail.getMaterial());
					questionInfo.setPaperName(topicDetail.getPaperName());
					questionInfo.setQuestionCount(questionCount);
					questionInfo.setSection(buildSectionInfo(topicDetail));
					questionInfo.setTopicId(topicDetail.getTopicId());
					questionInfo.setVersion(topicDetail.getVersion());
					questionInfo.setScore(topicDetail.getScore());
					questionInfo.setTopicNum(topicDetail.getTopicNum());
					
					// Class average score and time spent come from the shared comment detail, so
					// every question gets the same values.
					if (commentDetailInfo != null) {
						questionInfo.setAverageScore(commentDetailInfo.getClazzAvgScore());
						questionInfo.setWasteTime(commentDetailInfo.getWasteTime());
					}

					if (vacationQuestion.getVideoParseList() != null){
						if (vacationQuestion.getVideoParseList().size() > 0){
							questionInfo.setVideoParse(vacationQuestion.getVideoParseList());
						}
					}
					// The loop does not stop at a match, so if several records share the topic id,
					// the last one's comment is kept.
					if (commentList != null && commentList.size() > 0){
						for (int j = 0; j < commentList.size(); j++){
							if (commentList.get(j).getTopic().getId().trim().equals(questionInfo.getTopicId().trim())){
								questionInfo.setCommentInfo(commentList.get(j).getComment());
							}
						}
					}
					ArrayList<AccessoryInfo> list = new ArrayList<AccessoryInfo>();
					// The per-sub-topic builder handles packed multi-topic questions, questions
					// with no sub-topics and questions with exactly one sub-topic. With no
					// sub-topics (or no section) it returns null, so the question has no accessory
					// list. Otherwise, several sub-topics of a single topic are merged into one
					// accessory by buildAccessory.
					if(questionCount > 1 || topicDetail.getSubTopics() == null || topicDetail.getSubTopics().size() == 1){
						list = buildAccessoryList(questionInfo.getSection(), topicDetail, i, vacationQuestion, isOpenAnswer, commentList);
					} else {
						AccessoryInfo accessoryInfo = buildAccessory(topicDetail, i, vacationQuestion, isOpenAnswer, commentList);
						list.add(accessoryInfo);
					}
					
					questionInfo.setAccessories(list);
					questionInfoList.add(questionInfo);
				}
			}
		}

		return questionInfoList;
	}

	/**
	 * 生成视频题的扩展实体
	 */
	private static AccessoryInfo buildVideoAccessory(TopicDetail topicDetail, int index, List<VacationHomeworkSavaOneAnswerModel> answerList, boolean isOpenAnswer) {
		// Builds the one video accessory for a question; its accessory index is always 0. The
		// first saved answer, if any, supplies both the answer model and its text.
		VideoAccessoryInfo accessory = new VideoAccessoryInfo();
		accessory.setTopicId(topicDetail.getTopicId());
		accessory.setTopicIndex(index);
		accessory.setAccessoryIndex(0);

		if (answerList != null && answerList.size() > 0){
			VacationHomeworkSavaOneAnswerModel model = answerList.get(0);
			accessory.setUserAnswerModel(model);
			accessory.setTextUserAnswer(model.getText());
		}

		return accessory;
	}

	/**
	 * 生成单个扩展子题实体
	 */
	private static AccessoryInfo buildAccessory(TopicDetail topicDetail, int index, VacationQuestion vacationQuestion, boolean isOpenAnswer, List<AnswerRecord> commentList) {
		//取出子题列表
		List<VacationSubTopic> subTopicList = topicDetail.getSubTopics();			
		//取出用户答案
		List<VacationHomeworkSavaOneAnswerModel> answerList = vacationQuestion.getUserAnswer();
		
		// Merges every sub-topic of one topic into a single accessory at index 0. A correction
		// accessory is built when the topic has a correction instance id, and a subjective
		// accessory otherwise. The description is the material followed by each sub-topic's text
		// and lettered options, each separated by "<p></p>". The method expects the sub-topic list
		// to be non-null, which the caller ensures by taking this branch only when there are
		// several sub-topics.
		AccessoryInfo accessoryInfo;

		//判断是否有批改实例id,如果有则创建批改扩展实体,没有则创建主观题扩展实体
		if(!TextUtils.isEmpty(topicDetail.getPigaiInstanceId()) && !"null".equals(topicDetail.getPigaiInstanceId())){
			// Chosen when the correction instance id is non-empty and not the literal text "null".
			CorrectionAccessoryInfo correctionAccessoryInfo = new CorrectionAccessoryInfo();

			//设置批改序号
			correctionAccessoryInfo.setOpenAnswer(isOpenAnswer);
			correctionAccessoryInfo.setAccessoryIndex(0);
			StringBuilder answerHtml = new StringBuilder();
			StringBuilder optionHtml = null;

			//生成多子题题干
			String topicDesp = "";
			// Material given as the text "null" is treated as absent, so the description then
			// starts directly with the first sub-topic.
			if (topicDetail.getMaterial() != null && !topicDetail.getMaterial().equals("null")) {
				topicDesp = topicDetail.getMaterial();
			}

			optionHtml = new StringBuilder(topicDesp);
			// For each sub-topic the text is appended, then each option as "id. desc", with a desc
			// of "null" printed as empty, then an extra "<p></p>" to separate sub-topics.
			for (int i = 0; i < subTopicList.size(); i++) {
				optionHtml.append(subTopicList.get(i).getDesc())
						.append("<p></p>");

				List<VacationSubTopicOption> optionList = subTopicList.get(i).getOptions();
				if (optionList != null) {
					for (VacationSubTopicOption subTopicOption : optionList) {
						optionHtml.append(subTopicOption.getId())
								.append(". ")
								.append(
										(subTopicOption.getDesc() != null && !subTopicOption.getDesc().equals("null")) ? subTopicOption
												.getDesc()
												: "").append("<p></p>");
					}
				}
				optionHtml.append("<p></p>");
			}

			answerHtml.append(topicDetail.getAnswerHtml()).append("<p></p>");
			// The match here uses only the topic id, not a sub-topic position, because the whole
			// topic is one accessory; the last matching record wins.
			if (commentList != null && commentList.size() > 0){
				for (int j = 0; j < commentList.size(); j++){
					if (commentList.get(j).getTopic().getId().trim().equals(topicDetail.getTopicId().trim())){
						correctionAccessoryInfo.setMarkScore(commentList.get(j).getMarkScore());
						correctionAccessoryInfo.setClazzCorrectRatio(commentList.get(j).getClazzCorrectRatio());
					}
				}
			}
			// The merged accessory keeps the topic's full score, unsplit.
			correctionAccessoryInfo.setScore(topicDetail.getScore());
			correctionAccessoryInfo.setDesc(optionHtml.toString());
			correctionAccessoryInfo.setIsMultiTopic(false);
			correctionAccessoryInfo.setOptionsSize(0);
			correctionAccessoryInfo.setTopicId(topicDetail.getTopicId());
			correctionAccessoryInfo.setTopicIndex(index);
			correctionAccessoryInfo.setPigaiInstanceId(topicDetail.getPigaiInstanceId());

			// Only the first saved answer is attached. Its first picture URL, if present, becomes
			// the user answer shown for correction.
			if (answerList != null && answerList.size() > 0){
				VacationHomeworkSavaOneAnswerModel model = answerList.get(0);
				correctionAccessoryInfo.setUserAnswerModel(model);

				if (model.getPicList() != null && model.getPicList().size() > 0){
					correctionAccessoryInfo.setUserAnswerUrl(model.getPicList().get(0).getUrl());
				}
			}

			accessoryInfo = correctionAccessoryInfo;
		}else{
			// The subjective accessory is built like the correction branch, but it also records
			// the reference answer HTML and whether the question has video parses.
			SubjectiveAccessoryInfo accessory = new SubjectiveAccessoryInfo();

			//设置主观题序号
			accessory.setOpenAnswer(isOpenAnswer);
			accessory.setAccessoryIndex(0);
			// The result type is copied so the accessory knows how the answer is to be submitted
			// or judged.
			accessory.setResultType(topicDetail.getResultType());
			StringBuilder answerHtml = new StringBuilder();
			StringBuilder optionHtml = null;

			//生成多子题题干
			String topicDesp = "";
			if (topicDetail.getMaterial() != null && !topicDetail.getMaterial().equals("null")) {
				topicDesp = topicDetail.getMaterial();
			}

			optionHtml = new StringBuilder(topicDesp);
			for (int i = 0; i < subTopicList.size(); i++) {
				optionHtml.append(subTopicList.get(i).getDesc())
						.append("<p></p>");

				List<VacationSubTopicOption> optionList = subTopicList.get(i).getOptions();
				if (optionList != null) {
					for (VacationSubTopicOption subTopicOption : optionList) {
						optionHtml.append(subTopicOption.getId())
								.append(". ")
								.append(
										(subTopicOption.getDesc() != null && !subTopicOption.getDesc().equals("null")) ? subTopicOption
												.getDesc()
												: "").append("<p></p>");
					}
				}
				optionHtml.append("<p></p>");
			}

			// The reference answer is the topic's answer HTML followed by a paragraph break.
			answerHtml.append(topicDetail.getAnswerHtml()).append("<p></p>");
			if (commentList != null && commentList.size() > 0){
				for (int j = 0; j < commentList.size(); j++){
					if (commentList.get(j).getTopic().getId().trim().equals(topicDetail.getTopicId().trim())){
						accessory.setMarkScore(commentList.get(j).getMarkScore());
						accessory.setClazzCorrectRatio(commentList.get(j).getClazzCorrectRatio());
					}
				}
			}
			accessory.setScore(topicDetail.getScore());
			// Unlike the correction branch, the built answer HTML is stored on the accessory here.
			accessory.setAnswer(answerHtml.toString());
			accessory.setDesc(optionHtml.toString());
			accessory.setIsMultiTopic(false);
			accessory.setOptionsSize(0);
			accessory.setTopicId(topicDetail.getTopicId());
			accessory.setTopicIndex(index);

			// The video-parse flag is set only when the question's micro-video list is non-empty.
			if(vacationQuestion.getVideoParseList() != null && vacationQuestion.getVideoParseList().size() != 0){
				accessory.setHasVideoParse(true);
			}
			// As in the correction branch, only the first saved answer is attached.
			if (answerList != null && answerList.size() > 0){
				accessory.setUserAnswerModel(answerList.get(0));
			}

			accessoryInfo = accessory;
		}

		return accessoryInfo;
	}

	/**
	 * Builds one accessory per sub-topic, with the type chosen by the section's category code.
	 * "00" gives single choice, "01" or "03" give multi-choice, and any other code gives
	 * correction or subjective. Sub-topic i is paired with saved answer i and with comment records
	 * whose 1-based sub-topic sort equals i + 1.
	 */
	private static ArrayList<AccessoryInfo> buildAccessoryList(SectionInfo sectionInfo, TopicDetail topicDetail, int topicIndex, VacationQuestion vacationQuestion, boolean isOpenAnswer, List<AnswerRecord> commentList) {
		// A missing section, detail or sub-topic list yields null, not an empty list.
		if (sectionInfo == null || topicDetail == null || topicDetail.getSubTopics() == null) {
			return null;
		}

		//生成题干选项
		StringBuilder optionHtml;
		//取出子题列表
		List<VacationSubTopic> subTopicList = topicDetail.getSubTopics();
		//取出用户答案列表
		List<VacationHomeworkSavaOneAnswerModel> answerList = vacationQuestion.getUserAnswer();

		//题型分类
		String categoryCode = sectionInfo.getCategoryCode();

		Logger.log(TAG, "getAccessoryList categoryCode = " + categoryCode);
			
		ArrayList<AccessoryInfo> list = new ArrayList<AccessoryInfo>();

		//生成多子题题干
		String topicDesp = "";
		// The material is prefixed to the sub-topic description only when there is exactly one
		// sub-topic; with several, each description stands alone.
		if(subTopicList.size() == 1 && topicDetail.getMaterial() != null && !topicDetail.getMaterial().equals("null")){
			topicDesp = topicDetail.getMaterial() + "<p></p>";
		}

		// i is the accessory index, and it also positions the user answer and the comment match.
		for (int i = 0; i < subTopicList.size(); i++) {
			VacationSubTopic subTopic = subTopicList.get(i);
			
			List<VacationSubTopicOption> optionList = subTopic.getOptions();
			String answer = subTopic.getAnswer();	
	
			// Single choice. The choice branches read optionList.size(), so they expect each
			// sub-topic to carry options.
			if (categoryCode.equals("00")) {				
				//单项选择题					
				ChoiceAccessoryInfo accessory = new ChoiceAccessoryInfo();
				// The sub-topic sort is 1-based. For example, a record with sort 2 matches i == 1.
				// The last matching record wins.
				if (commentList != null && commentList.size() > 0){
					for (int j = 0; j < commentList.size(); j++){
						if (commentList.get(j).getTopic().getId().trim().equals(topicDetail.getTopicId().trim()) && i == commentList.get(j).getTopic().getSubTopicSort()-1){
							accessory.setMarkScore(commentList.get(j).getMarkScore());
							accessory.setClazzCorrectRatio(commentList.get(j).getClazzCorrectRatio());
						}
					}
				}

				// The topic score is split evenly across sub-topics. For example, a score of 6
				// over 3 sub-topics gives 2 each.
				accessory.setScore(topicDetail.getScore() / subTopicList.size());
				accessory.setAccessoryIndex(i);
				// Only the first letter of the reference answer counts; it is uppercased and
				// mapped to an option index, so "c" with 4 options gives 2.
				if (!TextUtils.isEmpty(answer)) {
					accessory.setAnswerIndex(answerCharToIndex(
							answer.toUpperCase(Locale.ENGLISH).charAt(0), optionList.size()));
				}
				accessory.setDesc(topicDesp + subTopic.getDesc());
				accessory.setIsMultiTopic(false);
				accessory.setOptions(buildOptionInfos(optionList));
				accessory.setOptionsSize(optionList.size());
				accessory.setTopicId(topicDetail.getTopicId());
				accessory.setTopicIndex(topicIndex);
				accessory.setOpenAnswer(isOpenAnswer);

				if (vacationQuestion.getVideoParseList() != null && vacationQuestion.getVideoParseList().size() != 0){
					accessory.setHasVideoParse(true);
				}

				if (answerList != null){
					Logger.log(TAG, "getAccessoryList answerList size = " + answerList.size());
				}

				// The user answer is taken by position. This relies on parseUserAnswers keeping
				// one entry per sub-topic in order.
				if (answerList != null && answerList.size() > i){
					VacationHomeworkSavaOneAnswerModel answerModel = answerList.get(i);

					accessory.setUserAnswerModel(answerModel);

					String userAnswer = answerModel.getText();
					if (!TextUtils.isEmpty(userAnswer)) {
						char userAnswerChar = userAnswer.toUpperCase(Locale.ENGLISH).charAt(0);
						Logger.log(TAG, "getAccessoryList answerList.get(i) = " + answerList.get(i) +
							" userAnswerChar = " + userAnswerChar);

						// The user's first letter maps the same way as the reference answer. A
						// letter beyond the option count maps to the last option, and a character
						// below 'A' gives -1.
						accessory.setUserAnswerIndex(answerCharToIndex(userAnswerChar, optionList.size()));
						Logger.log(TAG, "getAccessoryList getUserAnswerIndex = " + accessory.getUserAnswerIndex());
					}
				}	
				
				list.add(accessory);
			} else if(categoryCode.equals("01") || categoryCode.equals("03")){
				//多项选择题	
				MutiChoiceAccessoryInfo accessory = new MutiChoiceAccessoryInfo();
				// Multi-choice. Each letter of the answer string is mapped to an option index.
				accessory.setAccessoryIndex(i);

				// This uses the same topic-id and 1-based sort matching as the single-choice
				// branch.
				if (commentList != null && commentList.size() > 0){
					for (int j = 0; j < commentList.size(); j++){
						if (commentList.get(j).getTopic().getId().trim().equals(topicDetail.getTopicId().trim()) && i == commentList.get(j).getTopic().getSubTopicSort()-1){
							accessory.setMarkScore(commentList.get(j).getMarkScore());
							accessory.setClazzCorrectRatio(commentList.get(j).getClazzCorrectRatio());
						}
					}
				}
								
				accessory.setScore(topicDetail.getScore() / subTopicList.size());
				// The reference answer is uppercased and mapped letter by letter. For example,
				// "AC" with 4 options gives [0, 2], and separators such as commas are dropped.
				if (!TextUtils.isEmpty(answer)) {
					accessory.setAnswerIndexArray(answerStringToIndices(
							answer.toUpperCase(Locale.ENGLISH), optionList.size()));
				}
				accessory.setDesc(topicDesp + subTopic.getDesc());
				// This flag marks the accessory as multiple-choice for the UI, unlike the
				// per-question multi-topic flag.
				accessory.setIsMultiTopic(true);
				accessory.setOptions(buildOptionInfos(optionList));
				accessory.setOptionsSize(optionList.size());
				accessory.setTopicId(topicDetail.getTopicId());
				accessory.setTopicIndex(topicIndex);
				accessory.setOpenAnswer(isOpenAnswer);
				
				if(vacationQuestion.getVideoParseList() != null && vacationQuestion.getVideoParseList().size() != 0){
					accessory.setHasVideoParse(true);
				}

				if (answerList != null && answerList.size() > i){
					VacationHomeworkSavaOneAnswerModel answerModel = answerList.get(i);
					accessory.setUserAnswerModel(answerModel);
					String userAnswer = answerModel.getText();
					// An empty user answer leaves the index array unset rather than empty.
					if (!TextUtils.isEmpty(userAnswer)) {
						List<Integer> userNswerArray = answerStringToIndices(
								userAnswer.toUpperCase(Locale.ENGLISH), optionList.size());
						// answerStringToIndices returns null only for empty input, which is
						// already excluded above.
						if (userNswerArray != null) {
							accessory.setUserAnswerIndexArray(userNswerArray);
						}
					}
				}	
				
				list.add(accessory);
			}else {
				//主观题、批改
				if(!TextUtils.isEmpty(topicDetail.getPigaiInstanceId()) && !"null".equals(topicDetail.getPigaiInstanceId())){
					// Correction sub-topic, chosen when the topic has a correction instance id
					// that is neither empty nor "null".
					CorrectionAccessoryInfo correctionAccessoryInfo = new CorrectionAccessoryInfo();
					
					//设置批改序号
					correctionAccessoryInfo.setAccessoryIndex(i);
					if (commentList != null && commentList.size() > 0){
						for (int j = 0; j < commentList.size(); j++){
							if (commentList.get(j).getTopic().getId().trim().equals(topicDetail.getTopicId().trim()) && i == commentList.get(j).getTopic().getSubTopicSort()-1){
								correctionAccessoryInfo.setMarkScore(commentList.get(j).getMarkScore());
								correctionAccessoryInfo.setClazzCorrectRatio(commentList.get(j).getClazzCorrectRatio());
							}
						}
					}
					correctionAccessoryInfo.setScore(topicDetail.getScore() / subTopicList.size());
					correctionAccessoryInfo.setOpenAnswer(isOpenAnswer);
					correctionAccessoryInfo.setResultType(topicDetail.getResultType());
					
					// Options, if any, are appended after a leading break as "id. desc" lines. A
					// desc of "null" is printed as empty, and a null option list adds nothing.
					optionHtml = new StringBuilder();
					if (optionList != null) {
						optionHtml.append("<p></p>");

						for (VacationSubTopicOption subTopicOption : optionList) {
							optionHtml.append(subTopicOption.getId())
							.append(". ")
							.append(
									(subTopicOption.getDesc() != null && !subTopicOption
									.getDesc().equals("null")) ? subTopicOption.getDesc()	: ""
											).append("<p></p>");
						}
					}
					// The description is the optional single-sub-topic material, then the
					// sub-topic text, then the option lines.
					correctionAccessoryInfo.setDesc(topicDesp + subTopic.getDesc() + optionHtml.toString());
					correctionAccessoryInfo.setIsMultiTopic(false);
					correctionAccessoryInfo.setOptionsSize(0);
					correctionAccessoryInfo.setTopicId(topicDetail.getTopicId());
					correctionAccessoryInfo.setTopicIndex(topicIndex);
					correctionAccessoryInfo.setPigaiInstanceId(topicDetail.getPigaiInstanceId());

					// The saved answer at this sub-topic's position supplies the model and, when
					// it has pictures, the first picture's URL.
					if (answerList != null && answerList.size() > i){
						VacationHomeworkSavaOneAnswerModel model = answerList.get(i);
						correctionAccessoryInfo.setUserAnswerModel(model);

						if (model.getPicList() != null && model.getPicList().size() > 0){
							correctionAccessoryInfo.setUserAnswerUrl(model.getPicList().get(0).getUrl());
						}
					}
					
					list.add(correctionAccessoryInfo);
				}else{
					//主观题
					SubjectiveAccessoryInfo accessory = new SubjectiveAccessoryInfo();
					// Plain subjective sub-topic. Its reference answer is the sub-topic's own
					// answer text, not the topic's answer HTML.
					if (commentList != null && commentList.size() > 0){
						for (int j = 0; j < commentList.size(); j++){
							if (commentList.get(j).getTopic().getId().trim().equals(topicDetail.getTopicId().trim()) && i == commentList.get(j).getTopic().getSubTopicSort()-1){
								accessory.setMarkScore(commentList.get(j).getMarkScore());
								accessory.setClazzCorrectRatio(commentList.get(j).getClazzCorrectRatio());
							}
						}
					}
					accessory.setScore(topicDetail.getScore() / subTopicList.size());
					accessory.setAccessoryIndex(i);
					// This may be null or empty when the sub-topic has no answer.
					accessory.setAnswer(answer);
					accessory.setOpenAnswer(isOpenAnswer);
					accessory.setResultType(topicDetail.getResultType());
					
					// Option lines are built exactly as in the correction branch.
					optionHtml = new StringBuilder();
					if (optionList != null) {
						optionHtml.append( "<p></p>");

						for (VacationSubTopicOption subTopicOption : optionList) {
							optionHtml
									.append(subTopicOption.getId())
									.append(". ")
									.append(
											(subTopicOption.getDesc() != null && !subTopicOption
													.getDesc().equals("null")) ? subTopicOption
													.getDesc()
													: "").append("<p></p>");
						}
					}
					
					// The description is assembled the same way as for correction sub-topics.
					accessory.setDesc(topicDesp + subTopic.getDesc() + optionHtml.toString());
					accessory.setIsMultiTopic(false);
					accessory.setOptionsSize(0);
					accessory.setTopicId(topicDetail.getTopicId());
					accessory.setTopicIndex(topicIndex);
					
					if(vacationQuestion.getVideoParseList() != null && vacationQuestion.getVideoParseList().size() != 0){
						accessory.setHasVideoParse(true);
					}

					// Only the answer model is attached; no picture URL is extracted for
					// subjective sub-topics.
					if (answerList != null && answerList.size() > i){
						accessory.setUserAnswerModel(answerList.get(i));
					}
					
					list.add(accessory);
				}
			}
		}
		
		return list;
	}

	/**
	 * Maps an uppercase letter to a 0-based option index: 'A' gives 0, 'B' gives 1, and so on.
	 * Characters below 'A', or a size of zero or less, give -1. A letter past the last option
	 * returns the last index; for example, 'E' with size 4 gives 3.
	 */
	private static int answerCharToIndex(char answer, int size) {
		// Lowercase letters are above 'A' in the character order, so callers uppercase first;
		// otherwise they would fall through to the last index.
		if (answer < 'A' || size <= 0) {
			return -1;
		}
		int index = -1;
		int start = 0;
		char c = 'A';
		// It walks 'A' upward at most size times; index always holds the last letter checked.
		while (start < size) {
			if (answer == c) {
				return start;
			}
			//没有匹配时返回最后一个选项的序号
			index = start;
			c++;
			start++;
		}
		return index;
	}
	
	/**
	 * Maps each character of the answer to an option index and drops any -1 result. It returns
	 * null for empty input; a size of 0 yields an empty list.
	 */
	private static List<Integer> answerStringToIndices(String answer, int size) {
		List<Integer> list = null;
		if (!TextUtils.isEmpty(answer) && size >= 0) {
			list = new ArrayList<Integer>();
			int index;
			for (int i = 0; i < answer.length(); i++) {
				index = answerCharToIndex(answer.charAt(i), size);
				// Characters below 'A', such as commas or digits, are skipped; the list may
				// contain duplicates if a letter repeats.
				if (index >= 0) {
					list.add(index);
				}
			}
		}
		return list;
	}

	/**
	 * Builds option entries with the index set to the list position. It returns null for a null or
	 * empty list.
	 */
	private static ArrayList<OptionInfo> buildOptionInfos(List<VacationSubTopicOption> optionList) {
		if (optionList != null && optionList.size() != 0) {
			ArrayList<OptionInfo> list = new ArrayList<OptionInfo>();
			OptionInfo optionInfo;
			VacationSubTopicOption subTopicOption;
			for (int j = 0; j < optionList.size(); j++) {
				subTopicOption = optionList.get(j);
				optionInfo = new OptionInfo();
				optionInfo.setDesc(subTopicOption.getDesc());
				optionInfo.setId(subTopicOption.getId());
				optionInfo.setIndex(j);
				list.add(optionInfo);
			}
			return list;
		} else {
			return null;
		}
	}
	
	/**
	 * Copies the parsed section into the framework's SectionInfo. Its category code later selects
	 * the accessory type. The section's score is not copied.
	 */
	private static SectionInfo buildSectionInfo(TopicDetail topicDetail) {
		if (topicDetail == null || topicDetail.getSection() == null) {
			return null;
		}
		VacationSection vacationSection = topicDetail.getSection();
		SectionInfo sectionInfo = new SectionInfo();
		sectionInfo.setCategoryCode(vacationSection.getCategoryCode());
		sectionInfo.setCategoryName(vacationSection.getCategoryName());
		sectionInfo.setCode(vacationSection.getCode());
		sectionInfo.setName(vacationSection.getName());
		sectionInfo.setSort(vacationSection.getSort());
		sectionInfo.setSubjective(vacationSection.isSubjective());
		return sectionInfo;
	}
	
	/**
	 * Returns null only for empty input. Malformed JSON, or a bad entry part-way through, empties
	 * the whole list rather than keeping the entries already parsed.
	 */
	public static List<VacationQuestion> parseTopicList(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		List<VacationQuestion> questions = new ArrayList<>();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			if (jsonObj != null) {
				// A missing or empty "topicList" yields an empty list.
				JSONArray topicList = jsonObj.optJSONArray("topicList");
				if (topicList != null && topicList.length() > 0) {
					for (int i = 0; i < topicList.length(); i++) {
						VacationQuestion question = parseQuestion(topicList.getJSONObject(i));
						questions.add(question);
					}
				}
			}

		} catch (JSONException e) {
			// The list is cleared so callers never see a partially parsed result.
			Logger.logException(TAG, "", e);
			questions.clear();
		}

		return questions;
	}
	
	/**
	 * Reads one topic entry. Scalar fields use opt* defaults, nested structures use the helpers
	 * below, and three video sources are each tried in their own try block, so one failing does
	 * not stop the others.
	 */
	private static VacationQuestion parseQuestion(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		} else {
			VacationQuestion question = new VacationQuestion();
			// A missing count reads as 0.
			question.setAnswerCount(jsonObj.optInt("answerCount"));
			question.setTopicStatOfClass(jsonObj.optString("topicStatOfClass"));
			question.setTopicLogOfUser(parseTopicLog(jsonObj.optString("topicLogOfUser")));
			// The pack is read as a JSON string and parsed by Gson; any failure leaves it null.
			question.setSeqtNoOfTopicPack(parseSeqtNoList(jsonObj.optString("seqtNoOfTopicPack")));
			// Answers stay in array order so they line up with sub-topic positions later.
			question.setUserAnswer(parseUserAnswers(jsonObj.optJSONArray("userAnswer")));
			// A missing topic detail gives null, and parseQuestions then drops the question.
			question.setTopicDetail(parseTopicDetail(jsonObj.optJSONObject("topicDetail")));

            try {
                Logger.log(TAG, "parseJsonToQuestion has MicroVideoDetailInfo = " + jsonObj.has("microVideos"));
                // The "microVideos" list becomes the video parse list; it drives the
                // has-video-parse flags and the question's video parse list.
                if (jsonObj.has("microVideos")){
                    Gson gson = new Gson();

                    question.setVideoParseList((List<MicroVideoDetailInfo>) gson.fromJson(jsonObj.getString("microVideos"), new TypeToken<List<MicroVideoDetailInfo>>(){}.getType()));
                }
            } catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
            }

            try {
                Logger.log(TAG, "parseJsonToQuestion has MicroVideoDetailInfo = " + jsonObj.has("microVideo"));
                // A single "microVideo" is split by its URL: a URL ending in "ebg" makes it a
                // video parse; any other URL also produces a plain video with its id, title and
                // URL.
                if (jsonObj.has("microVideo")){
                    Gson gson = new Gson();

                    MicroVideoDetailInfo microVideoDetailInfo = gson.fromJson(jsonObj.getString("microVideo"), MicroVideoDetailInfo.class);

                    // The URL is read without a null check, so a micro video without a URL throws
                    // at this call.
                    if (null != microVideoDetailInfo){
                        //地址以ebg结尾的作为视频解析，否则作为普通视频
                        if (microVideoDetailInfo.getUrl().endsWith("ebg")){

                            question.setVideoParse(microVideoDetailInfo);
                        }else {
                            BaseVideoDetailInfo video = new BaseVideoDetailInfo();

                            video.setId(microVideoDetailInfo.getId());
                            video.setTitle(microVideoDetailInfo.getTitle());
                            video.setVideoUrl(microVideoDetailInfo.getUrl());

                            question.setVideoInfo(video);
                        }
                    }

                    // The parsed object is stored as the video parse whichever branch ran, and
                    // this sends the question down the video path in parseQuestions.
                    question.setVideoParse(microVideoDetailInfo);
                }
            } catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
            }

            // If present, the knowledge video object replaces any plain video set above, because
            // it is read last. A missing key or field throws JSONException, which is caught and
            // leaves the earlier value in place.
            try {
                BaseVideoDetailInfo video = new BaseVideoDetailInfo();
                Logger.log(TAG, "parseJsonToQuestion has isOpenAnswer = " + jsonObj.has("leLeKnowledgeDTO"));
                // getJSONObject throws when the key is absent, which is the usual way this block
                // is skipped.
                JSONObject videoJson = jsonObj.getJSONObject("leLeKnowledgeDTO");

                video.setId(videoJson.getString("id"));
                video.setTitle(videoJson.getString("name"));
                video.setLength(videoJson.getInt("duration"));
                video.setThumbnailUrl(videoJson.getString("pic"));
                video.setVideoUrl(videoJson.getString("video"));

                question.setVideoInfo(video);
            } catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
			return question;
		}
	}
	
	/**
	 * Parses a JSON string array with Gson. It returns null for empty input or any exception,
	 * including a null parse result reaching the size in the log call.
	 */
	private static List<String> parseSeqtNoList(String optString) {
		List<String> strList = null;
		if(!TextUtils.isEmpty(optString)) {
			try {
		        Type type = new TypeToken<List<String>>(){}.getType();
		        Gson gson = new Gson();
				strList = gson.fromJson(optString, type);			
				Logger.log(TAG, "parserSeqtNoOfTopicPack optString = " + optString + " size = " + strList.size());
				return strList;
			} catch (Exception e) {
				return null;
			}
		} 		
		return null;
	}

	
	/**
	 * Returns null for a null or empty array, or if any element fails to parse. Null elements are
	 * replaced by empty models, so the position of each answer still matches its sub-topic index.
	 */
	public static List<VacationHomeworkSavaOneAnswerModel> parseUserAnswers(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() == 0) {
			return null;
		}
		List<VacationHomeworkSavaOneAnswerModel> list = new ArrayList<>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				VacationHomeworkSavaOneAnswerModel answer = new Gson().fromJson(jsonArray.getString(i),
						VacationHomeworkSavaOneAnswerModel.class);
				// Gson yields null for a JSON null element; an empty model keeps the slot filled.
				if (answer == null) {
					answer = new VacationHomeworkSavaOneAnswerModel();
				}
				list.add(answer);
			}
		} catch (Exception e) {
			// Any failure discards the whole list rather than returning a partial one.
			ThrowableExtension.printStackTrace(e);
			list = null;
		}
		return list;
	}

	/**
	 * The user's per-topic log, such as the collect flag, is parsed with Gson; empty input or a
	 * parse failure gives null.
	 */
	private static VacationTopicLogOfUser parseTopicLog(String json) {
		VacationTopicLogOfUser topicLog = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				topicLog = new Gson().fromJson(json, VacationTopicLogOfUser.class);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				topicLog = null;
			}
		}
		return topicLog;
	}
		

	/**
	 * Fills a TopicDetail from the nested object. Most fields use opt* defaults, and list-like
	 * fields are passed to Gson helpers as raw JSON strings.
	 */
	private static TopicDetail parseTopicDetail(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		TopicDetail topic = new TopicDetail();
		topic.setAnalysisHtml(jsonObj.optString("analysisHtml"));
		topic.setAnswerHtml(jsonObj.optString("answerHtml"));
		topic.setDifficulty(parseDifficulty(jsonObj.optString("difficulty")));
		topic.setGrades(parseGrades(jsonObj.optString("grades")));
		topic.setKnowledges(parseKnowledges(jsonObj.optString("knowledges")));
		// A missing or JSON-null material reaches the builders as text, and they treat the text
		// "null" as absent.
		topic.setMaterial(jsonObj.optString("material"));
		topic.setMultiSubTopic(jsonObj.optBoolean("multiSubTopic"));
		topic.setPaperName(jsonObj.optString("paperName"));
		topic.setPhase(parsePhase(jsonObj.optJSONObject("phase")));
		topic.setQuestionCount(jsonObj.optInt("questionCount"));
		topic.setRawHtml(jsonObj.optString("rawHtml"));
		topic.setSection(parseSection(jsonObj.optJSONObject("section")));
		topic.setSubject(parseSubject(jsonObj.optJSONObject("subject")));
		// Sub-topics are kept as a raw JSON string and parsed with Gson; a failure gives null,
		// which routes the question to buildAccessoryList, which then returns null.
		topic.setSubTopics(parseSubTopics(jsonObj.optString("subTopics")));
		topic.setTopicId(jsonObj.optString("topicId"));
		topic.setType(jsonObj.optString("type"));
		topic.setVersion(jsonObj.optString("version"));
		topic.setTopicNum(jsonObj.optString("topicNum"));
		topic.setOptionAnswer(parseOptionAnswers(jsonObj.optString("optionAnswer")));
		topic.setSubjectiveAnswer(parseStringList(jsonObj.optJSONArray("subjectiveAnswerList")));
		
		// The score is read first with a strict getter. If the score is missing or not numeric,
		// the exception skips the correction id, result type and topic source as well, leaving
		// them unset.
		try {
			topic.setScore(jsonObj.getDouble("score"));

			if(jsonObj.has("pigaiInstanceId")){
				topic.setPigaiInstanceId(jsonObj.getString("pigaiInstanceId"));
			}

			if(jsonObj.has("resultType")){
				topic.setResultType(jsonObj.getString("resultType"));
			}

			if(jsonObj.has("topicSource")){
				topic.setTopicSource(jsonObj.getString("topicSource"));
			}
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return topic;
	}

	/**
	 * Returns null only for a null array. If any element fails, the whole list is emptied rather
	 * than partly filled.
	 */
	private static List<String> parseStringList(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		try {
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.getString(i));
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			list.clear();
		}
		return list;
	}

	/**
	 * Returns null for empty input. A Gson failure leaves the pre-made empty list, so an error
	 * gives an empty list rather than null.
	 */
	private static List<VacationOptionAnswer> parseOptionAnswers(String json) {
		List<VacationOptionAnswer> list;
		if (TextUtils.isEmpty(json)) {
			list = null;
		} else {
			list = new ArrayList<>();
			try {
				Type type = new TypeToken<List<VacationOptionAnswer>>() {
				}.getType();
				Gson gson = new Gson();
				list = gson.fromJson(json, type);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				list.clear();
			}
		}
		return list;
	}

	/**
	 * Empty input or a Gson failure gives null rather than an empty list.
	 */
	private static List<VacationSubTopic> parseSubTopics(String json) {
		List<VacationSubTopic> subTopics;
		if (TextUtils.isEmpty(json)) {
			subTopics = null;
		} else {
			try {
				Type type = new TypeToken<List<VacationSubTopic>>() {
				}.getType();
				Gson gson = new Gson();
				subTopics = gson.fromJson(json, type);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				subTopics = null;
			}

		}
		return subTopics;
	}

	/**
	 * Reads only the code and name of the subject; a missing object gives null.
	 */
	private static VacationSubject parseSubject(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		} else {
			VacationSubject subject = new VacationSubject();
			subject.setCode(jsonObj.optString("code"));
			subject.setName(jsonObj.optString("name"));
			return subject;
		}
	}
	
	/**
	 * Reads the section fields with opt* defaults: an empty category code, sort 0 and
	 * non-subjective. An empty category code sends every sub-topic to the subjective or correction
	 * branch.
	 */
	private static VacationSection parseSection(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		} else {
			VacationSection section = new VacationSection();
			section.setCode(jsonObj.optString("code"));
			section.setCategoryCode(jsonObj.optString("categoryCode"));
			section.setCategoryName(jsonObj.optString("categoryName"));
			section.setName(jsonObj.optString("name"));
			section.setScore(jsonObj.optString("score"));
			section.setSort(jsonObj.optInt("sort"));
			// The JSON key is "isSubjective", not "subjective".
			section.setSubjective(jsonObj.optBoolean("isSubjective"));
			return section;
		}
	}

	/**
	 * Only the code and name are read; a missing object gives null.
	 */
	private static VacationPhase parsePhase(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		VacationPhase phase = new VacationPhase();
		phase.setCode(jsonObj.optString("code"));
		phase.setName(jsonObj.optString("name"));
		return phase;
	}

	/**
	 * Knowledges are a list of lists, parsed by Gson; empty input or a failure gives null.
	 */
	private static List<List<VacationKnowledge>> parseKnowledges(String json) {
		List<List<VacationKnowledge>> knowledges;
		if (!TextUtils.isEmpty(json)) {
			try {
				Type type = new TypeToken<List<List<VacationKnowledge>>>() {
				}.getType();
				Gson gson = new Gson();
				knowledges = gson.fromJson(json, type);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				knowledges = null;
			}
		} else {
			knowledges = null;
		}
		return knowledges;
	}

	/**
	 * Empty input or a Gson failure gives null.
	 */
	private static List<VacationGrade> parseGrades(String json) {
		List<VacationGrade> grades;
		if (!TextUtils.isEmpty(json)) {
			try {
				Type type = new TypeToken<List<VacationGrade>>() {
				}.getType();
				Gson gson = new Gson();
				grades = gson.fromJson(json, type);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				grades = null;
			}
		} else {
			grades = null;
		}
		return grades;
	}

	/**
	 * The difficulty object is parsed by Gson from its JSON text; empty input or a failure gives
	 * null.
	 */
	private static VacationDifficulty parseDifficulty(String json) {
		VacationDifficulty difficulty;
		if (!TextUtils.isEmpty(json)) {
			try {
				Gson gson = new Gson();
				difficulty = gson.fromJson(json, VacationDifficulty.class);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				difficulty = null;
			}
		} else {
			difficulty = null;
		}
		return difficulty;
	}

}
