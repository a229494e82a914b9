// Stand-in for the closed Google Play services tasks library: called with a task's result when it succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
