// Stand-in for Braintree's ErrorWithResponse (billing): a payment request the gateway refused,
// with its JSON answer and the field errors read from the answer's "fieldErrors".
package com.braintreepayments.api.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The status code is ignored and cannot be read back in this stub, unlike Braintree's
 * ErrorWithResponse, which offers it through getStatusCode.
 */
public class ErrorWithResponse extends Exception {
    private final String errorResponse;
    private final List<BraintreeError> fieldErrors;

    public ErrorWithResponse(int statusCode, String errorResponse) {
        super(messageOf(errorResponse));
        this.errorResponse = errorResponse;
        List<BraintreeError> errors;
        try {
            errors = BraintreeError.listFromJson(new JSONObject(errorResponse).optJSONArray("fieldErrors"));
        } catch (JSONException e) {
            errors = new ArrayList<BraintreeError>();
        }
        fieldErrors = errors;
    }

    private static String messageOf(String errorResponse) {
        try {
            JSONObject error = new JSONObject(errorResponse).optJSONObject("error");
            return error != null ? error.optString("message", errorResponse) : errorResponse;
        } catch (JSONException e) {
            return errorResponse;
        }
    }

    public String getErrorResponse() {
        return errorResponse;
    }

    public BraintreeError errorFor(String field) {
        return BraintreeError.errorFor(fieldErrors, field);
    }
}
