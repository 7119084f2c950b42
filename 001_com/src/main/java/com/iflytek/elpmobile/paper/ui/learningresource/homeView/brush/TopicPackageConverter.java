/*
 * Turns the brushing response JSON into per-subject display models. parseTopicPackageMap groups
 * the "topicPackages" array by subject, and buildBrushingModels then turns each group into a
 * parsed question model. BrushingStudyView.parseAndShow calls them in that order, passing the
 * homework config map parsed from the same response.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPackageConverter {


    /**
     * Keeps the input key order. Each group is turned back into JSON and parsed with the homework
     * configs, so the resulting question sees the group's packages under the shared top-level
     * fields. Subject code and name come from the group's first package and are left unset when it
     * has no packages or no subject.
     */
    public static LinkedHashMap<SubjectBean, BrushingModel> buildBrushingModels(LinkedHashMap<SubjectBean,HomeTopicPackageQuestion> subjects,
                                                                                HashMap<String, CommonHomeworkConfig> homeworkConfigs){

        LinkedHashMap<SubjectBean, BrushingModel>  map = new LinkedHashMap<SubjectBean, BrushingModel>();
        Iterator<SubjectBean> iterator = subjects.keySet().iterator();
        while (iterator.hasNext()){

            SubjectBean key = iterator.next();
            HomeTopicPackageQuestion item = subjects.get(key);

            if(subjects !=null){
                BrushingModel model = new BrushingModel();

                Gson gson = new Gson();
                // A new Gson per subject; the JSON round trip is what makes the grouped object
                // readable by parseQuestion.
                CommonTopicPackageQuestion topicPackageQuestion = TopicPackageQuestionParser.parseQuestion(gson.toJson(item), homeworkConfigs);
                model.setmCommonTopicPackageQuestion(topicPackageQuestion);

                if(!CollectionUtils.isEmpty(item.getTopicPackages())){
                    if(item.getTopicPackages().get(0).getSubject()!=null){
                        model.setmSubjectCode(item.getTopicPackages().get(0).getSubject().code);
                        model.setmSubjectName(item.getTopicPackages().get(0).getSubject().name);
                    }
                }
                map.put(key,model);

            }
        }

        return map;
    }

    /**
     * Returns an empty map when "topicPackages" is absent. Example: packages [math p1, physics p2,
     * math p3] give {math: [p1, p3], physics: [p2]}, in first-seen order. Packages merge only when
     * their SubjectBean keys are equal under SubjectBean's equals and hashCode.
     */
    public static LinkedHashMap<SubjectBean,HomeTopicPackageQuestion> parseTopicPackageMap(String result) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        LinkedHashMap<SubjectBean,HomeTopicPackageQuestion> subjects = new LinkedHashMap<SubjectBean,HomeTopicPackageQuestion>();
        if(jsonObject.has("topicPackages")){
            Gson gson = new Gson();
            List<CommonTopicPackage> topicPackages = gson.fromJson(jsonObject.optString("topicPackages"), new TypeToken<List<CommonTopicPackage>>() {}.getType());
            for(int i =0; i < topicPackages.size(); i++){
                SubjectBean subject = new SubjectBean();
                // Each package is expected to carry a subject; its code and name form the grouping
                // key.
                subject.setCode(topicPackages.get(i).getSubject().code);
                subject.setName(topicPackages.get(i).getSubject().name);

                HomeTopicPackageQuestion item =subjects.get(subject);
                if(item ==null){
                    item = new HomeTopicPackageQuestion();
                    item.setTopicPackages(new ArrayList<CommonTopicPackage>());
                    // Every group gets the same top-level values; optString yields an empty string
                    // for a missing key.
                    item.setAnswerRecordDetail(jsonObject.optString("answerRecordDetail"));
                    item.setAppHwCustomTag(jsonObject.optString("appHwCustomTag"));
                    item.setHomework_schma(jsonObject.optString("homework_schma"));
                    item.setHomeworkType(jsonObject.optString("homeworkType"));

                    subjects.put(subject,item);
                }
                List<CommonTopicPackage> items = item.getTopicPackages();
                items.add(topicPackages.get(i));
            }
        }
        return subjects;
    }
}
