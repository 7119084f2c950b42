package com.iflytek.elpmobile.zhijiaofu.modules.filedownload;

/**
 * 视频播放所需so库压缩包（业务表VideoSoDTO的一行）：id、文件名、下载链接
 */
public class VideoSoDTO {

    private String id;

    private String name;

    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
