package com.misarel.hei.adapter.entity;

/**
 * What to share: a text and a link. The system share sends both, Facebook shares the link.
 */
public class ShareInfo {
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
