/*
 * Shows a dialog that promotes an app from a native ad, with the ad's icon, title and description,
 * a grid of further ads, and a progress bar with a status label. onCreate builds the views once
 * through setupViews, sets the window to 90% of the screen width and ignores taps outside it.
 * setData must run after that, because it fills gridView and the text views. It then either finds
 * a valid downloaded APK and shows the finished state, or registers a download listener whose
 * callbacks post progress and status updates. The fields downloadedApk and packageName are shared
 * by setData, that listener and the bottom-bar click handler, which uses them to choose between
 * starting a download, installing the APK or opening the app.
 */
package app.download.ui.adapter;

import ad.loader.AdLoader;
import ad.loader.NativeAd;
import app.ads.sdk.core.download.image.BitmapUtils;
import app.image.loader.PackageHelper;
import app.util.toast.DensityUtil;
import app.image.loader.ImageLoader;
import app.config.codec.Logger;
import app.strings.StringPool;
import app.strings.StringTable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import java.io.File;
import java.util.List;

public class ApkUpdateDialog extends Dialog {
    /**
     * Guards setupViews so views are inflated and listeners attached only once, even if it is
     * called again.
     */
    public boolean initialized;

    public ImageView closeImageView;
    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView contentTextView;
    public RelativeLayout bottomLl;
    public ProgressBar progressBar;
    public TextView progressText;
    public GridView gridView;
    public AppListAdapter adapter;

    public NativeAd nativeAd;
    public List<NativeAd> nativeAds;
    public LayoutInflater inflater;

    /**
     * Null or empty means no finished download is known. Once set, it holds the ad's APK URL, not
     * a file path, and the click handler resolves it to a file through
     * PackageHelper.findDownloadedFile.
     */
    public String downloadedApk = "";
    /**
     * Package name of the downloaded APK, read from the APK file in setData or taken from the
     * onInstalled callback; it stays empty until then.
     */
    public String packageName = "";

