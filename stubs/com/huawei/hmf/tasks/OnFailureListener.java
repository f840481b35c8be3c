/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the failure listener of a task.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
