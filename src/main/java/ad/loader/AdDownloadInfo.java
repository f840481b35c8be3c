/*
 * Holds the mutable state of one app download: package and app names, download URL, local path,
 * integer state, type and progress codes, and the listeners for that download. Strings start
 * empty, state and progress start at 0 and type at -1, so getters return null only after a setter
 * stored null.
 */
package ad.loader;

import java.util.ArrayList;
import java.util.List;

public class AdDownloadInfo {

    private String pkgName = "";
    private String downloadUrl = "";
    private String path = "";
    private String appName = "";
    /**
     * volatile makes a list swapped in through setList visible to other threads; it gives no such
     * guarantee for the contents of the ArrayList itself.
     */
    private volatile List<DownloadManager.DownloadListener2> list = new ArrayList();
    private int downloadState = 0;
    private int type = -1;
    private int progress = 0;

    public AdDownloadInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returns the live list, not a copy, so listeners a caller adds or removes change this
     * object's state.
     */
    public List<DownloadManager.DownloadListener2> getList() {
        return list;
    }

    public String getPath() {
        return path;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setList(List<DownloadManager.DownloadListener2> list) {
        this.list = list;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setType(int type) {
        this.type = type;
    }
}
