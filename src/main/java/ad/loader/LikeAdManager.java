/*
 * Keeps one page of recommended "like" native ads, fetched through an AdLoader and stored in a
 * list that is created lazily. The loadLike flag blocks a second request while it is true. Failure
 * clears the flag so a later loadAd retries. Success leaves it set, so no further request starts
 * until setLoadLike(false) is called. handleSplashAdReady ties this to a splash ad. If there is no
 * ad, it reports failure. Otherwise it starts the like load and reports success at once.
 */
package ad.loader;

import app.config.codec.Logger;

import java.util.ArrayList;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class LikeAdManager {
    /**
     * Passed as the first argument to loadLikeAd on every request.
     */
    private int pageSize = 4;

    private List<NativeAd> likeDataList;
    private boolean loadLike;

    public LikeAdManager() {

    }

    public List<NativeAd> getLikeDataList() {
        return likeDataList;
    }

    public boolean isLoadLike() {
        return loadLike;
    }

    public void loadAd(AdLoader adLoader) {
        // Created here so that the size logged below, and the clear and addAll in the success
        // callback, always have a list to work on.
        if (likeDataList == null) {
            likeDataList = new ArrayList();
        }

        String logMessage = StringDecoder2.decode(new byte[]{}, 108) + likeDataList.size();
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 147),logMessage);
        // Setting the flag before the request means a second call made while the request is in
        // flight starts nothing new.
        if (!loadLike) {
            loadLike = true;
            adLoader.loadLikeAd(pageSize, new AdLoader.LikeAdListener() {
                @Override
                public void loadFailed(String msg) {
                    // Clearing the flag on failure lets the next loadAd call try again.
                    setLoadLikeFlag(LikeAdManager.this, false);
                    String advertMessage = StringDecoder2.decode(new byte[]{}, 231) + msg;
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 47),advertMessage);
                }


                @Override
                public void loadSuccess(List<NativeAd> adBeans) {
                    // A null or empty result keeps the previous ads and leaves the flag set.
                    if (adBeans != null && adBeans.size() > 0) {
                        getLikeList(LikeAdManager.this).clear();
                        getLikeList(LikeAdManager.this).addAll(adBeans);
                        String resultMessage = StringDecoder2.decode(new byte[]{}, 111) + getLikeList(LikeAdManager.this).size();
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 95),resultMessage);
                    }
                }
            });
        }
    }

    /**
     * Static accessors let the anonymous listener reach private fields. This one returns the value
     * it stored.
     */
    public static boolean setLoadLikeFlag(LikeAdManager likeAdManager, boolean load) {
        likeAdManager.loadLike = load;
        return load;
    }

    public static List getLikeList(LikeAdManager likeAdManager) {
        return likeAdManager.likeDataList;
    }


    public void setLikeDataList(List<NativeAd> likeDataList) {
        this.likeDataList = likeDataList;
    }

    public void setLoadLike(boolean loadLike) {
        this.loadLike = loadLike;
    }

    public interface LoadListener {
        void onLoadFail(String errorMsg);

        void onLoadSuccess();
    }

    /** A splash slot's ad arrived: the recommended apps for the like dialog load once with it. */
    public void handleSplashAdReady(app.core.ads.common.AdConfig params, AdLoader loader, NativeAd ad, LoadListener listener) {
        // The listener receives the slot's position id as its error message.
        if (ad == null) {
            listener.onLoadFail(params.getPosId());
            return;
        }
        loadAd(loader);
        // Called right after the like request is started, without waiting for it to finish.
        listener.onLoadSuccess();
    }
}
