/*
 * Callback receiving a result string together with an integer code.
 */
package member.callback;

public interface ResultCallback {
    void onResult(String result, int code);
}
