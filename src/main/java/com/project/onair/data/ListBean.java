package com.project.onair.data;

/**
 * One channel of the main lists: its title, image URL and channel name (a package name in the
 * app install list).
 */
public class ListBean {
    private String mainTitle;
    private String mainImgURL;
    private String mainChannelName;

    public ListBean(String mainTitle, String mainImgURL, String mainChannelName) {
        this.mainTitle = mainTitle;
        this.mainImgURL = mainImgURL;
        this.mainChannelName = mainChannelName;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getMainImgURL() {
        return mainImgURL;
    }

    public String getMainChannelName() {
        return mainChannelName;
    }
}
