package com.project.onair.data;

/**
 * One row of the player screen's title list.
 */
public class PlayerTextBean {
    private String videoTitle;

    public PlayerTextBean(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoTitle() {
        return videoTitle;
    }
}
