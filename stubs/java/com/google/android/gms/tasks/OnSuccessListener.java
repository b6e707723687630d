// Stand-in for Google Play services' tasks OnSuccessListener (host program).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
