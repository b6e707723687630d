// Stand-in for Braintree's BraintreeCancelListener (billing): a payment was not made.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
