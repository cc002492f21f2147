/*
 * Type built from a token string, a long timestamp and a boolean.
 */
package app.model;

/**
 * token
 */
public class TimedToken {

    public TimedToken(String token, long timestamp, boolean first) {
    }

}
