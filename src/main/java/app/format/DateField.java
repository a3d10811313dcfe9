/*
 * Lists seven date and time fields, from day through AM/PM.
 */
package app.format;

public enum DateField {
    DAY,
    DATE,
    MONTH,
    YEAR,
    HOUR,
    MINUTE,
    AM_PM;
}
