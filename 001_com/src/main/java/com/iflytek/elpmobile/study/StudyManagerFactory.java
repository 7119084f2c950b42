package com.iflytek.elpmobile.study;

/**
 * Older name of ManagerFactory: StudyManagerFactory.getInstance().getManager(type) gives the same
 * managers.
 */
public final class StudyManagerFactory extends ManagerFactory {

    private StudyManagerFactory() {
    }
}
