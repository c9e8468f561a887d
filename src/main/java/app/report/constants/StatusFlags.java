/*
 * On/off flags 1 and 0, plus nested step codes numbered 0 through 3.
 */
package app.report.constants;

public interface StatusFlags
{
    int FLAG_ON = 1;
    int FLAG_OFF = 0;

    interface StepCodes
    {
        int ITEM_0 = 0;
        int ITEM_1 = 1;
        int ITEM_2 = 2;
        int ITEM_3 = 3;
    }
}
