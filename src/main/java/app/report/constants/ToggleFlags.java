/*
 * Integer on/off flags: 1 means on and 0 means off.
 */
package app.report.constants;

public interface ToggleFlags
{
    int FLAG_ON = 1;
    int FLAG_OFF = 0;
}
