/*
 * Mutable record for one video in the download list. It holds the subject, grade, display title
 * and name, the video details, a VideoDownloadState, an int percent and a flag marking the item
 * for deletion. VideoDownloadItemComparator sorts items by getState and then by getTitle, so those
 * two fields drive list order. Each field has a plain getter and setter. The no-argument
 * constructor leaves the references null, percent at 0 and toDelete false.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

public class VideoDownloadItem {
    
    private VideoSubjectInfo subject;
    private VideoGradeInfo grade;
    /**
     * When two items share a state, the title is compared with LessonTitleComparator, so Chinese
     * numerals in it order by value.
     */
    private String title;
    private String name;
    private VideoDetailInfo video;
    /**
     * Set this before sorting: the comparator calls compareTo on it whenever two items' states
     * differ.
     */
    private VideoDownloadState state;
    /**
     * Stored exactly as given; no range is enforced here.
     */
    private int percent;
    /**
     * Only a mark; nothing in this class acts on it.
     */
    private boolean toDelete;

    public VideoDownloadItem() {
        super();
    }

    /**
     * Stores every argument as given, with no checks and no copies of the referenced objects.
     */
    public VideoDownloadItem(VideoSubjectInfo subject, VideoGradeInfo grade,
                              String title, String name, VideoDetailInfo video, VideoDownloadState state,
                              int percent, boolean toDelete) {
        super();
        this.subject = subject;
        this.grade = grade;
        this.title = title;
        this.name = name;
        this.video = video;
        this.state = state;
        this.percent = percent;
        this.toDelete = toDelete;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoSubjectInfo getSubject() {
        return subject;
    }

    public void setSubject(VideoSubjectInfo subject) {
        this.subject = subject;
    }

    public VideoGradeInfo getGrade() {
        return grade;
    }

    public void setGrade(VideoGradeInfo grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VideoDownloadState getState() {
        return state;
    }

    public void setState(VideoDownloadState state) {
        this.state = state;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isToDelete() {
        return toDelete;
    }

    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
    }
    
    public VideoDetailInfo getVideo() {
		return video;
	}
	
	public void setVideo(VideoDetailInfo video) {
		this.video = video;
	}

    /**
     * Prints toDelete under the label isToDelete.
     */
    @Override
    public String toString() {
        return "VideoDownloadItem [subject=" + subject + ", grade=" + grade
                + ", title=" + title + ", name=" + name + ", video=" + video
                + ", state=" + state + ", percent=" + percent
                + ", isToDelete=" + toDelete + "]";
    }
}
