/*
 * Turns a JSON array of report questions into QuestionInfo objects. Each question gets its
 * section, optional material and a list of choice accessories, and each accessory gets its options
 * plus the positions of the standard answer and the user answer among them. Parsing flows downward
 * from the public entry point through the question, section, accessory and option helpers, with no
 * shared state. A question or accessory that lacks required content is dropped without failing the
 * whole parse, but a JSONException thrown by a helper ends parsing of the array.
 */
package com.iflytek.elpmobile.study.assignment.ui.study.model;

import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.SectionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCommonLogic {

	/**
	 * Returns the questions parsed so far. A string that is not a JSON array yields an empty list,
	 * and a JSONException part-way, for example from a non-object element or an invalid
	 * standardAnswer string, stops the loop but keeps the questions already added. The index
	 * passed down is the count of kept questions, so indices stay contiguous when entries are
	 * dropped.
	 */
	public static ArrayList<QuestionInfo> parseJosnToQuestions(String jsonString) {
		ArrayList<QuestionInfo> questions = new ArrayList<QuestionInfo>();
		try {
			JSONArray questionArray = new JSONArray(jsonString);
			for (int i = 0; i < questionArray.length(); i++) {
				QuestionInfo questionInfo = parseJsonToQuestionInfo(questionArray.getJSONObject(i), questions.size());
				if (questionInfo != null) {
					questions.add(questionInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return questions;
	}
	
	/**
	 * Returns null when content exists but is not an object or has no accessories. A question
	 * without content is returned with no accessories and no question count set. Having a material
	 * field is what marks the question as multi-topic.
	 */
	private static QuestionInfo parseJsonToQuestionInfo(JSONObject questionObject, int index) throws JSONException {
		QuestionInfo questionInfo = new QuestionInfo();
		questionInfo.setIndex(index);
		questionInfo.setAnalysisHtml(questionObject.optString("analysisHtml", ""));
		questionInfo.setIsMultiTopic(false);
		questionInfo.setTopicId(questionObject.optString("topicId", ""));
		questionInfo.setVersion(questionObject.optString("version", "1"));
		questionInfo.setIsCollect(questionObject.optBoolean("isCollect", false));
		
		if (questionObject.has("section")) {
			questionInfo.setSection(parseJsonToSectionInfo(questionObject.optJSONObject("section")));
		}

		if (questionObject.has("content")) {
			JSONObject quesContent = questionObject.optJSONObject("content");
			if (quesContent == null) {
				return null;
			}
			// 题目材料
			if (quesContent.has("material")) {
				questionInfo.setMaterial(quesContent.optString("material", ""));
				questionInfo.setIsMultiTopic(true);
			}

			JSONArray accessories = quesContent.optJSONArray("accessories");
			if (accessories == null || accessories.length() == 0) {
				return null;
			}

            // A single-topic question has one userAnswer string, so only the first accessory can
            // get a user answer. A multi-topic question reads one object per accessory from
            // userAnswers.
            ArrayList<String> userAnswers = new ArrayList<String>();
            if (!questionInfo.getIsMulitTopic()) {
            	 userAnswers.add(questionObject.optString("userAnswer", ""));
			} else {
				JSONArray answerArray = questionObject.optJSONArray("userAnswers");
            	if (answerArray != null) {
            		for (int i = 0; i < answerArray.length(); i++) {
            			userAnswers.add(answerArray.optJSONObject(i).getString("userAnswer"));
					}
            	}
			}
           

			JSONArray standardAnswers = null;
			if (questionObject.has("standardAnswer")) {
				// standardAnswer holds a JSON array encoded as a string, so it is parsed a second
				// time; a malformed string throws and aborts the whole list.
				String standardAnswerString = questionObject.optString("standardAnswer");
				standardAnswers = new JSONArray(standardAnswerString);
			}

			ArrayList<AccessoryInfo> accessoryInfos = new ArrayList<AccessoryInfo>();
			for (int i = 0; i < accessories.length(); i++) {
				String answer = "";
				// Both the standard answer and the user answer are matched to the raw position i
				// in the JSON array, so a dropped accessory does not shift later answers.
				if (standardAnswers != null && standardAnswers.length() > 0) {
					answer = standardAnswers.optJSONObject(i).optString("answer", "");
				} 
				// 没有对应的用户答案时视为未作答
				String userAnswer = i < userAnswers.size() ? userAnswers.get(i) : null;
				AccessoryInfo accessoryInfo = parseJosnToAccessorInfo(accessories.getJSONObject(i),
						answer, userAnswer);
				if (accessoryInfo != null) {
					accessoryInfo.setTopicId(questionInfo.getTopicId());
					accessoryInfo.setTopicIndex(index);
					// The accessory index counts kept accessories, while the answers use raw
					// position i. With accessories [a, b without options, c], c gets accessory
					// index 1 but takes its answers from position 2.
					accessoryInfo.setAccessoryIndex(accessoryInfos.size());
					accessoryInfo.setIsMultiTopic(questionInfo.getIsMulitTopic());
					
					accessoryInfos.add(accessoryInfo);
				}
			}
			questionInfo.setAccessories(accessoryInfos);
			//初始化小题
			questionInfo.setQuestionCount(accessoryInfos.size());
		}
		return questionInfo;
	}
	
	private static SectionInfo parseJsonToSectionInfo(JSONObject sectionObject) {
		SectionInfo sectionInfo = new SectionInfo();
		
		sectionInfo.setCategoryCode(sectionObject.optString("categoryCode", ""));
		sectionInfo.setCategoryName(sectionObject.optString("categoryName", ""));
		sectionInfo.setCode(sectionObject.optString("code", ""));
		sectionInfo.setName(sectionObject.optString("name", ""));
		sectionInfo.setSort(sectionObject.optInt("sort", 1));
		sectionInfo.setSubjective(sectionObject.optBoolean("isSubjective", false));
		
		return sectionInfo;
	}
	
	/**
	 * Always builds a ChoiceAccessoryInfo and returns null when there are no options. The answer
	 * index stays 0, the first option, when no option id matches the standard answer. The user
	 * answer index stays -1 when nothing matches, which includes a null user answer. If two
	 * options share an id, the later one wins.
	 */
	private static AccessoryInfo parseJosnToAccessorInfo(JSONObject jsonObject, String standardAnswer,
			String userAnswerId) throws JSONException {
		ChoiceAccessoryInfo accessoryInfo = new ChoiceAccessoryInfo();

		accessoryInfo.setAnswerIndex(0);
		accessoryInfo.setUserAnswerIndex(-1);
		accessoryInfo.setDesc(jsonObject.optString("desc", ""));

		JSONArray optionsArray = jsonObject.optJSONArray("options");
		if (optionsArray == null || optionsArray.length() == 0) {
			return null;
		}

		ArrayList<OptionInfo> options = new ArrayList<OptionInfo>();
		for (int i = 0; i < optionsArray.length(); i++) {
			OptionInfo optionInfo = parseJsonToOptionInfo(optionsArray.getJSONObject(i));
			if (optionInfo != null) {
				if (optionInfo.getId().equals(userAnswerId)) {
					accessoryInfo.setUserAnswerIndex(options.size());
				}

				if (optionInfo.getId().equals(standardAnswer)) {
					accessoryInfo.setAnswerIndex(options.size());
				}
				optionInfo.setIndex(options.size());
				options.add(optionInfo);
			}
		}

		accessoryInfo.setOptions(options);
		accessoryInfo.setOptionsSize(optionsArray.length());

		return accessoryInfo;
	}

	private static OptionInfo parseJsonToOptionInfo(JSONObject jsonObject) {
		OptionInfo optionInfo = new OptionInfo();
		optionInfo.setDesc(jsonObject.optString("desc", ""));
		optionInfo.setId(jsonObject.optString("id", ""));

		return optionInfo;
	}
}
