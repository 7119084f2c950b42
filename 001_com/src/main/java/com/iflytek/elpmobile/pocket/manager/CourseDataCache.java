/*
 * Caches course screen data for one context: the user's course index, the grade list and the data
 * loaded for each tab. Tab positions are resolved through CourseUserIndex. A custom school has a
 * custom tab and a home tab, and other schools have only a home tab. Data for the custom and home
 * tabs goes into two fixed slots, and data for ordinary subject tabs goes into a map keyed by
 * SubjectInfo. Callers should call setCourseUserIndex before setSubjectData, because until then
 * writes are dropped and reads return null or "3". setGradeInfos and setGradeIndex pick the grade
 * that the grade, phase and subject lookups read.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.HomeTitle;
import com.iflytek.elpmobile.pocket.ui.model.MainSubjectData;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectCourseData;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程数据缓存
 */
public class CourseDataCache {
    /**
     * Holds one cache per context, keyed by the context's hashCode rather than the object itself;
     * an entry stays until remove(context) is called.
     */
    private static final Map<Integer, CourseDataCache> instances =
            new HashMap<Integer, CourseDataCache>();

    private List<GradeInfo> gradeInfos;
    private CourseUserIndex courseUserIndex;
    /**
     * Slot 0 holds the custom tab data and slot 1 the home tab data; the initial capacity of 2
     * matches these two keys.
     */
    private final SparseArray<SubjectCourseData> courseDataSlots = new SparseArray<SubjectCourseData>(2);
    /**
     * Data for ordinary subject tabs; putSubjectData skips null keys.
     */
    private final Map<SubjectInfo, SubjectCourseData> subjectDataMap = new HashMap<SubjectInfo, SubjectCourseData>();

    /**
     * Index into gradeInfos, 0 until setGradeIndex is called; the grade getters fall back to null
     * or "" when it is past the end of the list.
     */
    private int gradeIndex;

    private CourseDataCache(){
    }

    /**
     * Returns the cache already registered for this context's hash, or creates and registers a new
     * one, so repeated calls with the same context share state.
     */
    public static CourseDataCache getInstance(Context context){
        int hashcode = context.hashCode();
        CourseDataCache courseDataCache = instances.get(hashcode);
        if(null == courseDataCache){
            courseDataCache = new CourseDataCache();
            instances.put(hashcode, courseDataCache);
        }
        return courseDataCache;
    }

    public boolean isCustomSchool() {
        return (null != courseUserIndex) ? courseUserIndex.isCustomSchool() : false;
    }

    /**
     * A null index gives false, so no position counts as home before setCourseUserIndex.
     */
    public boolean isHomePosition(int position) {
        return (null != courseUserIndex && position == courseUserIndex.homePosition) ?
                true : false;
    }

    /**
     * isCustomSchool() is checked first and is false when courseUserIndex is null, so the
     * customPosition read that follows never runs on a null index.
     */
    public boolean isCustomPosition(int position) {
        return isCustomSchool() && position == courseUserIndex.customPosition ?
                true : false;
    }

    public void setCourseUserIndex(CourseUserIndex courseUserIndex){
        this.courseUserIndex = courseUserIndex;
    }
    /**
     * Copies the home data's banners into a new list, so callers can change the result without
     * touching the cache; the list is empty when no home data is stored or it is not a
     * MainSubjectData.
     */
    public List<Banner> getBanners(){
        List<Banner> bannerList = new ArrayList<Banner>();
        SubjectCourseData subjectCourseData = getHomeData();
        MainSubjectData mainSubjectData = (subjectCourseData instanceof MainSubjectData) ? (MainSubjectData)subjectCourseData : null;
        if(null != mainSubjectData && !ListUtils.isEmpty(mainSubjectData.getBanners())){
            bannerList.addAll(mainSubjectData.getBanners());
        }
        return bannerList;
    }

    /**
     * Uses the same checks as getBanners, so it is true exactly when getBanners would return an
     * empty list.
     */
    public boolean isBannersEmpty() {
        SubjectCourseData subjectCourseData = getHomeData();
        MainSubjectData mainSubjectData = (subjectCourseData instanceof MainSubjectData) ? (MainSubjectData)subjectCourseData : null;
        return null == mainSubjectData || ListUtils.isEmpty(mainSubjectData.getBanners());
    }

