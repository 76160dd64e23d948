/*
 * Plain data with public fields and no behaviour; every field starts at zero or null.
 */
package sdk.support.internal.model.task;

/** A file to download: what it is called, where it comes from and how it is shown. */
public class DownloadTask {
    public int tag;
    public int iconRes;
    public int notifyMode;
    public int state;
    public String taskName;
    public String url;
}
