package com.iflytek.elpmobile.framework.ui.study.model;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic of an anchor homework as the server sends it (parsed with Gson): the common topic fields,
 * its content (material and one accessory per sub question) and the user's answers.
 */
public class AnchorTopicBean extends CommonTopic {

    private static final long serialVersionUID = 1L;

    private String id;
    private ContentBean content;
    private List<String> userAnswer;
    private boolean isMuilty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public List<String> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<String> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public boolean isMuilty() {
        return isMuilty;
    }

    public void setIsMuilty(boolean isMuilty) {
        this.isMuilty = isMuilty;
    }

    /** The topic's content: its material and one accessory per sub question. */
    public static class ContentBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String material;
        private List<AccessoriesBean> accessories;
    
        public String getMaterial() {
            return material;
        }
    
        public void setMaterial(String material) {
            this.material = material;
        }
    
        public List<AccessoriesBean> getAccessories() {
            return accessories;
        }
    
        public void setAccessories(List<AccessoriesBean> accessories) {
            this.accessories = accessories;
        }

        /** A sub question: its text, options, right answer(s) and the user's answer(s). */
        public static class AccessoriesBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String desc;
            private ArrayList<OptionInfo> options;
            private int topicIndex;
            private int answerIndex;
            private ArrayList<Integer> answerIndexArray;
            private int userAnswerIndex;
            private ArrayList<Integer> userAnswerIndexArray;
            private VacationHomeworkSavaOneAnswerModel userAnswerModel;
        
            public String getDesc() {
                return desc;
            }
        
            public void setDesc(String desc) {
                this.desc = desc;
            }
        
            public ArrayList<OptionInfo> getOptions() {
                return options;
            }
        
            public void setOptions(ArrayList<OptionInfo> options) {
                this.options = options;
            }
        
            public int getTopicIndex() {
                return topicIndex;
            }
        
            public void setTopicIndex(int topicIndex) {
                this.topicIndex = topicIndex;
            }
        
            public int getAnswerIndex() {
                return answerIndex;
            }
        
            public void setAnswerIndex(int answerIndex) {
                this.answerIndex = answerIndex;
            }
        
            public ArrayList<Integer> getAnswerIndexArray() {
                return answerIndexArray;
            }
        
            public void setAnswerIndexArray(ArrayList<Integer> answerIndexArray) {
                this.answerIndexArray = answerIndexArray;
            }
        
            public int getUserAnswerIndex() {
                return userAnswerIndex;
            }
        
            public void setUserAnswerIndex(int userAnswerIndex) {
                this.userAnswerIndex = userAnswerIndex;
            }
        
            public ArrayList<Integer> getUserAnswerIndexArray() {
                return userAnswerIndexArray;
            }
        
            public void setUserAnswerIndexArray(ArrayList<Integer> userAnswerIndexArray) {
                this.userAnswerIndexArray = userAnswerIndexArray;
            }
        
            public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
                return userAnswerModel;
            }
        
            public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
                this.userAnswerModel = userAnswerModel;
            }
        }
    }
}
