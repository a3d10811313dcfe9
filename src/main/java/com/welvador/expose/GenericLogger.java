package com.welvador.expose;

/**
 * A logger that a host app may hand in through Config; the SDK loggers compare its levels with
 * the configured one.
 */
public interface GenericLogger {

    enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }
}
