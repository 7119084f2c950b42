package com.iflytek.app_student.modules.speech_homework.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 英语口语作业内容：单词题与篇章（含对话）题
 */
public class EnglishSpeechContentResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String hwId;
        private String stuHwId;
        private String hwTitle;
        private long finishTime;
        private long currentTime;
        private List<WordModelListBean> wordModelList;
        private List<ArticleModelListBean> articleModelList;

        public String getHwId() {
            return hwId;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public String getHwTitle() {
            return hwTitle;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public List<WordModelListBean> getWordModelList() {
            return wordModelList;
        }

        public List<ArticleModelListBean> getArticleModelList() {
            return articleModelList;
        }

        public static class WordModelListBean {

            private String mainId;
            private String optionId;
            private int mainSort;
            private int optionSort;
            private AppQuestionDTOBean appQuestionDTO;

            public String getMainId() {
                return mainId;
            }

            public String getOptionId() {
                return optionId;
            }

            public int getMainSort() {
                return mainSort;
            }

            public int getOptionSort() {
                return optionSort;
            }

            public AppQuestionDTOBean getAppQuestionDTO() {
                return appQuestionDTO;
            }

            public static class AppQuestionDTOBean {

                private String id;
                private String model;
                private String materiaAudioUrl;
                private String wordName;
                private String questionType;
                private String questionName;
                private String wordCode;
                private String essayAudioUrl;
                private String sort;
                private String phonogram;
                private String rightAnswer;
                private List<EssayBean> essay;
                private List<WordInterpretBean> wordInterpret;
                private List<OptionsBean> options;

                public String getId() {
                    return id;
                }

                public String getModel() {
                    return model;
                }

                public String getMateriaAudioUrl() {
                    return materiaAudioUrl;
                }

                public String getWordName() {
                    return wordName;
                }

                public String getQuestionType() {
                    return questionType;
                }

                public String getQuestionName() {
                    return questionName;
                }

                public String getWordCode() {
                    return wordCode;
                }

                public String getEssayAudioUrl() {
                    return essayAudioUrl;
                }

                public String getSort() {
                    return sort;
                }

                public String getPhonogram() {
                    return phonogram;
                }

                public String getRightAnswer() {
                    return rightAnswer;
                }

                public List<EssayBean> getEssay() {
                    return essay;
                }

                public List<WordInterpretBean> getWordInterpret() {
                    return wordInterpret;
                }

                public List<OptionsBean> getOptions() {
                    return options;
                }

                public static class EssayBean {

                    private String senOptionId;
                    private String audioUrl;
                    private String sentence;
                    private String topic;
                    private String paragraph;
                    private String role;

                    public String getSenOptionId() {
                        return senOptionId;
                    }

                    public String getAudioUrl() {
                        return audioUrl;
                    }

                    public String getSentence() {
                        return sentence;
                    }

                    public String getTopic() {
                        return topic;
                    }

                    public String getParagraph() {
                        return paragraph;
                    }

                    public String getRole() {
                        return role;
                    }
                }

                public static class WordInterpretBean {

                    private String interpret;
                    private String partOfSpeech;

                    public String getInterpret() {
                        return interpret;
                    }

                    public String getPartOfSpeech() {
                        return partOfSpeech;
                    }
                }

                public static class OptionsBean {

                    private String id;
                    private String desc;
                    private boolean setDesc;
                    private boolean setId;

                    public String getId() {
                        return id;
                    }

                    public String getDesc() {
                        return desc;
                    }

                    public boolean isSetDesc() {
                        return setDesc;
                    }

                    public boolean isSetId() {
                        return setId;
                    }
                }
            }
        }

        public static class ArticleModelListBean {

            private String mainId;
            private String optionId;
            private int mainSort;
            private int optionSort;
            private AppQuestionDTOBeanX appQuestionDTO;

            public String getMainId() {
                return mainId;
            }

            public String getOptionId() {
                return optionId;
            }

            public int getMainSort() {
                return mainSort;
            }

            public int getOptionSort() {
                return optionSort;
            }

            public AppQuestionDTOBeanX getAppQuestionDTO() {
                return appQuestionDTO;
            }

            public static class AppQuestionDTOBeanX {

                private String id;
                private String model;
                private String materiaAudioUrl;
                private String wordName;
                private String questionType;
                private String questionName;
                private String wordCode;
                private String essayAudioUrl;
                private String sort;
                private String unitName;
                private boolean drama;
                private List<EssayBean> essay;
                private List<WordInterpretBean> wordInterpret;

                public String getId() {
                    return id;
                }

                public String getModel() {
                    return model;
                }

                public String getMateriaAudioUrl() {
                    return materiaAudioUrl;
                }

                public String getWordName() {
                    return wordName;
                }

                public String getQuestionType() {
                    return questionType;
                }

                public String getQuestionName() {
                    return questionName;
                }

                public String getWordCode() {
                    return wordCode;
                }

                public String getEssayAudioUrl() {
                    return essayAudioUrl;
                }

                public String getSort() {
                    return sort;
                }

                public String getUnitName() {
                    return unitName;
                }

                public boolean isDrama() {
                    return drama;
                }

                public List<EssayBean> getEssay() {
                    return essay;
                }

                public List<WordInterpretBean> getWordInterpret() {
                    return wordInterpret;
                }

                public static class EssayBean {

                    private String senOptionId;
                    private String audioUrl;
                    private String sentence;
                    private String topic;
                    private String paragraph;
                    private String role;

                    public String getSenOptionId() {
                        return senOptionId;
                    }

                    public String getAudioUrl() {
                        return audioUrl;
                    }

                    public String getSentence() {
                        return sentence;
                    }

                    public String getTopic() {
                        return topic;
                    }

                    public String getParagraph() {
                        return paragraph;
                    }

                    public String getRole() {
                        return role;
                    }
                }

                public static class WordInterpretBean {

                    private String interpret;
                    private String partOfSpeech;

                    public String getInterpret() {
                        return interpret;
                    }

                    public String getPartOfSpeech() {
                        return partOfSpeech;
                    }
                }
            }
        }
    }
}
