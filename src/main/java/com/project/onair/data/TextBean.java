package com.project.onair.data;

/**
 * One row of the main screen's text list.
 */
public class TextBean {
    private String title_text;

    public TextBean(String title_text) {
        this.title_text = title_text;
    }

    public String getTitle_text() {
        return title_text;
    }
}
