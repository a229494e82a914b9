// Stand-in for the closed Firebase core SDK: the base exception of its failures.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
