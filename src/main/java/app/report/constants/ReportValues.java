/*
 * Parameter value strings for report events: numeric codes in the 1000s through 4000s, small
 * values "1" to "4", and a page id text. Each CODE_ constant holds the digits of its own name, so
 * CODE_4005 is "4005". CODE_1012_ALT repeats "1012", so it cannot be told apart from CODE_1012 by
 * value.
 */
package app.report.constants;

/**
 * Report parameter value constants
 *
 */
public interface ReportValues
{
    String CODE_4000 = "4000";

    String CODE_4001 = "4001";

    String CODE_4002 = "4002";

    String CODE_4003 = "4003";

    String CODE_4004 = "4004";

    String CODE_4005 = "4005";

    String CODE_4006 = "4006";

    String CODE_4007 = "4007";

    String CODE_4008 = "4008";

    String CODE_4009 = "4009";

    String CODE_4010 = "4010";

    String CODE_4011 = "4011";

    String CODE_4012 = "4012";

    /**
     * Holds "pageId", the same text as the ReportKeys.PAGE_ID key.
     */
    String PAGE_ID = "pageId";

    String VALUE_1 = "1";

    String VALUE_2 = "2";

    String VALUE_3 = "3";

    String VALUE_4 = "4";

    String CODE_1000 = "1000";

    String CODE_1001 = "1001";

    String CODE_1002 = "1002";

    String CODE_1003 = "1003";

    String CODE_1004 = "1004";

    String CODE_1005 = "1005";

    String CODE_1006 = "1006";

    String CODE_1007 = "1007";

    String CODE_1008 = "1008";

    String CODE_1009 = "1009";

    String CODE_1010 = "1010";

    String CODE_1011 = "1011";

    String CODE_1012 = "1012";

    /**
     * @see #CODE_1012
     */
    String CODE_1012_ALT = "1012";

    String CODE_1013 = "1013";

    String CODE_2000 = "2000";

    String CODE_3000 = "3000";

    String CODE_3001 = "3001";

    String CODE_3002 = "3002";

    String CODE_3003 = "3003";

    String CODE_3004 = "3004";
}
