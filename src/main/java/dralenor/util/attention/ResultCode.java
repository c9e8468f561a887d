/*
 * Holds integer result codes, each equal to 1,000,000 plus the number in its name, e.g. CODE_401
 * is 1000401.
 */
package dralenor.util.attention;

public interface ResultCode {
    int CODE_400 = 1000400;
    int CODE_401 = 1000401;
    int CODE_402 = 1000402;
    int CODE_407 = 1000407;
    int CODE_406 = 1000406;
    int CODE_410 = 1000410;
    int CODE_500 = 1000500;
}
