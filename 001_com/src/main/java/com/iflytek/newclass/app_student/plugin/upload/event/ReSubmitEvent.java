/*
 * Event carrying a single business id string set by the constructor.
 */
package com.iflytek.newclass.app_student.plugin.upload.event;

public class ReSubmitEvent {
    public String businessId;

    public ReSubmitEvent(String businessId) {
        this.businessId = businessId;
    }

}
