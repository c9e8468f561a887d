/*
 * Maps an IOException to one code. It first looks for known phrases in the message, and only when
 * none matches does it go by the exception's class; isRetryableCode then says which codes deserve
 * a new attempt. getErrorCode is the entry point: it lower-cases the message so that the phrase
 * tests, which are all lower case, can match.
 */
package app.download.error;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.net.ssl.SSLException;

/**
 * Error codes of network failures. 1102 is an I/O error with no closer code. The 1102xx codes
 * name the failure; those a new attempt may cure are retryable.
 */
public final class ErrorCodes {
    public static final int UNKNOWN = 1100;
    public static final int IO_ERROR = 1102;
    public static final int TIMEOUT_EXHAUSTED = 110200;
    public static final int CONNECTION_RESET = 110201;
    public static final int SOCKET_TIMEOUT = 110202;
    public static final int CONNECT_FAILED = 110203;
    public static final int UNKNOWN_HOST = 110204;
    public static final int NETWORK_UNREACHABLE = 110205;
    public static final int SSL_ERROR = 110206;
    public static final int INTERRUPTED = 110207;
    public static final int STREAM_ENDED = 110210;

    private ErrorCodes() {
    }

    /**
     * The code a message names (pass it lower-cased), or 1102 when it names none.
     */
    public static int codeFromMessage(String message) {
        if (message == null) {
            return IO_ERROR;
        }
        // The tests run in order and the first match wins: "connection reset; read timed out"
        // gives 110201, not 110202.
        if (message.contains("connection reset")) {
            return CONNECTION_RESET;
        }
        if (message.contains("timed out") || message.contains("timeout")) {
            return SOCKET_TIMEOUT;
        }
        if (message.contains("connection refused") || message.contains("failed to connect")) {
            return CONNECT_FAILED;
        }
        if (message.contains("unable to resolve host") || message.contains("no address associated")) {
            return UNKNOWN_HOST;
        }
        if (message.contains("network is unreachable") || message.contains("connection abort")) {
            return NETWORK_UNREACHABLE;
        }
        if (message.contains("unexpected end of stream") || message.contains("broken pipe")) {
            return STREAM_ENDED;
        }
        return IO_ERROR;
    }

    /**
     * The code the exception's type names, or 1102.
     */
    public static int codeFromException(IOException e, String message) {
        // Subclasses are tested before their parents. SocketTimeoutException is an
        // InterruptedIOException, and ConnectException and NoRouteToHostException are
        // SocketExceptions, so moving a parent test up would hide the narrower codes.
        if (e instanceof SocketTimeoutException) {
            return SOCKET_TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (e instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (e instanceof NoRouteToHostException) {
            return NETWORK_UNREACHABLE;
        }
        if (e instanceof SSLException) {
            return SSL_ERROR;
        }
        if (e instanceof SocketException) {
            return CONNECTION_RESET;
        }
        if (e instanceof InterruptedIOException) {
            return INTERRUPTED;
        }
        return IO_ERROR;
    }

    /**
     * The message's code when it names one, else the type's.
     */
    public static int getErrorCode(IOException e) {
        if (e == null) {
            return IO_ERROR;
        }
        // Locale.ROOT keeps lower-casing the same whatever the device language is, so a Turkish
        // locale cannot turn "I" into a dotless i and break the phrase match. A null message goes
        // straight to the class test.
        String message = e.getMessage() == null ? null : e.getMessage().toLowerCase(Locale.ROOT);
        int code = codeFromMessage(message);
        // Example: an UnknownHostException with "Unable to resolve host ..." matches by message
        // and gives 110204. An SSLException whose message matches no phrase gets 1102 from the
        // message and then 110206 from its class.
        return code != IO_ERROR ? code : codeFromException(e, message);
    }

    /**
     * Connection reset or refused, unknown host, unreachable network and a cut stream.
     */
    public static boolean isRetryableCode(int code) {
        // Timeouts, SSL errors, interruptions and the general 1102 are not in this list, so this
        // test returns false for them; 110202, for example, returns false.
        return code == CONNECTION_RESET
                || code == CONNECT_FAILED
                || code == UNKNOWN_HOST
                || code == NETWORK_UNREACHABLE
                || code == STREAM_ENDED;
    }
}
