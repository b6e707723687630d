// Stand-in for Braintree's BraintreeFragment (billing): checks the authorization of a checkout and
// holds the listeners that payment outcomes go to; the activity itself is one when it implements them.
package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.List;

/**
 * Any non-blank authorization is accepted in this stub, unlike Braintree, which parses it as a
 * tokenization key or client token and rejects malformed ones; this fragment is also a plain
 * object, never attached to the activity.
 */
public class BraintreeFragment {
    private final List<BraintreeListener> listeners = new ArrayList<BraintreeListener>();

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new InvalidArgumentException("Tokenization Key or client token was invalid.");
        }
        BraintreeFragment fragment = new BraintreeFragment();
        if (activity instanceof BraintreeListener) {
            fragment.addListener((BraintreeListener) activity);
        }
        return fragment;
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void postCancel(int requestCode) {
        for (BraintreeListener listener : new ArrayList<BraintreeListener>(listeners)) {
            if (listener instanceof BraintreeCancelListener) {
                ((BraintreeCancelListener) listener).onCancel(requestCode);
            }
        }
    }

    void postCallback(PaymentMethodNonce nonce) {
        for (BraintreeListener listener : new ArrayList<BraintreeListener>(listeners)) {
            if (listener instanceof PaymentMethodNonceCreatedListener) {
                ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce);
            }
        }
    }

    void postCallback(Exception error) {
        for (BraintreeListener listener : new ArrayList<BraintreeListener>(listeners)) {
            if (listener instanceof BraintreeErrorListener) {
                ((BraintreeErrorListener) listener).onError(error);
            }
        }
    }
}
