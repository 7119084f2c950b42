package com.iflytek.elpmobile.smartlearning.videostudy.data;

/**
 * A downloaded (or downloading) lesson video: its subject and grade, title, file, state and
 * progress, and whether it is ticked in the list's edit mode.
 */
public class VideoDownloadItem {

    /** A subject or grade of a downloaded video: id (= code) and name. */
    public static class Category {
        private String id;
        private String name;

        public Category() {
        }

        public Category(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getCode() {
            return getId();
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }

    private Category subject;
    private Category grade;
    private String title;
    private String fileName;
    private String filePath;
    private VideoDetailInfo videoInfo;
    private VideoDownloadState state = VideoDownloadState.init;
    private int progress;
    private transient boolean selected;

    public VideoDownloadItem() {
    }

    public VideoDownloadItem(Category subject, Category grade, String title, String fileName, String filePath,
                             VideoDetailInfo videoInfo) {
        this.subject = subject;
        this.grade = grade;
        this.title = title;
        this.fileName = fileName;
        this.filePath = filePath;
        this.videoInfo = videoInfo;
    }

    public Category getSubject() {
        return subject == null ? new Category() : subject;
    }

    public Category getGrade() {
        return grade == null ? new Category() : grade;
    }

    /** The group the download list shows the video in: its grade. */
    public Category getGroup() {
        return getGrade();
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public VideoDetailInfo getVideoInfo() {
        return videoInfo;
    }

    public VideoDownloadState getState() {
        return state == null ? VideoDownloadState.init : state;
    }

    public void setState(VideoDownloadState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
