/*
 * Declares three style constants: date, time and datetime.
 */
package app.format;

public enum DateStyle {
    date,
    time,
    datetime,
}
