// Stand-in for Braintree's BraintreeErrorListener (billing): a payment failed.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
