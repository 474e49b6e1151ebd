/*
 * Holds one recording's record. Every text field is a ready-to-show string, not a number, so
 * callers parse what they need.
 */
package com.ixleto.recorder.models;

/**
 * One saved recording, kept in SPUtil as JSON through Utils.convertToStr. checked and checkShow
 * are the list screen's edit-mode state.
 */
public class DataHolder {

    private String name;//文件名，带后缀
    private String abs_path;
    /**
     * Already formatted for display by Utils.formatSize, not a byte count.
     */
    private String file_size;
    /**
     * Whole seconds as text; CutActivity parses it with Integer.parseInt, so it must stay numeric.
     */
    private String time_span;//时长，秒
    /**
     * Filled from Utils.getCurTime when the record is made.
     */
    private String create_time_str;
    private String file_type;//"mp3" 或 "wav"
    /**
     * Not set by the constructor, so a new record starts unchecked and hidden.
     */
    private boolean checked;
    private boolean checkShow;

    public DataHolder(String name, String abs_path, String file_size, String time_span, String create_time_str, String file_type) {
        this.name = name;
        this.abs_path = abs_path;
        this.file_size = file_size;
        this.time_span = time_span;
        this.create_time_str = create_time_str;
        this.file_type = file_type;
    }

    public String getName() {
        return name;
    }

    /**
     * Name and path are the only file fields with setters; the others are fixed when the record is
     * made.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAbs_path() {
        return abs_path;
    }

    public void setAbs_path(String abs_path) {
        this.abs_path = abs_path;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getTime_span() {
        return time_span;
    }

    public String getCreate_time_str() {
        return create_time_str;
    }

    public String getFile_type() {
        return file_type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckShow() {
        return checkShow;
    }

    public void setCheckShow(boolean checkShow) {
        this.checkShow = checkShow;
    }
}
