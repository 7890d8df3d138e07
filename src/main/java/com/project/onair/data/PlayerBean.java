package com.project.onair.data;

/**
 * One source button of the player screen. The title-only form (Mbic channels) leaves the other
 * fields empty.
 */
public class PlayerBean {
    private String videoTitle;
    private String videoUrl = "";
    private String channel = "";
    private String type = "";
    private String api = "";

    public PlayerBean(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public PlayerBean(String videoTitle, String videoUrl, String channel, String type, String api) {
        this.videoTitle = videoTitle;
        this.videoUrl = videoUrl;
        this.channel = channel;
        this.type = type;
        this.api = api;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getType() {
        return type;
    }

    public String getApi() {
        return api;
    }
}
