package app.ui.dialog;

import app.ad.model.AdRequest;
import app.ad.model.NativeAdInfo;
import app.analytics.Analytics;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.codec.AssetLoader;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.codec.MainThread;
import app.config.codec.MainThreadPoster;
import app.config.codec.PrefsHelper;
import app.core.singleton.SingletonBase;
import app.lifecycle.bridge.AdSdkManager;
import app.pay.PayManager;
import app.settings.facade.SettingsFacade;
import app.task.TaskExecutor;
import app.util.toast.DensityUtil;

import com.cic.cmm.ApplicationPlugin;
import com.gardadex.RemoteConfig;
import com.market.MarketHelper;
import com.example.login.AbstractLoginHelper;
import com.qq.e.base.IInApp;
import com.report.EventReporter;
import com.tz.hhpt.huawei.R;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PaySdk extends SingletonBase implements app.message.Analytics.AppService {
    public ChannelListener channelListener = null;
    public OrderCallback orderCallback = null;
    public static final List<String> sdkClassNames = new ArrayList();
    public static final List<String> channelClassNames = new ArrayList();
    public int privilegeType = 0;
    public final HashMap<String, Integer> payIdMap = new HashMap<>();
    public int defaultChannelId = 0;
    public int marketType = 0;
    public final List<AbstractLoginHelper> channels = new ArrayList();
    public final List<ApplicationPlugin> applications = new ArrayList();
    public final List<PlayerOptions> pendingOrders = new ArrayList();
    public Runnable exitGameRunnable = null;
    public Runnable openExitGameRunnable = null;
    public Runnable moreGameRunnable = null;
    public Runnable certificationRunnable = null;
    public Runnable privilegeRunnable = null;
    public Runnable certificationCallback = null;
    public Runnable privilegeGameRunnable = null;
    public int payType = 0;
    public int lastPayIndex = -1;
    public String lastConfigUrl = "";
    public boolean initialized = false;
    public boolean assetsLoaded = false;
    public boolean classesLoaded = false;
    public Runnable vivoPrivilegeRunnable = null;
    public int runtimeState = 0;
    public String logTag = StringDecoder2.decode(new byte[]{}, 192);
    public OrderHandler orderHandler = new OrderHandler() {
        @Override
        public void onOrder(PlayerOptions adOrderPojo) {
            AbstractLoginHelper channel = PaySdk.this.findChannel(13);
            if (channel != null && channel.isFinished()) {
                Logger.logTrace(StringDecoder.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 123));
                channel.startLogin(AdSdkManager.getInstance().getActivity(), adOrderPojo);
            }
        }
    };
    public UsageQuota usageQuota = new UsageQuota();
    public ProgressDialog progressDialog = null;

    public int getPayIdFromName(String payClassName) {
        if (this.payIdMap != null && this.payIdMap.size() > 0 && this.payIdMap.get(payClassName) != null) {
            return this.payIdMap.get(payClassName).intValue();
        }
        return 0;
    }

    public void setPrivilegeType(int privilegeType) {
        int i = KeyValueStore.getInt(StringDecoder2.decode(new byte[]{}, 26), 0);
        if (i == 0 || i != privilegeType) {
            KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 102), privilegeType);
        }
        this.privilegeType = privilegeType;
        if (11 == privilegeType || 10 == privilegeType) {
            ConfigSyncManager.getInstance().refresh();
        }
    }

    public void showLoadingDialog() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (AdSdkManager.getInstance().getActivity() != null) {
                    PaySdk paySdk = PaySdk.this;
                    if (!MarketHelper.getChannelName().equals(StringDecoder.decode(new byte[]{}, 156))) {
                        paySdk.progressDialog = ProgressDialog.show(AdSdkManager.getInstance().getActivity(), StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 200));
                    } else {
                        paySdk.progressDialog = ProgressDialog.show(AdSdkManager.getInstance().getActivity(), StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 52));
                    }
                }
            }
        });
    }

    public final void loadChannelConfig(Context context) {
        sdkClassNames.clear();
        channelClassNames.clear();
        this.payIdMap.clear();
        try {
            List<String> loadFileList = AssetLoader.loadFileList(context, SettingsFacade.getDefault().decrypt(StringDecoder2.decode(new byte[]{}, 68)));
            if (loadFileList == null || loadFileList.size() == 0) {
                return;
            }
            Logger.logTrace(this.logTag, StringDecoder.decode(new byte[]{}, 246) + loadFileList.size());
            for (String str : loadFileList) {
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(str.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 62)).item(0);
                    if (element != null && !channelClassNames.contains(element.getTextContent())) {
                        channelClassNames.add(element.getTextContent());
                    }
                    Element element2 = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 122)).item(0);
                    if (element2 != null && !sdkClassNames.contains(element2.getTextContent())) {
                        sdkClassNames.add(element2.getTextContent());
                    }
                    Element element3 = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 36)).item(0);
                    String textContent = element3 != null ? element3.getTextContent() : "";
                    Element element4 = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 240)).item(0);
                    int parseInt = (element4 == null || element4.getTextContent() == null || element4.getTextContent().length() <= 0) ? 1 : Integer.parseInt(element4.getTextContent());
                    if (textContent.length() > 0) {
                        this.payIdMap.put(textContent, Integer.valueOf(parseInt));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
        } catch (SAXException e3) {
            e3.printStackTrace();
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.isFinished()) {
                abstractLoginHelper.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
        if (this.initialized && activity.getIntent() != null && (activity instanceof IInApp)) {
            activityOnNewIntent(activity.getIntent());
        }
        init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.isFinished()) {
                abstractLoginHelper.onDestroy(activity);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.isFinished()) {
                abstractLoginHelper.onNewIntent(intent);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.isFinished()) {
                abstractLoginHelper.onPause(activity);
            }
        }
        ConfigSyncManager.getInstance().onPause();
    }

    public void activityOnResume(Activity activity) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.isFinished()) {
                abstractLoginHelper.onResume(activity);
            }
        }
        ConfigSyncManager.getInstance().onResume();
    }

    public void activityOnStart(Activity activity) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.isFinished()) {
                abstractLoginHelper.onStart(activity);
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        loadAssetsConfig(application);
        loadApplications();
        for (ApplicationPlugin plugin : this.applications) {
            plugin.attachBaseContext(application, context);
        }
    }

    public void applicationOnCreate(Application application) {
        for (ApplicationPlugin plugin : this.applications) {
            plugin.onCreate(application);
        }
    }

    public Application getApplication() {
        return AdSdkManager.getInstance().getApplication();
    }

    public int getDefaultPayType() {
        if (this.payType == 0 && this.lastPayIndex > 0) {
            setDefaultPayType(resolvePayType(this.lastPayIndex));
        }
        return (getMarketType() == 0 || this.payType >= 10) ? this.payType : getMarketType();
    }

    public int getMarketType() {
        return this.marketType;
    }

    public void startPay(final PlayerOptions adViewHolder) {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int price = adViewHolder.getPrice();
                int type = adViewHolder.getPayType();
                PaySdk.this.setPrivilegeType(type);
                String str = StringDecoder2.decode(new byte[]{}, 239) + PaySdk.this.usageQuota + StringDecoder2.decode(new byte[]{}, 9) + price;
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 183), str);
                if (PaySdk.this.usageQuota != null && PaySdk.this.usageQuota.checkLimit(price)) {
                    adViewHolder.setStatus(1);
                    adViewHolder.setMessage(StringDecoder.decode(new byte[]{}, 92));
                    PaySdk.this.handlePayOrder(adViewHolder);
                } else if (price <= 0) {
                    adViewHolder.setStatus(1);
                    adViewHolder.setMessage(StringDecoder2.decode(new byte[]{}, 187));
                    PaySdk.this.handlePayOrder(adViewHolder);
                } else {
                    AbstractLoginHelper channel = PaySdk.this.findChannel(type);
                    if (channel == null || channel.getLoginType() == 0) {
                        adViewHolder.setStatus(1);
                        adViewHolder.setMessage(StringDecoder2.decode(new byte[]{}, 43));
                        PaySdk.this.handlePayOrder(adViewHolder);
                        return;
                    }
                    adViewHolder.setChannel(channel);
                    if (channel.isFinished()) {
                        channel.startLogin(AdSdkManager.getInstance().getActivity(), adViewHolder);
                        return;
                    }
                    channel.init(AdSdkManager.getInstance().getContext());
                    adViewHolder.setStatus(1);
                    adViewHolder.setMessage(StringDecoder2.decode(new byte[]{}, 20));
                    PaySdk.this.handlePayOrder(adViewHolder);
                }
            }
        });
    }

    public void callPaySdk(PlayerOptions adViewHolder) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 123) + adViewHolder.getPayMode());
        if (adViewHolder.getPayMode() == 0) {
            try {
                PayManager.getInstance().pay(adViewHolder.getPrice() / 100.0f, adViewHolder.getProductId(), adViewHolder.getPayType());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public void hideLoadingDialog() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdk.this.progressDialog != null) {
                    PaySdk.this.progressDialog.dismiss();
                }
                PaySdk.this.progressDialog = null;
            }
        });
    }

    public boolean tryPayChannel(int channelId) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.getLoginType() == channelId) {
                return invokeChannelPay(abstractLoginHelper);
            }
        }
        return false;
    }

    public void notifyChannelAdded(AbstractLoginHelper abstractLoginHelper) {
        if (this.channelListener != null) {
            this.channelListener.onChannelAdded(abstractLoginHelper);
        }
    }

    public void downloadFile(String str, String str2) {
        try {
            System.currentTimeMillis();
            URL url = new URL(str2);
            URLConnection openConnection = url.openConnection();
            openConnection.setConnectTimeout(15000);
            openConnection.connect();
            String substring = str2.substring(str2.lastIndexOf(StringDecoder2.decode(new byte[]{}, 66)) + 1);
            String headerField = openConnection.getHeaderField(StringDecoder.decode(new byte[]{}, 170));
            if (headerField != null) {
                Matcher matcher = Pattern.compile(StringDecoder2.decode(new byte[]{}, 51)).matcher(headerField);
                if (matcher.find()) {
                    substring = matcher.group(1);
                }
            }
            // Keep only the file name so the header cannot point outside the target folder.
            if (substring != null) {
                substring = new File(substring).getName();
            }
            InputStream inputStream = openConnection.getInputStream();
            if (openConnection.getContentLength() <= 0 && inputStream == null) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 24));
            }
            File file = new File(str);
            if (!file.exists()) {
                file.mkdirs();
            }
            try (InputStream input = inputStream;
                 FileOutputStream fileOutputStream = new FileOutputStream(str + StringDecoder.decode(new byte[]{}, 242) + substring)) {
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read != -1) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        inputStream.close();
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void setChannelListener(ChannelListener channelListener) {
        this.channelListener = channelListener;
        if (channelListener != null) {
            for (AbstractLoginHelper abstractLoginHelper : this.channels) {
                if (abstractLoginHelper != null && abstractLoginHelper.isFinished()) {
                    channelListener.onChannelAdded(abstractLoginHelper);
                }
            }
        }
    }

    public void setDefaultPayType(int i) {
        this.payType = i;
    }

    public static PaySdk getInstance() {
        return (PaySdk) SingletonBase.getInstance(PaySdk.class);
    }

    // Instantiates the application plugins listed in the channel config.
    public void loadApplications() {
        synchronized (this) {
            if (!this.classesLoaded) {
                this.classesLoaded = true;
                for (String str : sdkClassNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<?> loadClass = classLoader.loadClass(str);
                        if (ApplicationPlugin.class.isAssignableFrom(loadClass)) {
                            this.applications.add((ApplicationPlugin) loadClass.newInstance());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public int getPrivilegeType() {
        if (this.privilegeType == 0) {
            this.privilegeType = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 188), 0);
        }
        return this.privilegeType;
    }

    public void loadAssetsConfig(Context context) {
        synchronized (this) {
            if (!this.assetsLoaded) {
                this.assetsLoaded = true;
                loadChannelConfig(context);
                try {
                    InputStream stream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 75));
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
                    if (documentElement != null) {
                        Element element = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 244)).item(0);
                        if (element != null) {
                            this.marketType = getPayIdFromName(element.getTextContent());
                        }
                        Element element2 = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 240)).item(0);
                        String attribute;
                        if (element2 != null) {
                            Element element3 = (Element) element2.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 176)).item(0);
                            if (element3 == null) {
                                return;
                            }
                            attribute = element3.getAttribute(StringDecoder.decode(new byte[]{}, 98));
                        } else {
                            Element element3 = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 10)).item(0);
                            if (element3 == null) {
                                return;
                            }
                            Element element4 = (Element) element3.getElementsByTagName(StringDecoder.decode(new byte[]{}, 204)).item(0);
                            if (element4 == null) {
                                return;
                            }
                            attribute = element4.getAttribute(StringDecoder2.decode(new byte[]{}, 145));
                        }
                        this.defaultChannelId = getPayIdFromName(attribute);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void setRuntimeState(int i) {
        if (this.runtimeState != 2) {
            this.runtimeState = i;
        }
    }

    public void setCertificationCallback(Runnable runnable) {
        this.certificationCallback = runnable;
    }

    public void requestPay(final PlayerOptions adViewHolder) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 32));
        MainThreadPoster.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                PaySdk.this.callPaySdk(adViewHolder);
            }
        }, 4000L);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdk.this.orderCallback != null) {
                    PaySdk.this.orderCallback.onOrder(adViewHolder);
                } else {
                    PaySdk.this.pendingOrders.add(adViewHolder);
                }
                EventReporter.reportOrder(PlayerOptions.toMap(adViewHolder));
            }
        });
    }

    public void showExitDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AdSdkManager.getInstance().getContext()).inflate(R.layout.h1k, null);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.f9o);
        TextView textView = (TextView) linearLayout.findViewById(R.id.tv_tittle);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.tv_desc);
        TextView textView3 = (TextView) linearLayout.findViewById(R.id.tv_left_btn);
        TextView textView4 = (TextView) linearLayout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(AdSdkManager.getInstance().getContext());
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(attributes);
        int width = DensityUtil.dpToPx(AdSdkManager.getInstance().getContext(), 300.0f);
        if (dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int i = displayMetrics.widthPixels;
            if (width > i) {
                width = (i * 9) / 10;
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, -2);
        layoutParams.gravity = 17;
        dialog.setContentView(linearLayout, layoutParams);
        imageView.setImageDrawable(getApplication().getPackageManager().getApplicationIcon(getApplication().getApplicationInfo()));
        textView.setText(StringDecoder.decode(new byte[]{}, 193));
        textView2.setText(StringDecoder2.decode(new byte[]{}, 107));
        textView3.setText(StringDecoder.decode(new byte[]{}, 137));
        textView4.setText(StringDecoder2.decode(new byte[]{}, 51));
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            textView.setText(StringDecoder2.decode(new byte[]{}, 170));
            textView2.setText(StringDecoder2.decode(new byte[]{}, 123));
            textView3.setText(StringDecoder.decode(new byte[]{}, 154));
            textView4.setText(StringDecoder.decode(new byte[]{}, 0));
        }
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PaySdk.this.privilegeRunnable != null) {
                    PaySdk.this.privilegeRunnable.run();
                } else if (PaySdk.this.certificationCallback == null) {
                } else {
                    PaySdk.this.certificationCallback.run();
                }
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setOrderCallback(OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
        if (this.pendingOrders != null && this.pendingOrders.size() > 0) {
            for (PlayerOptions adViewHolder : this.pendingOrders) {
                this.orderCallback.onOrder(adViewHolder);
            }
            this.pendingOrders.clear();
        }
    }

    // Maps a requested pay index to an available channel id, or 0 when none is usable.
    public int resolvePayType(int i) {
        if (i != 0 && 1 != i) {
            if (2 == i) {
                if (tryPayChannel(1)) {
                    return 1;
                }
            } else if (3 == i) {
                if (tryPayChannel(3)) {
                    return 3;
                }
            } else if (4 == i) {
                if (tryPayChannel(5)) {
                    return 5;
                }
            } else if (5 == i) {
                if (tryPayChannel(6)) {
                    return 6;
                }
            } else if (6 == i) {
                if (tryPayChannel(7)) {
                    return 7;
                }
            } else if (8 == i) {
                if (tryPayChannel(2)) {
                    return 2;
                }
            } else {
                if (10 == i) {
                    if (!tryPayChannel(10)) {
                        return 0;
                    }
                } else if (11 == i) {
                    if (tryPayChannel(11)) {
                        return 11;
                    }
                    return 0;
                } else if (12 == i) {
                    if (tryPayChannel(this.marketType)) {
                        return this.marketType;
                    }
                    return getDefaultChannelId();
                } else if (13 == i) {
                    if (tryPayChannel(13)) {
                        return 13;
                    }
                    return getDefaultChannelId();
                } else if (14 != i) {
                    return 0;
                }
                return 10;
            }
            return 0;
        }
        return getDefaultChannelId();
    }

    public void handlePayOrder(final PlayerOptions adViewHolder) {
        Logger.logNote(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 2));
        callPaySdk(adViewHolder);
        if (adViewHolder.getState() == 1) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PaySdk.this.channelListener != null) {
                        PaySdk.this.channelListener.onOrderUpdate(adViewHolder);
                    }
                    // the paid order to the order (trade id) callback too, as requestPay hands orders on
                    if (PaySdk.this.orderCallback != null) {
                        PaySdk.this.orderCallback.onOrder(adViewHolder);
                    }
                    if (PaySdk.this.isRuntimeActive() && adViewHolder.getPayMode() != 0 && adViewHolder.getOrderType() == 1) {
                        PaySdk.this.orderHandler.onOrder(adViewHolder);
                    }
                }
            });
        } else if (adViewHolder.getState() == 2) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PaySdk.this.channelListener != null) {
                        PaySdk.this.channelListener.onOrderUpdate(adViewHolder);
                    }
                }
            });
        }
        if (this.usageQuota != null) {
            this.usageQuota.recordEvent(adViewHolder);
        }
    }

    public void setPayType(final int i) {
        if (this.lastPayIndex != i) {
            this.lastPayIndex = i;
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int resolvePayType = PaySdk.this.resolvePayType(i);
                    if (resolvePayType != PaySdk.this.getDefaultPayType()) {
                        PaySdk.this.setDefaultPayType(resolvePayType);
                    }
                }
            });
        }
        final String configUrl = RemoteConfig.getConfigValue(StringDecoder2.decode(new byte[]{}, 91));
        if (configUrl.length() > 0 && !this.lastConfigUrl.equals(configUrl)) {
            this.lastConfigUrl = configUrl;
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    PaySdk.this.downloadFile(PaySdk.this.getApplication().getFilesDir().getAbsolutePath(), configUrl);
                }
            });
        }
    }

    public AbstractLoginHelper findChannel(int channelId) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.getLoginType() == channelId) {
                return abstractLoginHelper;
            }
        }
        return null;
    }

    public void notifyChannelsEvent(String appId, String platform, int loginType, String iconUrl, String bundleId, String versionName, int versionCode, int status, String desc) {
        for (AbstractLoginHelper abstractLoginHelper : this.channels) {
            if (abstractLoginHelper.isFinished()) {
                abstractLoginHelper.notifyChannelsEvent(appId, platform, loginType, iconUrl, bundleId, versionName, versionCode, status, desc);
            }
        }
    }

    public final int getDefaultChannelId() {
        if (tryPayChannel(this.defaultChannelId)) {
            return this.defaultChannelId;
        }
        return 0;
    }

    public boolean isRuntimeActive() {
        return this.runtimeState > 0;
    }

    public void handlePayRequest(AdRequest adRequest, NativeAdInfo nativeAdInfo) {
        if (adRequest == null || nativeAdInfo == null) {
            return;
        }
        if (ConfigSyncManager.getInstance().isBlocked(StringDecoder2.decode(new byte[]{}, 42), nativeAdInfo.getIconUrl())) {
            ConfigSyncManager.getInstance().report(StringDecoder.decode(new byte[]{}, 197), nativeAdInfo.getIconUrl());
        } else if (!adRequest.isTestMode()) {
            PlayerOptions order = AppUtils.buildInfo(nativeAdInfo);
            getInstance().requestPay(order);
            Logger.logTrace(this.logTag, StringDecoder2.decode(new byte[]{}, 111));
        }
    }

    public Context getContext() {
        return AdSdkManager.getInstance().getContext();
    }

    public final boolean invokeChannelPay(final AbstractLoginHelper abstractLoginHelper) {
        if (abstractLoginHelper.isFinished()) {
            if (abstractLoginHelper.hasAppId()) {
                EventReporter.reportChannel(abstractLoginHelper.getLoginType(), abstractLoginHelper.getAppId());
            } else {
                EventReporter.reportChannel(abstractLoginHelper.getLoginType(), "");
            }
            return true;
        }
        Iterator<ApplicationPlugin> it = this.applications.iterator();
        while (it.hasNext()) {
            ApplicationPlugin next = it.next();
            if (next.isExpired()) {
                it.remove();
            } else if (next.getChannelId() == abstractLoginHelper.getLoginType()) {
                return false;
            }
        }
        return abstractLoginHelper.init(AdSdkManager.getInstance().getContext());
    }

    public void init(Context context) {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                this.usageQuota.load(StringDecoder2.decode(new byte[]{(byte) 85, (byte) 68, (byte) 108, (byte) 101, (byte) 80, (byte) 49, (byte) 73, (byte) 51, (byte) 97, (byte) 66, (byte) 104, (byte) 53, (byte) 65, (byte) 70, (byte) 56, (byte) 116, (byte) 83, (byte) 67, (byte) 116, (byte) 69, (byte) 78, (byte) 108, (byte) 73, (byte) 61, (byte) 10}, 38));
                for (String str : channelClassNames) {
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class<?> loadClass = classLoader.loadClass(str);
                        if (AbstractLoginHelper.class.isAssignableFrom(loadClass)) {
                            this.channels.add((AbstractLoginHelper) loadClass.newInstance());
                        }
                    } catch (Exception e) {
                    }
                }
                boolean hasDeferred = false;
                for (AbstractLoginHelper abstractLoginHelper : this.channels) {
                    if (abstractLoginHelper.getInitMode() != 1) {
                        invokeChannelPay(abstractLoginHelper);
                    } else if (!hasDeferred) {
                        hasDeferred = true;
                    }
                }
                ConfigSyncManager.getInstance().init(context);
                PrefsHelper.init(getContext());
                if (Analytics.callback != null) {
                    boolean hasPrivilegeChannel = hasPrivilegeChannel(this.channels);
                    Analytics.callback.setPrivilegeChannel(hasPrivilegeChannel);
                }
            }
        }
    }

    public final boolean hasPrivilegeChannel(List<AbstractLoginHelper> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            int channelId = list.get(i).getLoginType();
            if (channelId == 104 || channelId == 106 || channelId == 107 || channelId == 113) {
                return true;
            }
        }
        return false;
    }

    public boolean isCertificationed() {
        return this.certificationRunnable == null;
    }

    public boolean isExitGame() {
        return (this.openExitGameRunnable == null && this.exitGameRunnable == null && this.openExitGameRunnable == null) ? false : true;
    }

    public boolean isMoreGame() {
        return this.moreGameRunnable != null;
    }

    public boolean openAppraise() {
        return openMarket(MarketHelper.getMarketPackage());
    }

    public void openCertification(CertificationListener certificationListener) {
        setCCertificationListener(certificationListener);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdk.this.certificationRunnable != null) {
                    PaySdk.this.certificationRunnable.run();
                }
            }
        });
    }

    public void openExitGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Runnable runnable;
                if (PaySdk.this.openExitGameRunnable != null) {
                    runnable = PaySdk.this.openExitGameRunnable;
                } else if (PaySdk.this.exitGameRunnable != null) {
                    runnable = PaySdk.this.exitGameRunnable;
                } else {
                    PaySdk.this.showExitDialog();
                    return;
                }
                runnable.run();
            }
        });
    }

    public boolean openMarket(String str) {
        return MarketHelper.openMarket(AdSdkManager.getInstance().getActivity(), str);
    }

    public void openMoreGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdk.this.moreGameRunnable != null) {
                    PaySdk.this.moreGameRunnable.run();
                }
            }
        });
    }

    public void setCCertificationListener(CertificationListener certificationListener) {
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.openExitGameRunnable = runnable;
    }

    public void setvivoPrivilegeGame(Runnable runnable) {
        this.vivoPrivilegeRunnable = runnable;
        if (this.privilegeGameRunnable != null) {
            this.privilegeGameRunnable.run();
        }
    }

    /** The start's warm-up (SdkBootstrap.notifyComponentsReady): makes the channel manager's instance. */
    @Override
    public void preload() {
        getInstance();
    }

    public interface CertificationListener {
    }

    public interface ChannelListener {
        void onChannelAdded(AbstractLoginHelper abstractLoginHelper);

        void onOrderUpdate(PlayerOptions adViewHolder);
    }

    public interface OrderCallback {
        void onOrder(PlayerOptions adViewHolder);
    }

    public interface OrderHandler {
        void onOrder(PlayerOptions adViewHolder);
    }

    public interface PayListener {
        void onFail();

        void onOrder(PlayerOptions adViewHolder);
    }
}
