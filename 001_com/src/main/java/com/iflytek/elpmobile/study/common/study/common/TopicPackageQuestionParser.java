/*
 * Turns a homework JSON payload into a CommonTopicPackageQuestion, spreading the topics of every
 * topic package over three lists: source, retest and normal topics. parseQuestion and
 * parseQuestionFromRecords read the title, homework info, server time and recommend flag, then
 * hand the packages and answer records to fillQuestion; the two differ only in the key that holds
 * the answer records. fillQuestion copies package and DTO data onto each topic, then either splits
 * the topic into one entry per subtopic (addTopicSplit) or keeps it as one entry (addSingleTopic).
 * buildSubTopic and buildMergedTopic fill in the description HTML, normalized options,
 * correct-answer indexes and the student's recorded answer. Each public method catches exceptions
 * and returns null instead of throwing.
 */
package com.iflytek.elpmobile.study.common.study.common;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.model.AnswerRecordDetail;
import com.iflytek.elpmobile.study.common.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.HomeworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TopicPackageQuestionParser {
	/**
	 * Answer records are read from the "answerRecordDetail" key. Any exception returns null, such
	 * as malformed JSON or a bad isRecommend value. A null from fillQuestion is also passed
	 * straight through.
	 */
	public static CommonTopicPackageQuestion parseQuestion(String data,HashMap<String, CommonHomeworkConfig> config) {
		try {
			JSONObject jsonData  = new JSONObject(data);
			CommonTopicPackageQuestion packageQuestion = new CommonTopicPackageQuestion();
			// This is null when "topicPackages" is absent or fails to parse. fillQuestion then
			// sets empty lists and leaves the package list unset.
			ArrayList<CommonTopicPackage> topicPackages = TopicPackageQuestionParser.getTopicPackages(jsonData);
			AnswerRecordInfo answerRecordInfo = getAnswerRecordInfo(jsonData);
			packageQuestion.setHomeworkTitle(getHomeworkTitle(jsonData));
			packageQuestion.setHomeworkInfo(getHomeworkInfo(jsonData));
			packageQuestion.setServerTime(getServerTime(jsonData));
			// The flag is set only when the key is present, otherwise the model keeps its default.
			// A value getBoolean cannot read throws, and the catch below turns the whole result
			// into null.
			if (jsonData.has("isRecommend")){
				packageQuestion.setIsRecommend(jsonData.getBoolean("isRecommend"));
			}
			packageQuestion = fillQuestion(packageQuestion,answerRecordInfo,topicPackages,config);
			return packageQuestion;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	}
	
	/**
	 * The three output lists are replaced with fresh ones on every call, so refilling the same
	 * object does not pile up entries. The same object is returned, or null if any step throws,
	 * including a malformed user answer in a record.
	 */
	public static CommonTopicPackageQuestion fillQuestion(CommonTopicPackageQuestion packageQuestion,AnswerRecordInfo answerRecordInfo,ArrayList<CommonTopicPackage> topicPackages,HashMap<String, CommonHomeworkConfig> config){
		try {
			packageQuestion.setTopicList(new ArrayList<CommonTopic>());
			packageQuestion.setTopicSourceList(new ArrayList<CommonTopic>());
			packageQuestion.setTopicRetestList(new ArrayList<CommonTopic>());
			packageQuestion.setAnswerRecordInfo(answerRecordInfo);
			// A null config leaves any config already on the object in place. The null map is
			// still passed to CommonConfigHelper and the add methods below.
			if (config != null) {
				packageQuestion.setConfig(config);
			}
			if (!CollectionUtils.isEmpty(topicPackages)) {
				packageQuestion.setTopicPackagesList(topicPackages);
				for (int i = 0; i < topicPackages.size(); i++) {
					if (!CollectionUtils.isEmpty(topicPackages.get(i).getAppUnifyTopicDetailDTOs())) {
						// This is reset for each package. A topic with source "1" becomes the
						// current source, and later topics in the same package with another
						// non-empty source point back to it. Example: topics T1(source "1"),
						// T2("2"), T3("2") give T2 and T3 the source id T1. A non-"1" topic placed
						// before any "1" gets "".
						String sourceTopicId = "";
						for (int j = 0; j < topicPackages.get(i).getAppUnifyTopicDetailDTOs().size(); j++) {
							CommonTopic topic = topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getAppUnifyTopicDetail();
							if (topic != null) {
								topic.setCanPractise(topicPackages.get(i).isCanPractise());
								topic.setAnchorPoint(topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getAnchorPoint());
								topic.setTopicSubTitle(topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getTopicSubTitle());
								topic.setPractiseCount(topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getPractiseCount());
								topic.setCorrectRatio(topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getCorrectRatio());
								topic.setPaperId(topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getPaperId());
								topic.setMicroVideos(topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getMicroVideos());
								// Every topic in a package of type "reTest" is flagged.
								// addTopicToList still sends a topic with source "1" to the source
								// list before this flag is checked.
								if("reTest".equals(topicPackages.get(i).getType())) {
									topic.setIsRetest(true);
								}
								
								topic.setAdapteTopicPackageId(topicPackages.get(i).getId());
								if (!TextUtils.isEmpty(topic.getTopicSource())) {
									if ("1".equals(topic.getTopicSource())) {
										sourceTopicId=topic.getTopicId();
									}else{
										topic.setSourceTopicId(sourceTopicId);
									}
								}
								// Topics are merged into one entry when the "subtopic_in_one" flag
								// is on. Otherwise && binds tighter than ||, so a topic is split
								// when (seqtNoOfTopicPack is non-null with more than one entry) or
								// (it has exactly one subtopic). Example: flag off, one seqt entry
								// and three subtopics goes to addSingleTopic and is merged.
								if (!CommonConfigHelper.getConfig(config, "subtopic_in_one")) {
									if (topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getSeqtNoOfTopicPack() != null && topicPackages.get(i).getAppUnifyTopicDetailDTOs().get(j).getSeqtNoOfTopicPack().size() > 1
											|| topic.getSubTopics() != null && topic.getSubTopics().size() == 1) {
										addTopicSplit(topic, packageQuestion, answerRecordInfo);								
									}else{
										addSingleTopic(topic, packageQuestion, answerRecordInfo);
									}
								}else{
									addSingleTopic(topic, packageQuestion, answerRecordInfo);
								}
								
							}
						}

					}
				}
			}
			return packageQuestion;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	}
	
	/**
	 * 处理解析以“answerRecords”为key的answerRecordInfo
	 */
	public static CommonTopicPackageQuestion parseQuestionFromRecords(String data,HashMap<String, CommonHomeworkConfig> config){
		// Works the same as parseQuestion, except the answer records come from the "answerRecords"
		// key.
		try {
			JSONObject jsonData  = new JSONObject(data);
			CommonTopicPackageQuestion packageQuestion = new CommonTopicPackageQuestion();
			ArrayList<CommonTopicPackage> topicPackages = TopicPackageQuestionParser.getTopicPackages(jsonData);
			AnswerRecordInfo answerRecordInfo = getAnswerRecords(jsonData);
			packageQuestion.setHomeworkTitle(getHomeworkTitle(jsonData));
			packageQuestion.setHomeworkInfo(getHomeworkInfo(jsonData));
			packageQuestion.setServerTime(getServerTime(jsonData));
			if (jsonData.has("isRecommend")){
				packageQuestion.setIsRecommend(jsonData.getBoolean("isRecommend"));
			}
			packageQuestion = fillQuestion(packageQuestion,answerRecordInfo,topicPackages,config);
			return packageQuestion;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	}
	
	
	/**
	 * Reads "appHwCustomTag" and has Gson turn its JSON text into a map of tag name to config.
	 * Returns null when the key is absent or anything fails to parse.
	 */
	public static HashMap<String, CommonHomeworkConfig> parseCustomTagConfig(String data){
		try {
			JSONObject jsonData  = new JSONObject(data);
			Gson gson = new Gson(); 
			if(jsonData.has("appHwCustomTag")){
				HashMap<String, CommonHomeworkConfig> customConfig = gson.fromJson(jsonData.getString("appHwCustomTag"),new TypeToken<HashMap<String, CommonHomeworkConfig>>(){}.getType());
				return customConfig;
			}else{
				return null;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
		
	}
	
	/**
	 * Topics lacking a section or subtopic list are skipped, because buildSubTopic reads the
	 * section's category code and indexes the subtopics. One subtopic reuses the topic itself at
	 * index 0. With N subtopics there are N entries, and zero subtopics adds nothing.
	 */
	private static void addTopicSplit(CommonTopic topic,CommonTopicPackageQuestion packageQuestion,AnswerRecordInfo answerRecordInfo){
		if (topic.getSection()==null||topic.getSubTopics()==null) {
			return;
		}
		List<CommonSubTopic> subTopics = topic.getSubTopics();
		
		if (subTopics.size()==1) {
			topic.setSubTopicIndex(0);
			topic = buildSubTopic(topic,answerRecordInfo);
			addTopicToList(packageQuestion,topic);
		}else{
			for (int cursor = 0; cursor < subTopics.size(); cursor++) {
				// Each entry needs its own topic object, because buildSubTopic writes desc, result
				// type and submit flag onto the topic. A shared instance would make every entry
				// show the last subtopic.
				CommonTopic topicProxy = topic.clone();
				topicProxy.setIsMulityTopic(true);
				topicProxy.setSubTopicIndex(cursor);
				topicProxy = buildSubTopic(topicProxy, answerRecordInfo);
				addTopicToList(packageQuestion,topicProxy);
			}
		}
	}
	
	/**
	 * Uses the same null guard as addTopicSplit, and an empty subtopic list adds nothing. Index 0
	 * is fixed before building. buildMergedTopic relies on it to choose which non-choice subtopic
	 * receives the answer and record.
	 */
	private static void addSingleTopic(CommonTopic topic,CommonTopicPackageQuestion packageQuestion,AnswerRecordInfo answerRecordInfo){
		if (topic.getSection()==null||topic.getSubTopics()==null) {
			return;
		}
		
		if (topic.getSubTopics()==null||topic.getSubTopics().size()!=0) {
			List<CommonSubTopic> subTopics = topic.getSubTopics();
			topic.setSubTopicIndex(0);
			if (subTopics.size()==1) {
				topic = buildSubTopic(topic,answerRecordInfo);
				addTopicToList(packageQuestion,topic);
			}else{
				topic = buildMergedTopic(topic, answerRecordInfo);
				addTopicToList(packageQuestion,topic);
			}
		}
		
		
	}
	
	/**
	 * Routing order is source "1" first, then the retest flag, then the normal list. Each topic
	 * lands in exactly one list.
	 */
	private static void addTopicToList(CommonTopicPackageQuestion packageQuestion,CommonTopic topic){
		
		if ("1".equals(topic.getTopicSource())) {
			packageQuestion.getTopicSourceList().add(topic);
		} else if (topic.isIsRetest()) {
			packageQuestion.getTopicRetestList().add(topic);			
		} else {
			packageQuestion.getTopicList().add(topic);
		}
	}
	
	
	/**
	 * 将所有小题合并到一道题中并填充完整数据
	 */
	private static CommonTopic buildMergedTopic(CommonTopic topic,AnswerRecordInfo answerRecordInfo) {
		// The description starts from the material, with null and the literal text "null" both
		// treated as empty. Only the non-choice branch appends to it, so merged choice topics keep
		// just the material.
		StringBuilder desc = new StringBuilder(
				(topic.getMaterial() != null
						&& !topic.getMaterial().equals("null") ? topic
						.getMaterial() : ""));
		for (int subIndex = 0; subIndex < topic.getSubTopics().size(); subIndex++) {
			CommonSubTopic subTopic = topic.getSubTopics().get(subIndex);
			List<OptionInfo> options = subTopic.getOptions();
			// The subtopic's options are replaced with the normalized copy, and the index lookups
			// below use it. The non-choice branch renders from the original `options` list
			// captured above.
			subTopic.setOptions(normalizeOptions(options));
			// The correct answer for this subtopic comes from optionAnswer[subIndex] with HTML
			// tags stripped, and the stripped text is written back. Example: "<p>b</p>" becomes
			// "b", then 'B', then index 1 when there are at least two options.
			if(StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())){
				topic.setIsMulityTopicInOne(true);
				String answer = extractOptionAnswer(topic,subIndex);
				if (!CollectionUtils.isEmpty(topic.getOptionAnswer())){
					if (subIndex < topic.getOptionAnswer().size()) {
						topic.getOptionAnswer().get(subIndex).setAnswer(answer);
					}
				}
				if (!TextUtils.isEmpty(answer))
					subTopic.setAnswerIndex(findOptionIndex(answer.toUpperCase(Locale.ENGLISH).charAt(0), subTopic.getOptions()));
				// Records are matched on the trimmed topic id only, so one record feeds every
				// subtopic. Its text is split on ";" and piece subIndex is taken. Example: "A;C;B"
				// at subIndex 2 gives "B", so index 1. With fewer pieces than subtopics, the later
				// subtopics get no user answer.
				if (answerRecordInfo != null && !CollectionUtils.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
					for (int recordCursor = 0; recordCursor < answerRecordInfo.getAnswerRecordDetails().size(); recordCursor++) {
						AnswerRecordDetail detailRecord = answerRecordInfo.getAnswerRecordDetails().get(recordCursor);
						if (detailRecord.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
							applyAnswerDetail(topic, subTopic, detailRecord);
							String userAnswerJson = detailRecord.getAnswer();
							if (!TextUtils.isEmpty(userAnswerJson)) {
								VacationHomeworkSavaOneAnswerModel answerModel = parseAnswerModel(userAnswerJson);
								String text = answerModel.getText();
								if (!TextUtils.isEmpty(text)) {
									String answers[]= text.split(";");
									// The model is cloned per subtopic so each one keeps its own
									// text while the other answer fields stay shared in value.
									VacationHomeworkSavaOneAnswerModel temp=answerModel.clone();
									if (subIndex<=answers.length-1) {
										temp.setText(answers[subIndex]);								
										if (!TextUtils.isEmpty(answers[subIndex]))
											subTopic.setUserAnswerIndex(findOptionIndex(answers[subIndex].toUpperCase(Locale.ENGLISH).charAt(0), subTopic.getOptions()));
										subTopic.setUserAnswerModel(temp);
									}
								}
							}
						}
					}
				}
				
			}else if(StudyUtils.isMultipleChoice(topic.getSection().getCategoryCode())){
				topic.setIsMulityTopicInOne(true);
				String answer = extractOptionAnswer(topic,subIndex);
				if (!CollectionUtils.isEmpty(topic.getOptionAnswer()))
					if (subIndex < topic.getOptionAnswer().size()){
						topic.getOptionAnswer().get(subIndex).setAnswer(answer);
					}
				if (!TextUtils.isEmpty(answer))
					subTopic.setAnswerIndexArray(findOptionIndexes(answer.toUpperCase(Locale.ENGLISH), subTopic.getOptions()));
				if (answerRecordInfo != null
						&& !CollectionUtils.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
					for (int recordCursor = 0; recordCursor < answerRecordInfo.getAnswerRecordDetails().size(); recordCursor++) {
						AnswerRecordDetail detailRecord = answerRecordInfo
								.getAnswerRecordDetails().get(recordCursor);
						if (detailRecord.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
							applyAnswerDetail(topic, subTopic, detailRecord);

							String userAnswerJson = detailRecord.getAnswer();
							if (!TextUtils.isEmpty(userAnswerJson)) {
								VacationHomeworkSavaOneAnswerModel answerModel = parseAnswerModel(userAnswerJson);
								String text = answerModel.getText();
								if (!TextUtils.isEmpty(text)) {
									// With user text "AC;BD", subIndex 1 gets "BD", so [1,3]. A
									// null index list, from an empty piece, leaves the previous
									// array untouched.
									String answers[]= text.split(";");
									VacationHomeworkSavaOneAnswerModel temp=answerModel.clone();
									if (subIndex<=answers.length-1) {
										temp.setText(answers[subIndex]);
										ArrayList<Integer> answerIndex = findOptionIndexes(answers[subIndex].toUpperCase(Locale.ENGLISH),
												subTopic.getOptions());
										if(answerIndex!=null){
											subTopic.setUserAnswerIndexArray(answerIndex);
										}
										subTopic.setUserAnswerModel(temp);
									}
								}
							}
						}
					}
				}
				
				
			}else{
				// The subtopic description and "id. desc" option lines are appended to the single
				// merged HTML description. A blank line separates subtopics.
				if (!TextUtils.isEmpty(subTopic.getDesc())) {
					desc.append(subTopic.getDesc());
					desc.append("<p></p>");
				}
	
				if (!CollectionUtils.isEmpty(options)) {
					for (OptionInfo option : options) {
						desc.append(option.getId());
						desc.append(". ");
						desc.append((option.getDesc() != null
								&& !option.getDesc().equals("null") ? option
								.getDesc() : ""));

						desc.append("<p></p>");
					}
				}
	
				desc.append("<p></p>");
				// Only the subtopic at the topic's subtopic index receives the reference answer
				// and the record, and addSingleTopic sets that index to 0. It gets the full topic
				// score, not a share.
				if (topic.getSubTopicIndex() == subIndex) {
					subTopic.setAnswer((topic.getAnswerHtml() + "<p></p>"));
	
					if (answerRecordInfo != null
							&& !CollectionUtils.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
						for (int recordCursor = 0; recordCursor < answerRecordInfo.getAnswerRecordDetails().size(); recordCursor++) {
							AnswerRecordDetail detailRecord = answerRecordInfo
									.getAnswerRecordDetails().get(recordCursor);
							if (detailRecord.getTopic().getId().trim().equals(topic.getTopicId().trim())) {
								subTopic.setScore(topic.getScore());
								subTopic.setMarkScore(detailRecord.getMarkScore());
								subTopic.setClazzCorrectRatio(detailRecord.getClazzCorrectRatio());
								subTopic.setClazzAvaMarkScore(detailRecord.getClazzAvaMarkScore());
								subTopic.setIsHandup(detailRecord.getIsHandup());
								subTopic.setCommentInfo(detailRecord.getComment());
								subTopic.setIsHandup(detailRecord.getIsHandup());
								
								topic.setResultType(detailRecord.getResult());
								topic.setIsSubmit(true);
	
								String userAnswerJson = detailRecord.getAnswer();
								if (!TextUtils.isEmpty(userAnswerJson)) {
									VacationHomeworkSavaOneAnswerModel answerModel = parseAnswerModel(userAnswerJson);
									subTopic.setUserAnswerModel(answerModel);
									String text = answerModel.getText();
									if (!TextUtils.isEmpty(text)) {
										subTopic.setUserTextAnswer(text);
									}
								}
							}
						}
					}
				}
			}
			
			
		}
		// The merged HTML replaces whatever description the topic had.
		topic.setDesc(desc.toString());
		return topic;
	}
	
	/**
	 * 填充完整数据
	 */
	private static CommonTopic buildSubTopic(CommonTopic topic,
			AnswerRecordInfo answerRecordInfo) {
		// Material is added only when there is exactly one subtopic. Split clones of a
		// multi-subtopic topic show just their own subtopic text.
		String materialResult = "";
		if (topic.getSubTopics().size() == 1) {
			materialResult = (topic.getMaterial() != null
					&& !topic.getMaterial().equals("null") ? topic
					.getMaterial() + "<p></p>" : "");
		}
		int subIndex = topic.getSubTopicIndex();
		CommonSubTopic subTopic = topic.getSubTopics().get(subIndex);
		topic.setDesc(materialResult+subTopic.getDesc());
		List<OptionInfo> options = subTopic.getOptions();
		
		subTopic.setOptions(normalizeOptions(options));
		
		// Records must match both the topic id and the 1-based subTopicSort. Sort 2 matches
		// subIndex 1.
		if(StudyUtils.isSingleChoice(topic.getSection().getCategoryCode())){
			String answer = extractOptionAnswer(topic,subIndex);
			if (!CollectionUtils.isEmpty(topic.getOptionAnswer()))
				if (subIndex < topic.getOptionAnswer().size()){
					topic.getOptionAnswer().get(subIndex).setAnswer(answer);
				}
			if (!TextUtils.isEmpty(answer))
				subTopic.setAnswerIndex(findOptionIndex(answer.toUpperCase(Locale.ENGLISH).charAt(0), subTopic.getOptions()));
			if (answerRecordInfo != null
					&& !CollectionUtils.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
				for (int recordCursor = 0; recordCursor < answerRecordInfo.getAnswerRecordDetails().size(); recordCursor++) {
					AnswerRecordDetail detailRecord = answerRecordInfo
							.getAnswerRecordDetails().get(recordCursor);
					if (detailRecord.getTopic().getId().trim().equals(topic
							.getTopicId().trim())
							&& subIndex == detailRecord.getTopic()
									.getSubTopicSort() - 1) {
						applyAnswerDetail(topic, subTopic, detailRecord);

						String userAnswerJson = detailRecord.getAnswer();
						if (!TextUtils.isEmpty(userAnswerJson)) {
							VacationHomeworkSavaOneAnswerModel answerModel = parseAnswerModel(userAnswerJson);
							subTopic.setUserAnswerModel(answerModel);
							String text = answerModel.getText();
							if (!TextUtils.isEmpty(text)) {
								// Only the first letter of the user text is used. Example: "c"
								// becomes 'C', giving index 2 with at least three options.
								subTopic.setUserAnswerIndex(findOptionIndex(text.toUpperCase(Locale.ENGLISH).charAt(0), subTopic.getOptions()));
							}
						}
					}
				}
			}
		}else if(StudyUtils.isMultipleChoice(topic.getSection().getCategoryCode())){
			String answer = extractOptionAnswer(topic,subIndex);
			if (!CollectionUtils.isEmpty(topic.getOptionAnswer()))
				if (subIndex < topic.getOptionAnswer().size()){
					topic.getOptionAnswer().get(subIndex).setAnswer(answer);
				}
			if (!TextUtils.isEmpty(answer))
				subTopic.setAnswerIndexArray(findOptionIndexes(answer.toUpperCase(Locale.ENGLISH), subTopic.getOptions()));
			if (answerRecordInfo != null
					&& !CollectionUtils.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
				for (int recordCursor = 0; recordCursor < answerRecordInfo.getAnswerRecordDetails().size(); recordCursor++) {
					AnswerRecordDetail detailRecord = answerRecordInfo
							.getAnswerRecordDetails().get(recordCursor);
					if (detailRecord.getTopic().getId().trim().equals(topic
							.getTopicId().trim())
							&& subIndex == detailRecord.getTopic()
									.getSubTopicSort() - 1) {
						applyAnswerDetail(topic, subTopic, detailRecord);

						String userAnswerJson = detailRecord.getAnswer();
						if (!TextUtils.isEmpty(userAnswerJson)) {
							VacationHomeworkSavaOneAnswerModel answerModel = parseAnswerModel(userAnswerJson);
							subTopic.setUserAnswerModel(answerModel);
							String text = answerModel.getText();
							if (!TextUtils.isEmpty(text)) {
								// Every letter of the whole user text is mapped. Example: "bd"
								// gives [1,3].
								ArrayList<Integer> answerIndex = findOptionIndexes(text.toUpperCase(Locale.ENGLISH), subTopic.getOptions());
								if(answerIndex!=null){
									subTopic.setUserAnswerIndexArray(answerIndex);
								}
								
							}
						}
					}
				}
			}
		}else{
			// Options render as "A. text" lines, each followed by "<p></p>", and replace the
			// description set above. Null or "null" option text is shown as empty.
			StringBuilder optionSb=new StringBuilder();
			if (!CollectionUtils.isEmpty(options)) {
				optionSb.append("<p></p>");
				for (OptionInfo option : options) {
					optionSb.append(option.getId());
					optionSb.append(". ");
					optionSb.append((option.getDesc() != null
							&& !option.getDesc().equals("null") ? option
							.getDesc() : ""));
					optionSb.append("<p></p>");
				}
			}
			topic.setDesc(materialResult+subTopic.getDesc()+optionSb.toString());
			if (answerRecordInfo != null
					&& !CollectionUtils.isEmpty(answerRecordInfo.getAnswerRecordDetails())) {
				for (int recordCursor = 0; recordCursor < answerRecordInfo.getAnswerRecordDetails().size(); recordCursor++) {
					AnswerRecordDetail detailRecord = answerRecordInfo
							.getAnswerRecordDetails().get(recordCursor);
					if (detailRecord.getTopic().getId().trim().equals(topic
							.getTopicId().trim())
							&& subIndex == detailRecord.getTopic()
									.getSubTopicSort() - 1) {
						applyAnswerDetail(topic, subTopic, detailRecord);

						String userAnswerJson = detailRecord.getAnswer();
						if (!TextUtils.isEmpty(userAnswerJson)) {
							VacationHomeworkSavaOneAnswerModel answerModel = parseAnswerModel(userAnswerJson);
							subTopic.setUserAnswerModel(answerModel);
							String text = answerModel.getText();
							if (!TextUtils.isEmpty(text)) {
								subTopic.setUserTextAnswer(text);
							}
						}
					}
				}
			}
		}
		return topic;
	}
	
	
	/**
	 * The topic score is split evenly over the subtopic count. Example: 10 with two subtopics
	 * gives 5 each. Setting the result type and submit flag on the topic means any matched record
	 * marks the whole topic as submitted.
	 */
	private static void applyAnswerDetail(CommonTopic topic,
			CommonSubTopic subTopic, AnswerRecordDetail detailRecord) {
		subTopic.setScore(topic.getScore()
				/ topic.getSubTopics().size());
		subTopic.setMarkScore(detailRecord.getMarkScore());
		subTopic.setClazzCorrectRatio(detailRecord
				.getClazzCorrectRatio());
		subTopic.setClazzAvaMarkScore(detailRecord
				.getClazzAvaMarkScore());
		subTopic.setIsHandup(detailRecord.getIsHandup());
		subTopic.setCommentInfo(detailRecord.getComment());
		subTopic.setIsHandup(detailRecord.getIsHandup());

		topic.setResultType(detailRecord.getResult());
		topic.setIsSubmit(true);
	}
	/**
	 * Returns null when there is no optionAnswer entry at subIndex or its text is empty. Tags
	 * matching "</?[^>]+>" are removed, so "<p>AB</p>" becomes "AB".
	 */
	private static String extractOptionAnswer(CommonTopic topic, int subIndex) {
		String answer = null;
		if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subIndex) {
			answer = topic.getOptionAnswer().get(subIndex).getAnswer();
			if (!TextUtils.isEmpty(answer)) {
				 answer = answer.replaceAll("</?[^>]+>", "");
			} else {
				answer = null;
			}
		}
		return answer;
	}

	/**
	 * Returns null when the key is absent or cannot be read as a string.
	 */
	private static String getHomeworkTitle(JSONObject json) {
		if (json.has("homeworkTitle")) {
			try {
				return json.getString("homeworkTitle");
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Reads the server time from the "nowTime" key, with the same null rules as the title.
	 */
	private static String getServerTime(JSONObject json) {
		if (json.has("nowTime")) {
			try {
				return json.getString("nowTime");
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Gson builds the package list from the JSON text of "topicPackages". Returns null when the
	 * key is missing or parsing fails.
	 */
	private static ArrayList<CommonTopicPackage> getTopicPackages(JSONObject json) {
		if (json.has("topicPackages")) {
			try {
				Gson gson = new Gson();
				ArrayList<CommonTopicPackage> packages = gson.fromJson(
						json.getString("topicPackages"),
						new TypeToken<List<CommonTopicPackage>>() {
						}.getType());
				return packages;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Uses the same parsing and null rules as getTopicPackages, but reads "nextTopicPackages" from
	 * a JSONObject the caller supplies.
	 */
	public static ArrayList<CommonTopicPackage> getNextTopicPackages(JSONObject json) {
		if (json.has("nextTopicPackages")) {
			try {
				Gson gson = new Gson();
				ArrayList<CommonTopicPackage> packages = gson.fromJson(
						json.getString("nextTopicPackages"),
						new TypeToken<List<CommonTopicPackage>>() {
						}.getType());
				return packages;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Deserializes the "homework" object, or returns null when it is absent or unparsable.
	 */
	private static HomeworkInfo getHomeworkInfo(JSONObject json) {
		if (json.has("homework")) {
			try {
				Gson gson = new Gson();
				HomeworkInfo homeworkInfo = gson.fromJson(
						json.getString("homework"), HomeworkInfo.class);
				return homeworkInfo;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Answer records under "answerRecordDetail", used by parseQuestion.
	 */
	private static AnswerRecordInfo getAnswerRecordInfo(JSONObject json) {
		if (json.has("answerRecordDetail")) {
			try {
				Gson gson = new Gson();
				AnswerRecordInfo answerRecordInfo = gson.fromJson(
						json.getString("answerRecordDetail"),
						AnswerRecordInfo.class);
				return answerRecordInfo;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * Answer records under "answerRecords", used by parseQuestionFromRecords.
	 */
	private static AnswerRecordInfo getAnswerRecords(JSONObject json) {
		if (json.has("answerRecords")) {
			try {
				Gson gson = new Gson();
				AnswerRecordInfo answerRecordInfo = gson.fromJson(
						json.getString("answerRecords"),
						AnswerRecordInfo.class);
				return answerRecordInfo;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Nothing here catches errors. A malformed answer string throws up through the builders into
	 * fillQuestion's catch, which discards the whole result.
	 */
	private static VacationHomeworkSavaOneAnswerModel parseAnswerModel(String json) {
		Gson gson = new Gson();
		VacationHomeworkSavaOneAnswerModel model = gson.fromJson(json, VacationHomeworkSavaOneAnswerModel.class);
		return model;
	}

	/**
	 * Maps a letter to its position by counting from 'A' up to the option count, ignoring the
	 * option ids. Example: 'C' with 4 options gives 2, while 'E' gives -1. Lowercase letters,
	 * digits and separators also give -1, so callers uppercase first.
	 */
	private static int findOptionIndex(char key, List<OptionInfo> options) {
		int resultIndex = -1;
		char cursor = 'A';
		if (key >= cursor && options != null && (options == null || options.size() > 0)) {
			for (int i = 0; i < options.size(); i++) {
				if (key == cursor) {
					resultIndex = i;
					break;
				}
				resultIndex = -1;
				cursor++;
			}
			return resultIndex;
		} else {
			return -1;
		}
	}
	
	/**
	 * Each character is looked up on its own, and non-matching ones are dropped. Example: "A,C"
	 * gives [0,2], and duplicates are kept, so "AA" gives [0,0]. Returns null for an empty key or
	 * no options, and an empty list when nothing matches.
	 */
	private static ArrayList<Integer> findOptionIndexes(String key, List<OptionInfo> options) {
		ArrayList<Integer> returnResult = null;
		if (!TextUtils.isEmpty(key) && options != null && (options == null || options.size() > 0)) {
			returnResult = new ArrayList<Integer>();
			 for (int i = 0; i < key.length(); i++) {  
                int result = findOptionIndex(key.charAt(i),options);
                if (result >= 0) {
					returnResult.add(result);
				}
            }
		
		}
		return returnResult;
	}

	/**
	 * A missing or empty list becomes four blank options A–D with indexes 0–3. Otherwise each
	 * option is copied as new objects carrying only desc, id and index. Empty ids take the next
	 * letter from a counter that advances only on those, so ids "", "X", "" become A, X, B.
	 */
	private static ArrayList<OptionInfo> normalizeOptions(
			List<OptionInfo> optionInfos) {
		ArrayList<OptionInfo> result;
		if (optionInfos == null || optionInfos.size() == 0) {
			result = new ArrayList<OptionInfo>();
			char temp = 'A';
			for (int i = 0; i < 4; i++) {
				OptionInfo info = new OptionInfo();
				info.setId(String.valueOf(temp++));
				info.setIndex(i);
				result.add(info);	
			}
		} else {
			result = new ArrayList<OptionInfo>();
			char temp = 'A';
			for (int i = 0; i < optionInfos.size(); i++) {
				OptionInfo info = optionInfos.get(i);
				OptionInfo newOption = new OptionInfo();
				newOption.setDesc(info.getDesc());
				if (TextUtils.isEmpty(info.getId())) {
					newOption.setId(String.valueOf(temp++));
				}else {
					newOption.setId(info.getId());
				}
				newOption.setIndex(i);
				result.add(newOption);
			}

		}
		return result;
	}

}
