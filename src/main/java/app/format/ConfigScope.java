/*
 * Declares two configuration scope constants, device and locale.
 */
package app.format;

public enum ConfigScope {
    device,
    locale,
}
