/*
 * Binds a list of NativeAd items to list rows that show an icon, a title, and either an action
 * label or a progress bar, and starts an APK download when a row's icon or label is tapped.
 * getView chooses each row's state from a downloaded file on disk, from DownloadManager's
 * in-progress flag, or falls back to an idle label. Download and image callbacks post their
 * updates to the row's views and first compare the view's tag with the ad's URL, so a row recycled
 * for another app is left alone. The click handlers and the download callbacks share pendingUrls,
 * which blocks a second start for the same position until that download ends.
 */
package app.download.ui.adapter;

import app.util.toast.DensityUtil;
import app.image.loader.ImageLoader;
import app.image.loader.PackageHelper;
import ad.loader.DownloadManager;
import ad.loader.NativeAd;
import app.ads.sdk.core.download.image.BitmapUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tz.hhpt.huawei.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter state is the ad list, the context used for inflating, loading and package checks, and
 * the per-position start map.
 */
public class AppListAdapter extends BaseAdapter {

    public List<NativeAd> apps;
    public Context context;
    // Positions whose download has been started, mapped to their apk url
    public HashMap<String, String> pendingUrls;

    /**
     * The list is stored as passed, so later changes to it appear after the adapter is notified.
     */
    public AppListAdapter(Context context, List<NativeAd> apps) {
        this.context = context;
        this.apps = apps;
        pendingUrls = new HashMap<>();
    }