    public void setGradeInfos(List<GradeInfo> gradeInfos){
        this.gradeInfos = gradeInfos;
    }

    public CourseUserIndex getCourseUserIndex(){
        return courseUserIndex;
    }

    /**
     * Scans the phases in order and returns the code of the first phase whose grade list contains
     * the current grade (indexOf compares with equals). For example, with gradeIndex 2 and that
     * grade listed only in phase 1, the result is phase 1's code; if no phase lists it, or the
     * index or grades are missing, the result is null.
     */
    public String getCurrentPhaseCode(){

        if(null != courseUserIndex && null != gradeInfos && gradeInfos.size() > gradeIndex) {
            GradeInfo gradeInfo = gradeInfos.get(gradeIndex);
            int phaseIndex = -1;
            List<PhaseInfo> phaseInfos = courseUserIndex.getCoursePhases();
            for(int i = 0; i < phaseInfos.size(); i++){
                PhaseInfo phaseInfo = phaseInfos.get(i);
                if(phaseInfo.getCourseGrades().indexOf(gradeInfo) >= 0){
                    phaseIndex = i;
                    break;
                }
            }
            return phaseIndex < 0 ? null : phaseInfos.get(phaseIndex).getCode();
        }
        return null;
    }

    public void setGradeIndex(int gradeIndex) {
        this.gradeIndex = gradeIndex;
    }

    /**
     * Unlike getCurrentPhaseCode, this returns "" rather than null when the index, the grade list
     * or the grade at gradeIndex is missing.
     */
    public String getCurrentGradeCode() {
        return null != courseUserIndex &&
                null != gradeInfos && gradeInfos.size() > gradeIndex ?
                gradeInfos.get(gradeIndex).getCode() :
                "";
    }

    public String getCurrentGradeName() {
        return null != courseUserIndex &&
                null != gradeInfos && gradeInfos.size() > gradeIndex ?
                gradeInfos.get(gradeIndex).getName() :
                "";
    }

    /**
     * Builds the tab list in position order. Custom schools get an empty SubjectInfo at position 0
     * for the custom tab, and every school gets another at the next position for the home tab.
     * After those come the current grade's real subjects, so list indices match the positions used
     * by getTabType and getSubjectData.
     */
    public List<SubjectInfo> getSubjects(){
        List<SubjectInfo> subjectInfos = new ArrayList<SubjectInfo>();
        if(isCustomSchool()) {
            subjectInfos.add(new SubjectInfo());// 定制
        }
        subjectInfos.add(new SubjectInfo());// 主页
        if(null != gradeInfos){
            List<SubjectInfo> infos = gradeInfos.get(gradeIndex).getCourseSubjects();
            if(!ListUtils.isEmpty(infos)){
                for(SubjectInfo subjectInfo:infos){
                    // Drops subjects with an empty name and those whose code is "00".
                    if(!TextUtils.isEmpty(subjectInfo.getName()) &&
                            !TextUtils.equals("00",subjectInfo.getCode())){
                        subjectInfos.add(subjectInfo);
                    }
                }
            }
        }
        return subjectInfos;
    }

    /**
     * For a custom school, positions 0 and 1 both count as home tabs, whatever customPosition and
     * homePosition hold; otherwise only homePosition does.
     */
    public boolean isHomeTabPosition(int position) {
        if(null == courseUserIndex)return false;
        return (courseUserIndex.isCustomSchool() &&
                position < 2) ||
                (!courseUserIndex.isCustomSchool() &&
                        position == courseUserIndex.homePosition);
    }

    /**
     * Skips the leading built-in tabs: a custom school's first selectable position is 2, another
     * school's is 1.
     */
    public boolean isPositionSelectable(int position){
        return isCustomSchool()?
                position > 1:
                position > 0;
    }

    private void putSubjectData(SubjectInfo subjectInfo, SubjectCourseData subjectCourseData){
        if(null != subjectInfo){
            subjectDataMap.put(subjectInfo, subjectCourseData);
        }
    }
    private void putCustomData(SubjectCourseData subjectCourseData){
        courseDataSlots.put(0, subjectCourseData);
    }
    private SubjectCourseData getCustomData(){
        return courseDataSlots.get(0);
    }
    private void putHomeData(SubjectCourseData subjectCourseData){
        courseDataSlots.put(1, subjectCourseData);
    }

