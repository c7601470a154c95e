package com.zaltavia.statistics.exception;

/**
 * Thrown when the SDK is used before it was initialised.
 */
public class StatsException extends Exception {
    public StatsException(String message) {
        super(message);
    }
}
