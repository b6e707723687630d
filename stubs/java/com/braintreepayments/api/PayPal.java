// Stand-in for Braintree's PayPal (billing). There is no PayPal account to pay with: a payment is
// cancelled unless a test has set an approving nonce (setApprovedNonce) or a failure (setError).
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {
    private static final int REQUEST_CODE = 1;

    private static String approvedNonce;
    private static Exception error;

    /** Test hook: later payments are approved with this nonce; null makes them cancelled again. */
    public static synchronized void setApprovedNonce(String nonce) {
        approvedNonce = nonce;
    }

    /** Test hook: later payments fail with this error (takes precedence); null clears it. */
    public static synchronized void setError(Exception failure) {
        error = failure;
    }

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        String nonce;
        Exception failure;
        synchronized (PayPal.class) {
            nonce = approvedNonce;
            failure = error;
        }
        if (failure != null) {
            fragment.postCallback(failure);
        } else if (nonce != null) {
            fragment.postCallback(new PaymentMethodNonce(nonce));
        } else {
            fragment.postCancel(REQUEST_CODE);
        }
    }
}
