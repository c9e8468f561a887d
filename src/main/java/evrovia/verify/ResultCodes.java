/*
 * Integer result constants: 0 for success, 1 for pending and -1 for failure.
 */
package evrovia.verify;

public class ResultCodes {

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_PENDING = 1;

    public static final int RESULT_FAILED = -1;
}
