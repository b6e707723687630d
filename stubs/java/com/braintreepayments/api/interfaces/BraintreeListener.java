// Stand-in for Braintree's BraintreeListener (billing): the common type of the listeners a
// BraintreeFragment reports to.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
