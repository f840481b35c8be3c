/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * a signed-in account.
 */
package com.huawei.hms.support.account.result;

public class AuthAccount {
}
