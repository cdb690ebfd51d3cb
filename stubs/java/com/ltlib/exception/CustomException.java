// Stand-in for the ltlib utility library (not served by any registry): only the members this app calls.
package com.ltlib.exception;

public class CustomException extends Exception {
    public CustomException(Throwable cause) {
        super(cause);
    }
}