    // Characters matching the pattern count as 1, all others as 0.5; the sum is rounded up
    public double textWidth(String text){
        // Example: three characters that all fail the pattern give 1.5, rounded up to 2. An empty
        // string gives 0. A null string throws, so callers check for emptiness first.
        double width = 0;
        // The pattern is decoded again on every call. Each single-character substring must match
        // it as a whole, because String.matches anchors the pattern to the full input.
        String pattern = StringDecoder.decode(new byte[]{},49);
        for (int i = 0;i < text.length();i++){
            String temp = text.substring(i,i + 1);
            if (temp.matches(pattern)){
                width = width + 1;
            }else {
                width = width + 0.5;
            }
        }
        return Math.ceil(width);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int pos) {
        return apps.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position serves as the id, so ids change when the list changes.
        return pos;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once. The four child views are cached in a ViewHolder stored as the
        // row's tag and reused when the row is recycled.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.vtd, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.rz1);
            holder.title = (TextView) convertView.findViewById(R.id.d2p);
            holder.action = (TextView) convertView.findViewById(R.id.x7g);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.ejt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NativeAd ad = apps.get(index);
        // The row's views now show this app: callbacks of an app whose row was reused leave them alone
        holder.progress.setTag(ad.getApkUrl());
        holder.icon.setTag(ad.getIconUrl());

        // The show report fires on every bind, including when a row scrolls back into view.
        ad.showReport();

        // First state: a valid APK for this URL is already on disk, so only the label is shown.
        // Its text depends on whether the APK's package is installed.
        File f = PackageHelper.findDownloadedFile(context, ad.getApkUrl());
        if(f != null && f.exists() && PackageHelper.isValidApk(context, f.getPath())) {
            holder.progress.setVisibility(View.INVISIBLE);
            holder.action.setVisibility(View.VISIBLE);
            String pkg = PackageHelper.getPackageNameFromApk(context, f);
            if(!TextUtils.isEmpty(pkg) && PackageHelper.isInstalled(context, pkg)) {
                holder.action.setText(StringDecoder2.decode(new byte[]{},123));
            } else {
                holder.action.setText(StringDecoder.decode(new byte[]{},213));
            }
        } else {
            // Second state: a download is running, possibly started from an earlier bind. A fresh
            // listener is registered for this URL so the rebound row keeps receiving progress.
            boolean downloading = DownloadManager.getInstance().isDownloading(ad.getApkUrl());
            if (downloading) {
                holder.progress.setVisibility(View.VISIBLE);
                holder.action.setVisibility(View.GONE);
                DownloadManager.getInstance().setDownloadProgressListener(ad.getApkUrl(), new DownloadManager.ProgressListener() {
                    @Override
                    public void onProgress(final int progress) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{},87), StringDecoder2.decode(new byte[]{},180) + progress);
                        // A value of 100 is treated as completion: the progress bar is swapped for
                        // the label, and the label is set from the installed check.
                        if (progress == 100) {
                            holder.progress.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The position is freed before the tag check, so the map is
                                    // cleared even if the row now shows another app.
                                    pendingUrls.remove(String.valueOf(index));
                                    if (!ad.getApkUrl().equals(holder.progress.getTag())) {
                                        return;
                                    }
                                    holder.progress.setVisibility(View.GONE);
                                    holder.action.setVisibility(View.VISIBLE);
                                    File f = PackageHelper.findDownloadedFile(context, ad.getApkUrl());
                                    // If no file is found, the label becomes visible but its text
                                    // is left unchanged.
                                    if(f != null && f.exists()) {
                                        String pkg = PackageHelper.getPackageNameFromApk(context, f);
                                        if(!TextUtils.isEmpty(pkg) && PackageHelper.isInstalled(context, pkg)) {
                                            holder.action.setText(StringDecoder2.decode(new byte[]{},23));
                                        } else {
                                            holder.action.setText(StringDecoder2.decode(new byte[]{},204));
                                        }
                                    }
                                }
                            });
                        } else {
                            holder.progress.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ad.getApkUrl().equals(holder.progress.getTag())) {
                                        holder.progress.setProgress(progress);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Third state: nothing has been downloaded or started, so the default label is
                // shown.
                holder.progress.setVisibility(View.INVISIBLE);
                holder.action.setVisibility(View.VISIBLE);
                holder.action.setText(StringDecoder.decode(new byte[]{},1));
            }
        }
        // Tapping the icon and tapping the label run the same start logic. A repeat tap while the
        // position is in pendingUrls does nothing, and so does a tap on an ad with an empty URL.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pendingUrls.containsKey(String.valueOf(index)) &&  !TextUtils.isEmpty(ad.getApkUrl())) {
                    pendingUrls.put(String.valueOf(index),ad.getApkUrl());
                    // The visibility switch is posted to the view's queue. startDownload is called
                    // right away without waiting for it.
                    holder.progress.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.progress.setVisibility(View.VISIBLE);
                            holder.action.setVisibility(View.GONE);
                        }
                    });
                    startDownload(ad,holder.progress,holder.action,index);
                }
            }
        });
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pendingUrls.containsKey(String.valueOf(index)) && !TextUtils.isEmpty(ad.getApkUrl())) {
                    pendingUrls.put(String.valueOf(index),ad.getApkUrl());
                    holder.progress.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.progress.setVisibility(View.VISIBLE);
                            holder.action.setVisibility(View.GONE);
                        }
                    });
                    startDownload(ad,holder.progress,holder.action,index);
                }
            }
        });
        // Example: a title with four non-matching characters measures 2, so it gets 5 ems. A title
        // with six matching characters measures 6, so it gets 4 ems. An empty title also gets 4.
        if (!TextUtils.isEmpty(ad.getTittle()) && textWidth(ad.getTittle()) <= 5){
            holder.title.setMaxEms(5);
        }else {
            holder.title.setMaxEms(4);
        }
        holder.title.setText(ad.getTittle());
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            // A new loader is created for each bind. The result is applied only if the bitmap is
            // non-null and the icon's tag still holds this URL.
            new ImageLoader(context).load(ad.getIconUrl(), new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoaded(Bitmap b) {
                    if(b != null && ad.getIconUrl().equals(holder.icon.getTag())) {
                        // The corner radius is 6dp, converted to pixels for the current screen
                        // density.
                        holder.icon.setImageBitmap(BitmapUtils.fillet(b, DensityUtil.dpToPx(context, 6.0F)));
                    }
                }
                @Override
                public void onFail() {
                }
            });
        }

        return convertView;
    }

    /**
     * The click and tracking reports are sent before the download begins. The bar and label passed
     * in belong to the row that was bound when the user tapped, and each callback checks the bar's
     * tag before touching them.
     */
    public void startDownload(final NativeAd ad,final ProgressBar bar, final TextView view, final int position){
        ad.clickReport();
        ad.trackReport(ad.getTrackUrl());
        // The integer argument is passed to DownloadManager as is.
        DownloadManager.getInstance().downLod(context, ad.getApkUrl(), 1,new DownloadManager.ApkStatusListener() {
            @Override
            public void onDownloading(final int progress) {
                bar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress from a download whose row now shows another app is dropped.
                        if (ad.getApkUrl().equals(bar.getTag())) {
                            bar.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFail(String source) {
                Logger.logNote(StringDecoder.decode(new byte[]{},81),StringDecoder.decode(new byte[]{},154) + source);
                pendingUrls.remove(String.valueOf(position));
                bar.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingUrls.remove(String.valueOf(position));
                        if (!ad.getApkUrl().equals(bar.getTag())) {
                            return;
                        }
                        bar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        view.setText(StringDecoder2.decode(new byte[]{},215));
                    }
                });
            }

            @Override
            public void onDownloadSuccess(final String path, final DownloadManager.DownloadListener2 listener) {
                bar.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingUrls.remove(String.valueOf(position));
                        if (!ad.getApkUrl().equals(bar.getTag())) {
                            return;
                        }
                        bar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        File f = PackageHelper.findDownloadedFile(context, ad.getApkUrl());
                        if(f != null && f.exists()) {
                            String pkg = PackageHelper.getPackageNameFromApk(context, f);
                            if(!TextUtils.isEmpty(pkg) && PackageHelper.isInstalled(context, pkg)) {
                                view.setText(StringDecoder.decode(new byte[]{},211));
                            } else {
                                view.setText(StringDecoder2.decode(new byte[]{},159));
                            }
                        }
                    }
                });
            }

            @Override
            public void installed(String path) {
                bar.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingUrls.remove(String.valueOf(position));
                        if (!ad.getApkUrl().equals(bar.getTag())) {
                            return;
                        }
                        bar.setVisibility(View.GONE);
                        view.setVisibility(View.VISIBLE);
                        File f = PackageHelper.findDownloadedFile(context, ad.getApkUrl());
                        if(f != null && f.exists()) {
                            String pkg = PackageHelper.getPackageNameFromApk(context, f);
                            if(!TextUtils.isEmpty(pkg) && PackageHelper.isInstalled(context, pkg)) {
                                view.setText(StringDecoder.decode(new byte[]{},10));
                            } else {
                                view.setText(StringDecoder2.decode(new byte[]{},136));
                            }
                        }
                    }
                });
            }

            @Override
            public void uninstalled(String path) {
            }
        });
    }

    /**
     * Holds the four views of a row so getView avoids repeated findViewById calls. It is stored as
     * the row view's tag.
     */
    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView action;
        public ProgressBar progress;
    }

}
