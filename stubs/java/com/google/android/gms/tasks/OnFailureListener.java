// Stand-in for Google Play services' tasks OnFailureListener (host program).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
