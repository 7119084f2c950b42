/*
 * Carries one student homework id, set at construction, for the result of clearing answers.
 */
package com.iflytek.icola.lib_base.net.upload.event;

/**
 * description  清空答案的结果
 */
public class ClearAnswerResultEvent {

    public String stuHwId;

    public ClearAnswerResultEvent(String stuHwId){
        this.stuHwId=stuHwId;
    }

}
