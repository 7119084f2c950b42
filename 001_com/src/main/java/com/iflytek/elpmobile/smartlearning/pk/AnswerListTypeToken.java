package com.iflytek.elpmobile.smartlearning.pk;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AnswerInfo;

import java.util.List;

/**
 * The element type of the answer list the PK screen sends, for Gson.
 */
class AnswerListTypeToken extends TypeToken<List<AnswerInfo>> {

    AnswerListTypeToken(PKQuestionActivity activity) {
    }
}
