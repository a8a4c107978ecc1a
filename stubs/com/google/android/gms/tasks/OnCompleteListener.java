// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): Play services can't run here; a listener for a completed task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
