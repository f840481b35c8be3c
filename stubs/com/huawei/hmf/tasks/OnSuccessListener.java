/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the success listener of a task.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
