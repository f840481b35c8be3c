package ad.bridge.core;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.settings.facade.SettingsFacade;
import app.notice.startup.StartupNotice;
import app.core.singleton.SingletonBase;
import app.config.codec.KeyValueStore;
import app.config.codec.Logger;
import app.config.codec.AssetLoader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hook.InitHook;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class SdkManager extends SingletonBase {
    private static final List<String> initClassNames = new ArrayList();
    private static final List<String> appClassNames = new ArrayList();
    private int activeFlag = 0;
    private final List<ChannelPlugin> plugins = new ArrayList();
    private boolean initialized = false;
    private Application application = null;

    public static SdkManager getInstance() {
        return (SdkManager) SingletonBase.getInstance(SdkManager.class);
    }

    private void loadConfiguredClasses() {
        Iterator<String> className = initClassNames.iterator();
        while (className.hasNext()) {
            loadClass(className.next());
        }
    }

    // Instantiates the named class if it is a ChannelPlugin or an AppPlugin.
    private boolean loadClass(String className) {
        if (className == null) {
            return false;
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 73), className);
        try {
            Class<?> clazz = Class.forName(className);
            if (ChannelPlugin.class.isAssignableFrom(clazz)) {
                ChannelPlugin plugin = (ChannelPlugin) clazz.newInstance();
                if (plugin.init(this.application)) {
                    this.plugins.add(plugin);
                }
                return true;
            }
            if (!AppPlugin.class.isAssignableFrom(clazz)) {
                return false;
            }
            AppPlugin plugin2 = (AppPlugin) clazz.newInstance();
            plugin2.init(this.application);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Collects the plugin class names listed in the configured XML files.
    private void loadConfig() {
        initClassNames.clear();
        appClassNames.clear();
        if (this.application == null) {
            return;
        }
        String configfiles;
        try {
            SettingsFacade sf = SettingsFacade.getDefault();
            configfiles = sf.decrypt(StringDecoder.decode(new byte[]{}, 95));
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String LOGTAG = StringDecoder.decode(new byte[]{}, 158);
        List<String> xmlfiles;
        try {
            Logger.logNote(LOGTAG, StringDecoder.decode(new byte[]{}, 81) + configfiles);
            xmlfiles = AssetLoader.loadFileList(this.application, configfiles);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        LOGTAG = StringDecoder2.decode(new byte[]{}, 68);
        try {
            Logger.logTrace(LOGTAG, StringDecoder2.decode(new byte[]{}, 227) + xmlfiles.size());
            int i = 0;
            while (i < xmlfiles.size()) {
                String xmlstring = xmlfiles.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // the platform parser may not support this feature
                }
                Element root = factory.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xmlstring.getBytes())).getDocumentElement();
                if (root != null) {
                    Element ele_main = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 209)).item(0);
                    if (ele_main != null && !initClassNames.contains(ele_main.getTextContent())) {
                        initClassNames.add(ele_main.getTextContent());
                    }
                    Element ele_app = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 185)).item(0);
                    if (ele_app != null && !appClassNames.contains(ele_app.getTextContent())) {
                        appClassNames.add(ele_app.getTextContent());
                    }
                }
                i++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void init() {
        Logger.logNote(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 94));
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        InitHook.run();
        loadConfiguredClasses();
        ModuleManager.getSingleton().init();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 180));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        loadConfig();
        Iterator<String> className = appClassNames.iterator();
        while (className.hasNext()) {
            loadClass(className.next());
        }
        String ext = StringDecoder.decode(new byte[]{}, 106) + appClassNames.size() + StringDecoder.decode(new byte[]{}, 233) + initClassNames.size();
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 247), ext);
    }

    public void activityOnCreate(Activity activity) {
        Iterator<ChannelPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().onCreate(activity);
        }
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 104));
        ModuleManager.getSingleton().notifyCreate();
    }

    public void activityOnResume(Activity activity) {
        Iterator<ChannelPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().onResume(activity);
        }
        Logger.logNote(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 133));
        ModuleManager.getSingleton().notifyResume();
    }

    public void activityOnPause(Activity activity) {
        Iterator<ChannelPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().onPause(activity);
        }
        Logger.logNote(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 10));
        ModuleManager.getSingleton().notifyPause();
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator<ChannelPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnDestroy(Activity activity) {
        Iterator<ChannelPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().onDestroy(activity);
        }
        ModuleManager.getSingleton().notifyDestroy(activity);
    }

    public void pay(double amount, double balance, int orderType) {
        Iterator<ChannelPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().pay(amount, balance, orderType);
        }
    }

    public void pay(double amount, String orderNo, int count, double balance, int orderType) {
        Iterator<ChannelPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().pay(amount, orderNo, count, balance, orderType);
        }
    }

    public int getActiveFlag() {
        try {
            String str = StartupNotice.getInstance().findSetting(StringDecoder2.decode(new byte[]{}, 192));
            if (!TextUtils.isEmpty(str)) {
                int nextInt = Integer.parseInt(str);
                ModuleManager.getSingleton().saveActiveFlag(nextInt);
                return nextInt;
            }
            return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 97), 0);
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = StringDecoder2.decode(new byte[]{}, 213) + e;
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 212), msg);
            return this.activeFlag;
        }
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        ModuleManager.getSingleton().saveActiveFlag(this.activeFlag);
    }

    public Application getApplication() {
        return this.application;
    }

    public void event(String id, String msg) {
        Iterator<ChannelPlugin> it = this.plugins.iterator();
        while (it.hasNext()) {
            it.next().event(getApplication(), id, msg);
        }
    }

    public void event(String id, HashMap<String, String> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        String msg = StringDecoder2.decode(new byte[]{}, 58) + id + StringDecoder.decode(new byte[]{}, 35) + data.toString();
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 116), msg);
        HashMap<String, String> newData = new HashMap<>();
        try {
            if (data.size() > 0) {
                newData.putAll(data);
            }
            Iterator<ChannelPlugin> it = this.plugins.iterator();
            while (it.hasNext()) {
                it.next().event(getApplication(), id, new HashMap<>(newData));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(id, newData);
        StatsApi.getInstance().reportEvent(id, newData);
    }

    public void keyBehaviorEvent(String id, HashMap<String, String> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        String msg = StringDecoder2.decode(new byte[]{}, 3) + id + StringDecoder.decode(new byte[]{}, 7) + data;
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 233), msg);
        ModuleManager.getSingleton().event(id, data);
    }

    public boolean isQueryEventTrigger(String name) {
        return StatsApi.getInstance().getFlag(name);
    }

    public void setAppointEventListener(StatsApi.StatsListener listener) {
        StatsApi.getInstance().setListener(listener);
    }

    public long queryEventTriggerNewTime(String name) {
        return StatsApi.getInstance().getTimeStat(name);
    }

    public void registerMonitorEvent(ArrayList<String> paramList) {
        StatsApi.getInstance().setAllowedKeys(paramList);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String type) {
        return StatsApi.getInstance().getCount(type);
    }

    public int queryAdTypeDisPlayCount(String type) {
        return StatsApi.getInstance().getCounter(type);
    }
}
