/*
 * Holds one upload-history entry's serial and upload time, read through getters only, since the
 * class itself never assigns them.
 */
package sdk.upload.model;

/**
 * One finished log upload in the user's upload history.
 */
public class UploadRecord {
    private Long serial;

    private String uploadTime;

    public Long getSerial() {
        return serial;
    }

    public String getUploadTime() {
        return uploadTime;
    }
}
