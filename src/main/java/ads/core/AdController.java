package ads.core;

/** The ads' shared state: whether the like dialog (recommended apps) is on screen. */
public class AdController {
    private static final AdController instance = new AdController();
    private boolean likeShowing;

    public static AdController getInstance() {
        return instance;
    }

    public boolean isLikeShowing() {
        return likeShowing;
    }

    public void setLikeShowing(boolean likeShowing) {
        this.likeShowing = likeShowing;
    }
}
