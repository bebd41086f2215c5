/*
 * Checked exception for Thrift failures, made from a message or a wrapped cause.
 */
package org.apache.thrift;

public class TException extends Exception {
    public TException(String message) {
        super(message);
    }

    public TException(Throwable cause) {
        super(cause);
    }
}
