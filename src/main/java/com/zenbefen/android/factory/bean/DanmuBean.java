/*
 * Read-only holder for one bullet comment: its text, colour, font size and model, plus the
 * content, source and programme time window it was sent against.
 */
package com.zenbefen.android.factory.bean;

/**
 * 发送的弹幕及其来源节目
 */
public class DanmuBean {

    /**
     * There are no setters or constructor, so every field stays null unless filled by code that
     * writes private fields directly, such as reflection.
     */
    private String content;
    private String color;
    private String fontsize;
    private String model;
    private String original_content_id;
    private String original_content_title;
    private String source_bundle;
    private String source_title;
    /**
     * Start and end times are plain strings, so no check that start comes before end is done here.
     */
    private String program_start_time;
    private String program_end_time;

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public String getFontsize() {
        return fontsize;
    }

    public String getModel() {
        return model;
    }

    public String getOriginal_content_id() {
        return original_content_id;
    }

    public String getOriginal_content_title() {
        return original_content_title;
    }

    public String getSource_bundle() {
        return source_bundle;
    }

    public String getSource_title() {
        return source_title;
    }

    public String getProgram_start_time() {
        return program_start_time;
    }

    public String getProgram_end_time() {
        return program_end_time;
    }
}
