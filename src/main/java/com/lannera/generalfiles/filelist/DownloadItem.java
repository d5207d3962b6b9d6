/*
 * Holds the state of one download (target file, URL, save folder, bytes done, percent, speed and
 * the active, paused, error and finished flags) and is Serializable. One constructor builds a
 * fresh entry at 0 percent that is not active. The other rebuilds an entry from stored values and
 * works out the percent from bytes and size. FileListAdapter reads these values through the
 * getters to draw a row.
 */
package com.lannera.generalfiles.filelist;

import java.io.Serializable;

public class DownloadItem implements Serializable {

    private int id;
    private FileEntry file;
    private int progress;
    private boolean active;
    private String url;
    private boolean paused;
    private long downloaded;
    private boolean error;
    private String savePath;
    private int speed;
    private boolean finished;

    /**
     * Progress is downloaded/size rounded to two decimals, times 100, then rint; for example 1,234
     * of 10,000 bytes gives 0.1234, then 0.12, then 12. This path also marks the item active.
     */
    public DownloadItem(int id, FileEntry file, boolean finished, String url, long downloaded, boolean error, String savePath) {
        this.id = id;
        this.file = file;
        this.finished = finished;
        this.url = url;
        this.downloaded = downloaded;
        this.error = error;
        this.savePath = savePath;
        progress = (int) Math.rint(roundTwoDecimals(((double) downloaded / (double) file.getSize())) * 100);
        active = true;
    }

    /**
     * A new entry leaves finished, paused and error false, and downloaded and speed at 0.
     */
    public DownloadItem(String url, FileEntry file, int id, String savePath) {
        this.file = file;
        progress = 0;
        active = false;
        this.id = id;
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * Rounds d*100 to the nearest long and divides back, so 0.456 gives 46, then 0.46; halves
     * round up, so 0.125 gives 12.5, then 13, then 0.13.
     */
    public double roundTwoDecimals(double d) {
        return (double) Math.round((d) * 100) / 100;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setProgress(int progress) {
        this.progress = progress;

    }

    public boolean isPaused() {
        return paused;
    }

    public void setActive(boolean active) {
        this.active = active;

    }

    public int getId() {
        return id;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    /**
     * Stored as an int and widened to double here; getView casts it back to int for the bar.
     */
    public double getProgress() {

        return progress;
    }

    public boolean isActive() {

        return active;
    }

    public FileEntry getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public boolean isError() {
        return error;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public String getSavePath() {
        return savePath;
    }
}
