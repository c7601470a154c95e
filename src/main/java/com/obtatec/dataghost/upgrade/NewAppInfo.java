/*
 * Holds the details of an available update, such as its version string, sizes and release notes,
 * as a serializable value with plain getters and setters. Strings start empty and sizes at 0, so a
 * fresh instance reads as no version and nothing downloaded; setters store values as given without
 * checks.
 */
package com.obtatec.dataghost.upgrade;

import java.io.Serializable;

public class NewAppInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps saved instances readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String newVersion = "";
    private boolean isInc = false;

    private long newVersionTotalSize = 0;
    /**
     * Nothing ties this to newVersionTotalSize; a progress ratio built from the two must handle
     * the default total of 0.
     */
    private long newVersionDownloadSize = 0;

    private String releaseNote = "";
    private String htmlReleaseNote = "";

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isInc() {
        return isInc;
    }

    public void setInc(boolean isInc) {
        this.isInc = isInc;
    }

    public long getNewVersionTotalSize() {
        return newVersionTotalSize;
    }

    public void setNewVersionTotalSize(long newVersionTotalSize) {
        this.newVersionTotalSize = newVersionTotalSize;
    }

    public long getNewVersionDownloadSize() {
        return newVersionDownloadSize;
    }

    public void setNewVersionDownloadSize(long newVersionDownloadSize) {
        this.newVersionDownloadSize = newVersionDownloadSize;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getHtmlReleaseNote() {
        return htmlReleaseNote;
    }

    // html发布说明
    public void setHtmlReleaseNote(String htmlReleaseNote) {
        this.htmlReleaseNote = htmlReleaseNote;
    }

    @Override
    public String toString() {
        // Prints all six fields for logging; a null passed to a setter appears here as the text
        // null.
        StringBuilder builder = new StringBuilder();
        builder.append("NewAppInfo [newVersion=");
        builder.append(newVersion);
        builder.append(", isInc=");
        builder.append(isInc);
        builder.append(", newVersionTotalSize=");
        builder.append(newVersionTotalSize);
        builder.append(", newVersionDownloadSize=");
        builder.append(newVersionDownloadSize);
        builder.append(", releaseNote=");
        builder.append(releaseNote);
        builder.append(", htmlReleaseNote=");
        builder.append(htmlReleaseNote);
        builder.append("]");
        return builder.toString();
    }
}
