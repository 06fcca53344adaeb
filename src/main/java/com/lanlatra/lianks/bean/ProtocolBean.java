/*
 * Plain holder for a protocol page; contents carries markup and needs rendering as HTML, not as
 * plain text.
 */
package com.lanlatra.lianks.bean;

/**
 * 协议内容，contents 为 HTML
 */
public class ProtocolBean {
    private String title;
    private String contents;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
