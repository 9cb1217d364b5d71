/*
 * Unchecked exception that extends IllegalStateException; its four constructors pass their message
 * and cause straight to the superclass.
 */
package com.team.teamDoMobileApp.misc;

public class WrongDirectoryException extends IllegalStateException {

    public WrongDirectoryException() {
        super();
    }

    public WrongDirectoryException(String s) {
        super(s);
    }

    public WrongDirectoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrongDirectoryException(Throwable cause) {
        super(cause);
    }
}
