/*
 * String code values "11" through "14", nested under CodeValues.
 */
package app.report.constants;

public interface ValueGroups
{
    interface CodeValues
    {
        String VALUE_11 = "11";

        String VALUE_12 = "12";

        String VALUE_13 = "13";

        String VALUE_14 = "14";
    }
}
