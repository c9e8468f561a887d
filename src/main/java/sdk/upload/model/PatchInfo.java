/*
 * Request body describing a log archive to upload. File and device fields are set only through
 * setters, and the slices are listed as PatchUploadInfo records built by chaining calls. Each
 * slice keeps its local path for the uploader but marks it transient, while its size and digests
 * travel with the request. Nothing here ties patchNum or patchSize to the list or to the slices'
 * own sizes.
 */
package sdk.upload.model;

import java.util.List;

/**
 * Request to create an upload of a log archive: the archive and device facts, and the pieces
 * (slices) the archive was cut into.
 */
public class PatchInfo {
    private String fileName;

    private long fileSize;

    private String model;

    private String appVersion;

    private String magicVersion;

    private String romVersion;

    private String systemVersion;

    /**
     * Slice count, set separately from the slice list.
     */
    private int patchNum;

    /**
     * Size of one slice as declared; no check against the slices' own fileSize values is made
     * here.
     */
    private long patchSize;

    private List<PatchUploadInfo> patchUploadInfoList;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMagicVersion(String magicVersion) {
        this.magicVersion = magicVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setPatchNum(int patchNum) {
        this.patchNum = patchNum;
    }

    public void setPatchSize(long patchSize) {
        this.patchSize = patchSize;
    }

    public List<PatchUploadInfo> getPatchUploadInfoList() {
        return patchUploadInfoList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through.
     */
    public void setPatchUploadInfoList(List<PatchUploadInfo> patchUploadInfoList) {
        this.patchUploadInfoList = patchUploadInfoList;
    }

    /**
     * One slice of the archive: its local path (not sent), size and digests.
     */
    public static class PatchUploadInfo {
        /**
         * transient marks the path to be left out when the object is serialized, so only the
         * uploader's own code can read it.
         */
        private transient String filePath;

        private long fileSize;

        private String fileMd5;

        private String fileSha256;

        /**
         * Each with-method returns this, so a slice can be built in one chained expression, for
         * example new PatchUploadInfo().withFilePath(p).withFileSize(n).
         */
        public PatchUploadInfo withFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public PatchUploadInfo withFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public PatchUploadInfo withFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public PatchUploadInfo withFileSha256(String fileSha256) {
            this.fileSha256 = fileSha256;
            return this;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getFileMd5() {
            return fileMd5;
        }

        public String getFileSha256() {
            return fileSha256;
        }
    }
}
