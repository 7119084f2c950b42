package com.iflytek.elpmobile.smartlearning.pointstore.model;

import java.io.Serializable;

/**
 * The user's points account as the points store reads it: the VIP state, the points balance, the
 * score summary, and the level with its progress.
 */
public class ScoreDetail implements Serializable {

    /** Whether the user's VIP is active. */
    public static class VipStatus implements Serializable {
        private boolean activated;

        public boolean isActivated() {
            return activated;
        }

        public void setActivated(boolean activated) {
            this.activated = activated;
        }
    }

    /** The spendable points. */
    public static class Account implements Serializable {
        private int balance;

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }
    }

    private VipStatus vipStatus = new VipStatus();
    private Account account = new Account();
    private UserScoreInfo userScoreInfo;
    private int level;
    private int progress;
    private int maxProgress;

    public VipStatus getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(VipStatus vipStatus) {
        this.vipStatus = vipStatus;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public UserScoreInfo getUserScoreInfo() {
        return userScoreInfo;
    }

    public void setUserScoreInfo(UserScoreInfo userScoreInfo) {
        this.userScoreInfo = userScoreInfo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
