/*
 * Mutable record of one download's fields. The start time and id start at -1, and every string
 * starts empty.
 */
package app.analytics2;

public final class DownloadState {
    public long startTime = -1;
    public long totalBytes;
    public long id = -1;
    public String name = "";
    public String path = "";
    public String url = "";
    public String errorMessage = "";
}
