/*
 * Describes a remote file by name, URL, date and size, for DownloadItem and the list rows.
 */
package com.lannera.generalfiles.filelist;

import java.io.Serializable;
import java.util.Date;

public class FileEntry implements Serializable {
    private String name;
    private String url;
    private Date date;
    /**
     * -1 means the size is unknown when a constructor without a size is used; getView tests size >
     * 0, so such rows get the spinning circle instead of the bar.
     */
    private long size = -1;

    public FileEntry(String name, String url, Date date) {
        this.name = name;
        this.date = date;
        this.url = url;

    }

    public FileEntry(String name, String url, Date date, long size) {
        this.name = name;
        this.date = date;
        this.size = size;
        this.url = url;

    }

    /**
     * Leaves url null as well as size at -1.
     */
    public FileEntry(String name, Date date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }
    public void setSize(long size) {
        this.size = size;

    }
    public String getUrl() {
        return url;
    }

    public Date getDate() {
        return date;
    }
    public long getSize() {
        return size;
    }
}
