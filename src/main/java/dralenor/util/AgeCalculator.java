/*
 * Computes age in whole years from a birth date by comparing the current year, month and day with
 * those of the birth date. One Calendar serves both, so the current fields must be read before
 * setTime overwrites it.
 */
package dralenor.util;

import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {
    /**
     * Returns the age given a birth date.
     */
    public static int getAge(Date birthDate) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(birthDate);
        int birthYear = calendar.get(Calendar.YEAR);
        int birthMonth = calendar.get(Calendar.MONTH);
        int birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        int age = currentYear - birthYear;
        // One year comes off while this year's birthday is still ahead. For example, a year gap of
        // 24, the same month, today's day 10 and birth day 15 give 23.
        if (currentMonth <= birthMonth) {
            if (currentMonth == birthMonth) { 
                if (currentDay < birthDay) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
}
