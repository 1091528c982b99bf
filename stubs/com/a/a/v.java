package com.a.a;

/**
 * Stand-in for Gson's unchecked syntax exception under its shortened name.
 */
public class v extends RuntimeException {

    public v(Throwable cause) {
        super(cause);
    }
}
