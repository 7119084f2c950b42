/*
 * Serializable holder of two counts, vouchers and experiences. Each is read and written through
 * plain accessors and stays zero until set.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

import java.io.Serializable;

public class TicketsCountInfo implements Serializable {

    private int vouchers;
    private int experiences;

    public int getVouchers() {
        return vouchers;
    }

    public void setVouchers(int vouchers) {
        this.vouchers = vouchers;
    }

    public int getExperiences() {
        return experiences;
    }

    public void setExperiences(int experiences) {
        this.experiences = experiences;
    }
}
