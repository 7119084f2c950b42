/*
 * Holds one press header: its display name, fixed at construction, whether its books are shown (it
 * starts collapsed), and the press data it came from.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

import com.iflytek.elpmobile.framework.entities.CustomBookInfo;

import java.io.Serializable;

public class PressInfoSection implements Serializable {

    private final String name;
    public boolean isExpanded;
    public CustomBookInfo pressInfo;

    public PressInfoSection(String name) {
        this.name = name;
        isExpanded = false;
    }

    public String getName() {
        return name;
    }
}
