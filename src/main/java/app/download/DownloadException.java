/*
 * A checked download error that carries an optional numeric code alongside its message. The
 * manager uses code 1103 for rejected tasks. Constructors taking a code chain to the message-only
 * forms and then set errorCode.
 */
package app.download;

public class DownloadException  extends Exception {
    public String getErrorMessage() {
        return errorMessage;
    }

    public String errorMessage ;

    public int errorCode;
    public static final long serialVersionUID = 2192976228383004484L;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * With this constructor errorCode stays 0 and errorMessage stays null.
     */
    public DownloadException() {

    }

    @Override
    public String toString() {
        // Prints errorCode and errorMessage only. The cause and the superclass message are not
        // included.
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }

    public DownloadException(String detailMessage) {
        super(detailMessage);
        errorMessage = detailMessage;
    }

    public DownloadException(int code, String detailMessage) {
        this(detailMessage);
        errorCode = code;
    }

    public DownloadException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        errorMessage = detailMessage;
    }

    public DownloadException(int code, String detailMessage, Throwable throwable) {
        this(detailMessage, throwable);
        errorCode = code;
    }

    /**
     * errorMessage is not set here, so getErrorMessage returns null even though getMessage reports
     * the cause.
     */
    public DownloadException(Throwable throwable) {
        super(throwable);
    }

}
