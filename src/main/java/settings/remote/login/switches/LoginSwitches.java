package settings.remote.login.switches;

import app.notice.startup.StartupNotice;

/**
 * The Huawei channel's switches, read from the app's start-up settings (startup_notice.xml); the other names of the
 * tree (ChannelConfig, PolicySwitch, GameSwitches, AppLog.AdListener, ConfigParser.isLoginSuccess) point here.
 */
public final class LoginSwitches {

    private static boolean on(String key) {
        return Boolean.parseBoolean(StartupNotice.getInstance().findSetting(key));
    }

    /** Sign-in is forced: sign-in failures block with dialogs instead of failing the pending order. */
    public static boolean isLoginRequired() {
        return on("force_login");
    }

    /** A sign-in refused with 7021 shows the exit dialog. */
    public static boolean isLoginHintEnabled() {
        return on("exit_on_login_error");
    }

    /** Anti-addiction starts even when the start-up real-name check timed out. */
    public static boolean isAntiAddictionForced() {
        return on("anti_addiction_forced");
    }

    /** Anti-addiction retries its init (and comes back after the network returns). */
    public static boolean isAntiAddictionOn() {
        return on("anti_addiction");
    }

    /** The anti-addiction service's exit ends the game. */
    public static boolean isExitOn() {
        return on("exit_on_anti_addiction");
    }
}
