// Stand-in for Braintree's InvalidArgumentException (billing): an authorization was not accepted.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
