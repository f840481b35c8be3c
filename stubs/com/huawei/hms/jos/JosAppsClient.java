/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the JOS init (anti-addiction): succeeds unless a test sets a failure code; keeps the anti-addiction callback, whose onExit the service calls.
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    /** 0: init succeeds; else the status code it fails with. */
    public static int failure;
    public static AntiAddictionCallback antiAddiction;

    public Task<Void> init(AppParams params) {
        antiAddiction = params.callback;
        if (failure != 0) {
            return Task.failure(new ApiException(new Status(failure, "init failed", false)));
        }
        return Task.success(null);
    }
}
