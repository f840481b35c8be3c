package ads.sdk.base.config.remote;

/** The ad SDK's remote settings: the logo style of banner ads (0, the logo, until a remote setting says otherwise). */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    private int logoStyle;

    public static RemoteConfig getInstance() {
        return instance;
    }

    public int getLogoStyle() {
        return logoStyle;
    }
}
