/*
 * Holds one downloadable item's id, name, local path, URL, size in bytes as a long, progress and a
 * selection flag, all set and read through plain accessors with no checks or side effects.
 */
package com.ixtatia.photocollage.photoeditor.app.data;

public class DownloadInfo{

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Selection state for a list row, separate from the download data; it starts false.
     */
    private boolean isSelected;

    private int id;
    private String name;
    private String path;
    private String url;
    private long size;
    /**
     * Stored exactly as given by setProgress; nothing here limits it to a range.
     */
    private int progress;
    String dummyKey="dsadas";

    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setSize(long size) {
        this.size = size;
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
