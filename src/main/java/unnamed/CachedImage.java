/*
 * Pairs a cached preview file with an optional downloaded file; hasDownloadFile reports whether
 * the download is set. The copy constructor copies both references, not the files.
 */
package unnamed;

import java.io.File;

public class CachedImage {
    private File cachedFile;
    private File downloadFile;

    public CachedImage() {

    }

    public CachedImage(CachedImage image) {
        cachedFile = image.cachedFile;
        downloadFile = image.downloadFile;
    }

    public boolean hasDownloadFile() {
        return downloadFile != null;
    }

    public void setCachedFile(File cachedFile) {
        this.cachedFile = cachedFile;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    public File getCachedFile() {
        return cachedFile;
    }

    public File getDownloadFile() {
        return downloadFile;
    }
}
