/*
 * Read-only answer holding one upload target per slice, the upload's id and a signature. With no
 * setters or constructor, its fields change only through reflection, as a JSON library does, and
 * stay null when the answer lacks them.
 */
package sdk.upload.model;

import java.util.List;

/**
 * Server answer to the creation of an upload: one target per slice, in slice order, the upload's
 * id and the server's signature of them.
 */
public class UploadBatch {
    private List<UploadTarget> uploadInfoList;

    private String fileUniqueFlag;

    private String sign;

    /**
     * Indexed in slice order, so entry i belongs to slice i of the request.
     */
    public List<UploadTarget> getUploadInfoList() {
        return uploadInfoList;
    }

    public String getFileUniqueFlag() {
        return fileUniqueFlag;
    }

    public String getSign() {
        return sign;
    }
}
