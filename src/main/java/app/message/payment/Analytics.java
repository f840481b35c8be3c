package app.message.payment;

import sdk.base.common.util.service.task.AuthTask;

/** The payment's service slot: the registered AuthTask keeps the month's spend (Settings.setupApplication fills it). */
public final class Analytics {
    public static AuthTask payType;
}
