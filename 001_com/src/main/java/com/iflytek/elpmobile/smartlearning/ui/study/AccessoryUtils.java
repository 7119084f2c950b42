package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.bean.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashSet;

/** Checks on a sub question's answer: given, submitted, right. */
public class AccessoryUtils {

    /** Whether the user has answered (chosen, written, photographed, or answers on paper). */
    public static boolean isFinished(AccessoryInfo accessory) {
        if (accessory == null) {
            return false;
        }
        if (accessory instanceof ChoiceAccessoryInfo) {
            return ((ChoiceAccessoryInfo) accessory).getUserAnswerIndex() >= 0;
        }
        if (accessory instanceof MutiChoiceAccessoryInfo) {
            return isAnswered((MutiChoiceAccessoryInfo) accessory);
        }
        if (accessory instanceof SubjectiveAccessoryInfo) {
            SubjectiveAccessoryInfo subjective = (SubjectiveAccessoryInfo) accessory;
            if (subjective.isOfflineAnswer() || notEmpty(subjective.getTextUserAnswer())
                    || notEmpty(subjective.getUserAnswerUrl())) {
                return true;
            }
        }
        VacationHomeworkSavaOneAnswerModel answer = accessory.getUserAnswerModel();
        return answer != null && (notEmpty(answer.getText())
                || (answer.getPicList() != null && !answer.getPicList().isEmpty()));
    }

    /** Answered and sent. */
    public static boolean isCompleted(AccessoryInfo accessory) {
        return isFinished(accessory) && accessory.isSubmitDone();
    }

    public static boolean isSubmitted(AccessoryInfo accessory) {
        return accessory != null && accessory.isSubmitDone();
    }

    public static boolean isAnswered(MutiChoiceAccessoryInfo accessory) {
        return accessory != null && accessory.getUserAnswerIndexArray() != null
                && !accessory.getUserAnswerIndexArray().isEmpty();
    }

    /** The user chose exactly the right options. */
    public static boolean isAnswerCorrect(MutiChoiceAccessoryInfo accessory) {
        if (!isAnswered(accessory) || accessory.getAnswerIndexArray() == null) {
            return false;
        }
        return new HashSet<Integer>(accessory.getUserAnswerIndexArray())
                .equals(new HashSet<Integer>(accessory.getAnswerIndexArray()));
    }

    /** Right for choice questions; subjective answers are not marked here (false). */
    public static boolean isAnswerCorrect(AccessoryInfo accessory) {
        if (accessory instanceof ChoiceAccessoryInfo) {
            ChoiceAccessoryInfo choice = (ChoiceAccessoryInfo) accessory;
            return choice.getUserAnswerIndex() >= 0 && choice.getUserAnswerIndex() == choice.getAnswerIndex();
        }
        if (accessory instanceof MutiChoiceAccessoryInfo) {
            return isAnswerCorrect((MutiChoiceAccessoryInfo) accessory);
        }
        return false;
    }

    public static boolean isCorrect(AccessoryInfo accessory) {
        return isAnswerCorrect(accessory);
    }

    /** The question as bytes (Java serialization), e.g. to keep it in the cache; null on failure. */
    public static byte[] toBytes(QuestionInfo question) {
        if (question == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(question);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean notEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
