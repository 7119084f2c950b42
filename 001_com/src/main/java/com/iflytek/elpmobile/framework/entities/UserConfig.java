/*
 * Keeps one process-wide set of server-driven settings: feature flags, URLs, VIP and companion
 * data, and the dates for a graduation check. Most members are plain accessors on the instance
 * returned by getInstance(). parseConfigFromJson does not update that instance. It builds a fresh
 * one with Gson, copies a fixed group of locally held values from the current one, and then
 * replaces the static reference. Code that keeps a UserConfig reference across a parse goes on
 * reading the old values. Anything set through a setter outside the copied group is replaced by
 * the JSON value or the declared default.
 */
package com.iflytek.elpmobile.framework.entities;

import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VipInfo;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserConfig implements Serializable {

    /**
     * Created eagerly with every declared default, so getInstance() returns a usable object before
     * any parse. A successful parse swaps this reference rather than changing the object it points
     * to.
     */
    private static UserConfig s_UserConfig = new UserConfig();

    public static UserConfig getInstance() {
        return s_UserConfig;
    }

    /**
     * Other classes cannot construct this type. Gson still builds instances in parseConfigFromJson
     * through this no-argument constructor, so the field initializers below supply the value for
     * any key the JSON leaves out.
     */
    private UserConfig() {
    }

    /**
     * This field has no initializer, so it stays null until the JSON or the setter gives it a
     * value.
     */
    private String onlineServiceId;

    /**
     * Gson matches JSON keys to these field names exactly, including odd casing such as
     * qQConsultArea and show_MonthVip, so renaming a field changes which key it reads.
     */
    private boolean qQConsultArea = false;
    private boolean show_MonthVip = false;
    private boolean simpleAndNormalVip = false;
    private boolean simpleVip = false;
    private boolean forbidDuiba = false;
    /**
     * Server JSON never decides this value in the end: each parse replaces it with the previous
     * instance's VipInfo object itself, not a copy.
     */
    private VipInfo mVipInfo = new VipInfo();

    public VipInfo getVipInfo() {
        return mVipInfo;
    }

    /**
     * 当前vip信息是否属于当前学生
     */
    public boolean checkVipInfoExist() {
        // This reads through getInstance() rather than this, so the check uses the current
        // singleton's VipInfo even when it is called on an older instance.
        String curChildId = UserConfig.getInstance().getVipInfo().getCurChildId();
        String studentId = UserManager.getInstance().getStudentUserId();
        // Empty or null ids on either side give false. For example, curChildId "42" with studentId
        // "42" gives true, and "42" with "" gives false.
        return !TextUtils.isEmpty(studentId)
                && !TextUtils.isEmpty(curChildId)
                && TextUtils.equals(curChildId, studentId);
    }

    public void setVipInfo(VipInfo mVipInfo) {
        this.mVipInfo = mVipInfo;
    }

    /**
     * The three companion fields are copied over from the old instance on every parse, so any
     * values the JSON sends for them are discarded.
     */
    private boolean isShowCompanion = false;
    private String companionUrl = "";
    private boolean isOpenNewCompanion = false;

    public boolean isShowCompanion() {
        return isShowCompanion;
    }

    public void setShowCompanion(boolean showCompanion) {
        isShowCompanion = showCompanion;
    }

    public String getCompanionUrl() {
        return companionUrl;
    }

    public void setCompanionUrl(String companionUrl) {
        this.companionUrl = companionUrl;
    }

    public boolean isOpenNewCompanion() {
        return isOpenNewCompanion;
    }

    public void setOpenNewCompanion(boolean openNewCompanion) {
        isOpenNewCompanion = openNewCompanion;
    }

    // 报告是否使用h5: 1是用h5, 2是不用h5, -1是过去的配置
    private static final int H5_REPORT = 1;
    private static final int NOT_H5_REPORT = 2;
    private static final int H5_REPORT_DEFAULT = -1;
    /**
     * Always 1, 2 or -1. The setter maps every other input to -1, and each parse carries it over.
     */
    private int isOpenH5Report = H5_REPORT_DEFAULT;
    /**
     * reportUrl and h5Title are carried over across parses like the H5 report mode, so only their
     * setters change them.
     */
    private String reportUrl = "";
    //h5报告标题
    private String h5Title = "";

    public String getH5Title() {
        return h5Title;
    }

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    /**
     * Despite the "is" prefix, this returns one of the int codes 1, 2 or -1, not a boolean.
     */
    public int isOpenH5Report() {
        return isOpenH5Report;
    }

    public void setOpenH5Report(int isOpenH5Report) {
        if (isOpenH5Report == H5_REPORT) {
            this.isOpenH5Report = H5_REPORT;
        } else if (isOpenH5Report == NOT_H5_REPORT) {
            this.isOpenH5Report = NOT_H5_REPORT;
        } else {
            this.isOpenH5Report = H5_REPORT_DEFAULT;
        }
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /* 控制soboat的显示配置-1是过去的配置， */
    private int sobotFirstConfig = -1;

    public int getSobotFirstConfig() {
        return sobotFirstConfig;
    }

    public void setSobotFirstConfig(int mSobotFirstConfig) {
        this.sobotFirstConfig = mSobotFirstConfig;
    }

    /*远程过来的短链*/
    private String remoteViewBaseUrl = "";

    public String getRemoteViewBaseUrl() {
        return remoteViewBaseUrl;
    }

    public void setRemoteViewBaseUrl(String remoteViewBaseUrl) {
        this.remoteViewBaseUrl = remoteViewBaseUrl;
    }

    // 对tab页的内容进行配置
    private tabConfigInfo tabConfigInfo = new tabConfigInfo();

    public tabConfigInfo getTabConfigInfo() {
        return tabConfigInfo;
    }

    public void setTabConfigInfo(tabConfigInfo mtabConfigInfo) {
        this.tabConfigInfo = mtabConfigInfo;
    }

    /**
     * A non-static inner class, so every instance belongs to an enclosing UserConfig. Its
     * package-private fields are read by Gson under the keys hideScoreAnalysis,
     * hideLearningResource and hideMyZhiXueBao.
     */
    public class tabConfigInfo {
        boolean hideScoreAnalysis = false;
        boolean hideLearningResource = false;
        boolean hideMyZhiXueBao = false;

        public boolean isHideLearningResource() {
            return hideLearningResource;
        }

        public void setHideLearningResource(boolean hideLearningResource) {
            this.hideLearningResource = hideLearningResource;
        }

        public boolean isHideMyZhiXueBao() {
            return hideMyZhiXueBao;
        }

        public void setHideMyZhiXueBao(boolean hideMyZhiXueBao) {
            this.hideMyZhiXueBao = hideMyZhiXueBao;
        }

        public boolean isHideScoreAnalysis() {
            return hideScoreAnalysis;
        }

        public void setHideScoreAnalysis(boolean hideScoreAnalysis) {
            this.hideScoreAnalysis = hideScoreAnalysis;
        }
    }

    public String getSkillSetId() {
        return skillSetId;
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    /**
     * This field has no initializer, so it is null until set.
     */
    private String skillSetId;

    public String getOnlineServiceId() {
        return onlineServiceId;
    }

    public void setOnlineServiceId(String onlineServiceId) {
        this.onlineServiceId = onlineServiceId;
    }

    /**
     * The flags behind these read-only getters have no setters, so only the JSON given to
     * parseConfigFromJson can change them.
     */
    public boolean isShowTiFenBaoQRCode() {
        return showTiFenBaoQRCode;
    }

    public boolean isShowEBookEntry() {
        return showEBookEntry;
    }

    public boolean isShowPayVIPCard() {
        return showPayVIPCard;
    }

    /**
     * The getter name differs from its field, and the JSON key is the field name,
     * showNoVIPIntroduction.
     */
    public boolean isShowNoVipIntroduce() {
        return showNoVIPIntroduction;
    }

    public boolean isShowVipSalesLOGO() {
        return showVipSalesLOGO;
    }

    public boolean isHidePkScore() {
        return hidePkScore;
    }

    public boolean isHideErrorBook() {
        return hideErrorBook;
    }

    public boolean isHideExamAnalysis() {
        return hideExamAnalysis;
    }

    public boolean isShowNoVipRank() {
        return showNoVipRank;
    }

    public void setShowNoVipRank(boolean showNoVipRank) {
        this.showNoVipRank = showNoVipRank;
    }

    //提分宝二维码扫描
    private boolean showTiFenBaoQRCode = false;
    // 电子书入口
    private boolean showEBookEntry = false;

    //考试详情页，走势预计时间
    private String guessTime = "";

    public String getGuessTime() {
        return guessTime;
    }

    public void setGuessTime(String guessTime) {
        this.guessTime = guessTime;
    }

    private boolean showNoVipRank = false;
    private boolean showPayVIPCard = false;
    private boolean hideExamAnalysis = false;
    private boolean hideErrorBook = false;
    private boolean hidePkScore = false;
    private boolean showVipSalesLOGO = false;
    private boolean showNoVIPIntroduction = false;

    // 存入缓存的时间
    public String getCacheDate() {
        return cacheDate;
    }

    public void setCacheDate(String cacheDate) {
        this.cacheDate = cacheDate;
    }

    private String cacheDate = "";

    /**
     * This is the only flag here that defaults to true, so a JSON without the key leaves paying
     * for another enabled.
     */
    private boolean payForAnother = true;

    public boolean getIsPayForAnother() {
        return payForAnother;
    }

    public void setIsPayForAnother(boolean isPayForAnother) {
        this.payForAnother = isPayForAnother;
    }

    public boolean isqQConsultArea() {
        return qQConsultArea;
    }

    public void setqQConsultArea(boolean qQConsultArea) {
        this.qQConsultArea = qQConsultArea;
    }

    public boolean isShow_MonthVip() {
        return show_MonthVip;
    }

    public void setShow_MonthVip(boolean show_MonthVip) {
        this.show_MonthVip = show_MonthVip;
    }

    public boolean isSimpleAndNormalVip() {
        return simpleAndNormalVip;
    }

    public void setSimpleAndNormalVip(boolean simpleAndNormalVip) {
        this.simpleAndNormalVip = simpleAndNormalVip;
    }

    public boolean isSimpleVip() {
        return simpleVip;
    }

    public void setSimpleVip(boolean simpleVip) {
        this.simpleVip = simpleVip;
    }

    private String vipIntroArea = "";

    public String getVipIntroArea() {
        return vipIntroArea;
    }

    public void setVipIntroArea(String vipIntroArea) {
        this.vipIntroArea = vipIntroArea;
    }

    public boolean isForbidDuiba() {
        return forbidDuiba;
    }

    public void setForbidDuiba(boolean forbidDuiba) {
        this.forbidDuiba = forbidDuiba;
    }

    //初二初三初四邀请家长
    private boolean inviteParent = false;
    /**
     * This field has no initializer, so it is 0 when the JSON omits it.
     */
    private int inviteParentDays;

    public boolean isInviteParent() {
        return inviteParent;
    }

    public void setInviteParent(boolean inviteParent) {
        this.inviteParent = inviteParent;
    }

    public int getInviteParentDays() {
        return inviteParentDays;
    }

    public void setInviteParentDays(int inviteParentDays) {
        this.inviteParentDays = inviteParentDays;
    }

    /**
     * isActuallyGraduated expects both strings to start with a yyyy-MM-dd date. The empty defaults
     * make it return false.
     */
    private String graduateTime = "";
    private String serverCurTime = "";

    public String getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

    public String getServerCurTime() {
        return serverCurTime;
    }

    public void setServerCurTime(String serverCurTime) {
        this.serverCurTime = serverCurTime;
    }

    private boolean showHomeworkRank = false;

    public boolean isShowHomeworkRank() {
        return showHomeworkRank;
    }

    public void setShowHomeworkRank(boolean showHomeworkRank) {
        this.showHomeworkRank = showHomeworkRank;
    }

    //服务器当前时间是否晚于毕业年份的7月1日
    public boolean isActuallyGraduated() {
        // TextUtils.isEmpty also treats null as empty, so missing dates skip parsing and give
        // false.
        if (TextUtils.isEmpty(getGraduateTime()) || TextUtils.isEmpty(getServerCurTime())) {
            return false;
        }
        // DateFormat.parse(String) reads from the start and ignores any text after the date, so
        // "2021-06-30 08:00" parses as 2021-06-30 midnight.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date graduateDate = dateFormat.parse(getGraduateTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(graduateDate);
            // Calendar months are zero-based, so 6 is July. Only the year of graduateTime is used:
            // "2021-09-01" gives a cutoff of 2021-07-01 00:00.
            calendar.set(calendar.get(Calendar.YEAR), 6, 1, 0, 0, 0);
            Date date = dateFormat.parse(getServerCurTime());
            Calendar curCalendar = Calendar.getInstance();
            curCalendar.setTime(date);
            // The test is strictly after, so with that cutoff serverCurTime "2021-07-01" returns
            // false and "2021-07-02" returns true.
            return curCalendar.after(calendar);
        } catch (ParseException e) {
            // A date that does not parse is printed here and falls through to false.
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    private boolean forbidVipSharetoForum = false;

    public boolean isForbidVipSharetoForum() {
        return forbidVipSharetoForum;
    }

    public void setForbidVipSharetoForum(boolean forbidVipSharetoForum) {
        this.forbidVipSharetoForum = forbidVipSharetoForum;
    }

    //缴学杂费抵用券
    private boolean showPayZXBVoucher = false;

    public boolean isShowPayZXBVoucher() {
        return showPayZXBVoucher;
    }

    public void setShowPayZXBVoucher(boolean showPayZXBVoucher) {
        this.showPayZXBVoucher = showPayZXBVoucher;
    }

    private boolean showOnlineService = false;

    public boolean isShowOnlineService() {
        return showOnlineService;
    }

    public void setShowOnlineService(boolean showOnlineService) {
        this.showOnlineService = showOnlineService;
    }

    /**
     * Every exception thrown inside the try block is caught and dropped, so a failed parse leaves
     * the current instance and all its values unchanged.
     */
    public static void parseConfigFromJson(String jsonContent) throws Exception {
        Gson gson = new Gson();
        try {
            // Gson writes fields directly by name and bypasses the setters, so isOpenH5Report can
            // hold any number at this point. That holds only until the setter call below
            // overwrites it with the old code.
            UserConfig tempObj = gson.fromJson(jsonContent, UserConfig.class);
            // These log calls dereference tempObj. If jsonContent is null or empty, Gson returns
            // null, and the NullPointerException raised here is swallowed by the catch below.
            Log.d("Config", "isSimpleVip = " + tempObj.isSimpleVip());
            Log.d("Config", "isqQConsultArea = " + tempObj.isqQConsultArea());
            Log.d("Config", "isSimpleAndNormalVip = " + tempObj.isSimpleAndNormalVip());
            Log.d("Config", "getVipIntroArea = " + tempObj.getVipIntroArea());
            Log.d("Config", "isInviteParent = " + tempObj.isInviteParent());
            Log.d("Config", "graduateTime = " + tempObj.getGraduateTime());
            Log.d("Config", "serverCurTime = " + tempObj.getServerCurTime());
            Log.d("Config", "show_MonthVip = " + tempObj.isShow_MonthVip());
            Log.d("Config", "forbidVipSharetoForum = " + tempObj.isForbidVipSharetoForum());
            Log.d("Config", "showPayZXBVoucher = " + tempObj.isShowPayZXBVoucher());
            Log.d("Config", "showNoVIPIntroduction = " + tempObj.isShowNoVipIntroduce());
            Log.d("Config", "isHideErrorBook = " + tempObj.isHideErrorBook());
            Log.d("Config", "isHideExamAnalysis = " + tempObj.isHideExamAnalysis());
            Log.d("Config", "isShowTiFenBaoQRCode = " + tempObj.isShowTiFenBaoQRCode());
            Log.d("Config", "isShowEBookEntry = " + tempObj.isShowEBookEntry());
            Log.d("Config", "isShowOnlineService = " + tempObj.isShowOnlineService());
            Log.d("Config", "isHideScoreAnalysis = " + tempObj.getTabConfigInfo().isHideScoreAnalysis());
            Log.d("Config", "isHideLearingResource = " + tempObj.getTabConfigInfo().isHideLearningResource());
            Log.d("Config", "isHideMyZhiXueBao = " + tempObj.getTabConfigInfo().isHideMyZhiXueBao());
            // 保留原有的本地配置
            UserConfig oldConfig = UserConfig.getInstance();
            tempObj.setSobotFirstConfig(oldConfig.getSobotFirstConfig());
            // The H5 report mode is carried over as well.
            tempObj.setOpenH5Report(oldConfig.isOpenH5Report());
            tempObj.setReportUrl(oldConfig.getReportUrl());
            tempObj.setH5Title(oldConfig.getH5Title());
            // The same VipInfo object is shared between the old and new instances.
            tempObj.setVipInfo(oldConfig.getVipInfo());
            tempObj.setCompanionUrl(oldConfig.getCompanionUrl());
            // The fields are read directly instead of through their getters, which return the same
            // values.
            tempObj.setOpenNewCompanion(oldConfig.isOpenNewCompanion);
            tempObj.setShowCompanion(oldConfig.isShowCompanion);
            // The swap runs only after every step above has succeeded, so readers see either the
            // whole old config or the whole new one with its carried-over values.
            s_UserConfig = tempObj;
        } catch (Exception e) {
        }
    }
}
