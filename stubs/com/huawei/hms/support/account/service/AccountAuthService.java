/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the sign-in service: silent sign-in succeeds only for an account signed in before (its own state), else fails with 2002 (sign-in needed).
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {
    /** The signed-in account, null until a sign-in (or a test's own call) gives one. */
    public static AuthAccount signedIn;

    public Task<AuthAccount> silentSignIn() {
        if (signedIn == null) {
            return Task.failure(new ApiException(new Status(2002, "sign in required", false)));
        }
        return Task.success(signedIn);
    }

    public Intent getSignInIntent() {
        return new Intent(Intent.ACTION_VIEW).setPackage("com.huawei.hwid");
    }
}
