package ads.sdk.base.util.display;

/** Flag words: whether any flag is set. */
public class FlagUtils {
    public static boolean isSet(int flags) {
        return flags != 0;
    }
}
