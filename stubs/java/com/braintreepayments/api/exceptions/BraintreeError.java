// Stand-in for Braintree's BraintreeError (billing): the error of one field of a request, with
// the errors of its sub-fields.
package com.braintreepayments.api.exceptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BraintreeError {
    private final String field;
    private final String message;
    private final List<BraintreeError> fieldErrors;

    public BraintreeError(String field, String message, List<BraintreeError> fieldErrors) {
        this.field = field;
        this.message = message;
        this.fieldErrors = fieldErrors;
    }

    /** Reads a "fieldErrors" array of {field, message, fieldErrors} objects; empty when absent. */
    static List<BraintreeError> listFromJson(JSONArray array) {
        List<BraintreeError> errors = new ArrayList<BraintreeError>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                errors.add(new BraintreeError(item.optString("field", null), item.optString("message", null),
                        listFromJson(item.optJSONArray("fieldErrors"))));
            }
        }
        return errors;
    }

    /** The error of the named field among the sub-fields, searched depth first; null when none. */
    public static BraintreeError errorFor(List<BraintreeError> errors, String field) {
        for (BraintreeError error : errors) {
            if (field.equals(error.field)) {
                return error;
            }
            BraintreeError inner = errorFor(error.fieldErrors, field);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public BraintreeError errorFor(String field) {
        return errorFor(fieldErrors, field);
    }

    @Override
    public String toString() {
        return field + ": " + message;
    }
}
