// Stand-in for the study backend (the server behind the string resource baseUrl), which can't be
// had here: an error answer of the replacement server. It becomes {"code": code, "message": ...}
// in the body of an HTTP 200 reply, as the app reads it (ResponseBean / HttpService.handle).
package backend;

final class BackendException extends Exception {
    private static final long serialVersionUID = 1L;

    final int code;

    BackendException(int code, String message) {
        super(message);
        this.code = code;
    }
}