    private SubjectCourseData getHomeData(){
        return courseDataSlots.get(1);
    }
    public List<CourseFolders> getCourseFolders(){
        List<CourseFolders> courseFolderses = new ArrayList<CourseFolders>();
        SubjectCourseData subjectCourseData = getHomeData();
        MainSubjectData mainSubjectData = (subjectCourseData instanceof MainSubjectData) ? (MainSubjectData)subjectCourseData : null;
        if(null != mainSubjectData && !ListUtils.isEmpty(mainSubjectData.getCourseFolders())){
            courseFolderses.addAll(mainSubjectData.getCourseFolders());
        }
        return courseFolderses;
    }

    public boolean isCourseFoldersEmpty() {
        SubjectCourseData subjectCourseData = getHomeData();
        MainSubjectData mainSubjectData = (subjectCourseData instanceof MainSubjectData) ? (MainSubjectData)subjectCourseData : null;
        return null == mainSubjectData || ListUtils.isEmpty(mainSubjectData.getCourseFolders());
    }

    /**
     * Returns a fresh copy of the home data's titles, or an empty list when no home data is
     * stored.
     */
    public List<HomeTitle> getTitles(){
        List<HomeTitle> homeTitles = new ArrayList<HomeTitle>();
        MainSubjectData subjectCourseData = (MainSubjectData)getHomeData();
        if(null != subjectCourseData && !ListUtils.isEmpty(subjectCourseData.getTitles())){
            homeTitles.addAll(subjectCourseData.getTitles());
        }
        return homeTitles;
    }

    // "1": 定制, "2": 主页, "3": 正常学科
    public String getTabType(int position) {
        // Example: a custom school with customPosition 0 and homePosition 1 gives "1" for 0, "2"
        // for 1 and "3" for 3. Without an index every position is "3".
        if(null == courseUserIndex) return "3";
        return courseUserIndex.isCustomSchool() ?
                (position == courseUserIndex.customPosition ?
                        "1" :
                        (position == courseUserIndex.homePosition ?
                                "2" :
                                "3")) :
                (position == courseUserIndex.homePosition ?
                        "2" :
                        "3");
    }

    /**
     * Reads from the same place setSubjectData writes for this position: slot 0, slot 1 or the
     * subject map. subjectInfo is used only for ordinary subject tabs, and the result is null when
     * nothing has been stored there.
     */
    public SubjectCourseData getSubjectData(SubjectInfo subjectInfo, int position){
        if(null == courseUserIndex) return null;
        return courseUserIndex.isCustomSchool() ?
                (position == courseUserIndex.customPosition ?
                        getCustomData() :
                        (position == courseUserIndex.homePosition ?
                                getHomeData() :
                                subjectDataMap.get(subjectInfo))
                ) :
                (position == courseUserIndex.homePosition ?
                        getHomeData() :
                        subjectDataMap.get(subjectInfo));
    }
    /**
     * Routes data by position, in the same order as getSubjectData. The custom position is checked
     * before the home position, and only for custom schools, so the two getters and this setter
     * stay consistent.
     */
    public void setSubjectData(SubjectInfo subjectInfo, int position, SubjectCourseData subjectCourseData){
        if(null == courseUserIndex) return;
        if(courseUserIndex.isCustomSchool()){
            if(position == courseUserIndex.customPosition){
                // 定制
                putCustomData(subjectCourseData);
            } else {
                if(position == courseUserIndex.homePosition){
                    //主页
                    putHomeData(subjectCourseData);
                } else{
                    // 正常学科
                    putSubjectData(subjectInfo, subjectCourseData);
                }
            }
        } else {
            if(position == courseUserIndex.homePosition){
                //主页
                putHomeData(subjectCourseData);
            } else{
                // 正常学科
                putSubjectData(subjectInfo, subjectCourseData);
            }
        }
    }

    /**
     * Drops all tab data but keeps courseUserIndex, gradeInfos and gradeIndex, so positions and
     * grade lookups still resolve afterwards.
     */
    public void clear() {
        subjectDataMap.clear();
        courseDataSlots.clear();
    }

    public void reset(){
        clear();
    }

    /**
     * Also drops the course index and unregisters this cache, so the next getInstance with a
     * context of the same hash builds a new, empty cache.
     */
    public void remove(Context context) {
        reset();
        this.courseUserIndex = null;
        if(null != context){
            instances.remove(context.hashCode());
        }
    }
}