    public ApkUpdateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * 初始化view
     */
    public void setupViews() {
        if (!initialized) {
            Context context = getContext();
            initialized = true;
            context.getPackageName();

            inflater = (LayoutInflater) context.getSystemService(StringPool.decode(new byte[]{}, 15));
            if (inflater == null) { // the service name is a hidden string this copy can't read (app.strings)
                inflater = LayoutInflater.from(context);
            }
            // Inflated with a null parent, so the root element's layout params are not applied;
            // the window size comes from setWidthRatio instead.
            ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.a32, null);
            closeImageView = rootView.findViewById(R.id.hm_);
            iconImageView = rootView.findViewById(R.id.rbt);
            titleTextView = rootView.findViewById(R.id.v5r);
            contentTextView = rootView.findViewById(R.id.l88);
            bottomLl = rootView.findViewById(R.id.ogb);
            progressBar = rootView.findViewById(R.id.ejt);
            progressText = rootView.findViewById(R.id.ub9);
            gridView = rootView.findViewById(R.id.ku8);

            // Starts from a zero-progress state before any ad data is bound.
            progressBar.setProgress(0);
            progressText.setText(StringTable.decode(new byte[]{}, 114));
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApkUpdateDialog.this.dismiss();
                }
            });
            bottomLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The decision runs in a Runnable posted to bottomLl. Because the listener's
                    // updates are posted to the same thread's queue, it reads downloadedApk and
                    // the label after any updates already queued ahead of it.
                    bottomLl.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(StringTable.decode(new byte[]{}, 146),
                                    StringPool.decode(new byte[]{}, 108)
                                            + downloadedApk
                                            + StringTable.decode(new byte[]{}, 160)
                                            + nativeAd);
                            // With no finished download, a download starts only when an ad is set
                            // and the label equals one specific StringTable entry. Any other label
                            // makes the click do nothing.
                            if (TextUtils.isEmpty(downloadedApk)) {
                                if (nativeAd != null) {
                                    String status = progressText.getText().toString();
                                    if (!TextUtils.isEmpty(status) && status.equals(StringTable.decode(new byte[]{}, 31))) {
                                        nativeAd.downApk();
                                    }
                                }
                            } else {
                                // With a finished download, the app is opened if packageName is
                                // installed and otherwise the APK is installed. If the file is no
                                // longer found, the click does nothing.
                                File apk = PackageHelper.findDownloadedFile(getContext(), downloadedApk);
                                if (apk != null) {
                                    if (PackageHelper.isInstalled(getContext(), packageName)) {
                                        PackageHelper.openApp(getContext(), packageName);
                                    } else {
                                        PackageHelper.installApk(getContext(), apk);
                                    }
                                }
                            }
                        }
                    });
                }
            });
            setContentView(rootView);
            // Clears the default window background so only the inflated layout is drawn.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * 设置宽度比例
     */
    public void setWidthRatio(float widthRatio) {
        // Width is the display width times the ratio, truncated. For example, 1080 px at 0.9 gives
        // 972 px, and the height wraps the content. onCreate calls this after setupViews.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        double width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = (int) (width * widthRatio);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setWidthRatio(0.9f);
        // Taps outside the window do not dismiss it; the close icon calls dismiss.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置数据
     */
    public void setData(final NativeAd nativeAd, List<NativeAd> nativeAds, boolean isFinish) {
        // The grid always shows the list that is passed in. When isFinish is true, the nativeAd
        // and nativeAds fields keep their earlier values, so the header, progress and listener
        // below follow the previously stored ad.
        adapter = new AppListAdapter(getContext(), nativeAds);
        gridView.setAdapter(adapter);

        if (!isFinish) {
            this.nativeAd = nativeAd;
            this.nativeAds = nativeAds;
        }
        // Clears the finished state, so until this ad's download is known to be complete a click
        // follows the start-download path.
        downloadedApk = null;
        packageName = "";
        adapter.notifyDataSetChanged();
        Logger.debug(StringTable.decode(new byte[]{}, 92),
                StringPool.decode(new byte[]{}, 41) + this.nativeAds.size());
        Logger.debug(StringPool.decode(new byte[]{}, 193),
                StringTable.decode(new byte[]{}, 22) + this.nativeAd.getApkUrl());
        titleTextView.setText(this.nativeAd.getTittle());
        contentTextView.setText(this.nativeAd.getDesc());
        progressBar.setProgress(0);
        progressText.setText(StringTable.decode(new byte[]{}, 132));
        // The icon loads only for a non-empty URL; on failure the image view is left unchanged.
        if (!TextUtils.isEmpty(this.nativeAd.getIconUrl())) {
            ImageLoader imageLoader = new ImageLoader(getContext());
            imageLoader.load(this.nativeAd.getIconUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onFail() {
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Passes a 6 dp value converted to pixels to BitmapUtils.fillet, for
                        // example 18 px at density 3.
                        bitmap = BitmapUtils.fillet(bitmap, DensityUtil.dpToPx(getContext(), 6.0f));
                        iconImageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
        File apkFile = PackageHelper.findDownloadedFile(getContext(), this.nativeAd.getApkUrl());
        // The ready path needs a file that exists and passes isValidApk. It records the URL and
        // package so the click handler can install or open, and it installs at once if the package
        // is not installed.
        if (apkFile != null && apkFile.exists() && PackageHelper.isValidApk(getContext(), apkFile.getPath())) {
            packageName = PackageHelper.getPackageNameFromApk(getContext(), apkFile);
            downloadedApk = this.nativeAd.getApkUrl();
            progressBar.setProgress(100);
            if (PackageHelper.isInstalled(getContext(), packageName)) {
                progressText.setText(StringPool.decode(new byte[]{}, 22));
            } else {
                progressText.setText(StringPool.decode(new byte[]{}, 239));
                PackageHelper.installApk(getContext(), apkFile);
            }
        } else {
            // Each callback ignores URLs other than the current ad's APK URL and posts its UI
            // changes through progressText.
            this.nativeAd.setDownLoadListener(new AdLoader.DownloadListener2() {
                @Override
                public void onDownloadStart(String url) {

                }

                @Override
                public void onDownloading(final int progress, String url) {
                    if (!TextUtils.isEmpty(url) && url.equals(ApkUpdateDialog.this.nativeAd.getApkUrl())) {
                        Logger.debug(StringPool.decode(new byte[]{}, 66),
                                StringTable.decode(new byte[]{}, 104) + progress);
                        progressText.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                                // Shows the progress number followed by a StringPool suffix.
                                progressText.setText(progress + StringPool.decode(new byte[]{}, 127));
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFinish(String url) {
                    if (!TextUtils.isEmpty(url) && url.equals(ApkUpdateDialog.this.nativeAd.getApkUrl())) {
                        progressText.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(100);
                                // packageName is whatever was last stored: empty after setData's
                                // reset unless onInstalled has set it.
                                if (PackageHelper.isInstalled(getContext(), packageName)) {
                                    progressText.setText(StringPool.decode(new byte[]{}, 17));
                                } else {
                                    progressText.setText(StringTable.decode(new byte[]{}, 192));
                                }
                                // nativeAd here is the final setData parameter captured by the
                                // listener, not the field.
                                downloadedApk = nativeAd.getApkUrl();
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFailed(String url, String msg) {
                    Logger.debug(StringTable.decode(new byte[]{}, 115),
                            StringTable.decode(new byte[]{}, 121) + msg);
                    if (!TextUtils.isEmpty(url) && url.equals(ApkUpdateDialog.this.nativeAd.getApkUrl())) {
                        progressText.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the label changes. The bar keeps its last value, and
                                // downloadedApk stays empty, so a later click follows the
                                // start-download path.
                                progressText.setText(StringPool.decode(new byte[]{}, 199));
                            }
                        });
                    }
                }

                @Override
                public void onInstalled(String url, final String packageName) {
                    if (!TextUtils.isEmpty(url) && url.equals(ApkUpdateDialog.this.nativeAd.getApkUrl())) {
                        progressText.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(100);
                                ApkUpdateDialog.this.packageName = packageName;
                                if (PackageHelper.isInstalled(getContext(), ApkUpdateDialog.this.packageName)) {
                                    progressText.setText(StringPool.decode(new byte[]{}, 24));
                                } else {
                                    progressText.setText(StringPool.decode(new byte[]{}, 69));
                                }
                                // Marks the download as finished so the next click opens or
                                // installs the app instead of downloading it.
                                downloadedApk = ApkUpdateDialog.this.nativeAd.getApkUrl();
                            }
                        });
                    }
                }
            });
        }
    }
}
