package com.iflytek.app_student.modules.speech_homework.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class EnglishSpeechContentResponse extends BaseResponse {

    public static class ResultBean {

        public static class WordModelListBean {

            public static class AppQuestionDTOBean {

                public static class EssayBean {
                }

                public static class WordInterpretBean {
                }

                public static class OptionsBean {
                }
            }
        }

        public static class ArticleModelListBean {

            public static class AppQuestionDTOBeanX {

                public static class WordInterpretBean {
                }

                public static class EssayBean {
                }
            }
        }
    }
}
