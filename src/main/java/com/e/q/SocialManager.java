/*
 * Keeps a registry of social agents and routes calls to them by agent id. init runs once, from
 * activityOnCreate. It reads agent class names from configured XML text and creates each class by
 * reflection. Each agent joins the list only when its initialize callback fires. init then picks a
 * default id from an XML asset. Activity lifecycle events go to every registered agent in list
 * order. Many actions are posted to the main thread, and those given no listener report through
 * resultListener. The wxAppid value is handed once to each callback waiting for it.
 */
package com.e.q;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.settings.facade.SettingsFacade;
import app.lifecycle.bridge.AdSdkManager;
import app.config.codec.AssetLoader;
import app.config.codec.Logger;
import app.config.codec.MainThreadPoster;
import ad.callback.AdRecord;
import ad.callback.AdRecordListener;
import ad.callback.StringCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.h.social.Agent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialManager {
    /**
     * Static, so it is shared by every instance; loadAgentClassNames clears it before each fill,
     * and init walks it in order to load agents.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {};
    private static SocialManager instance = null;

    /**
     * Grows only inside agent initialize callbacks; every lookup and lifecycle forward walks it in
     * insertion order.
     */
    private List<Agent> agents = new ArrayList();
    /**
     * Set before loading starts, so a second init returns at once even when the first loaded
     * nothing.
     */
    private boolean initialized = false;
    /**
     * Created lazily by registerWxConfigCallback; holds callbacks waiting for a non-empty wxAppid.
     */
    private CopyOnWriteArrayList<StringCallback> wxAppidListeners;
    /**
     * Volatile because registerWxConfigCallback reads it without taking a lock.
     */
    private volatile String wxAppid;

    /**
     * Stays 0 until init runs; init sets 1 and may replace it with 2, 3 or 4 from the asset.
     */
    private int defaultAgentId = 0;


    /**
     * Calls each queued callback with wxAppid and removes it, so one registration gets at most one
     * call; a missing or empty list only logs.
     */
    private void notifyWxAppidListeners() {
        synchronized (SocialManager.class) {
            if (this.wxAppidListeners != null && this.wxAppidListeners.size() != 0) {
                Iterator<StringCallback> it = this.wxAppidListeners.iterator();
                while (it.hasNext()) {
                    StringCallback next = it.next();
                    next.onResult(this.wxAppid);
                    // Removing while iterating is allowed because the copy-on-write iterator walks
                    // a snapshot taken before the loop.
                    this.wxAppidListeners.remove(next);
                }
                return;
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 18));
        }
    }

    // Collects the agent class names declared in the XML files listed by the configured asset path.
    private void loadAgentClassNames(Context context) {
        String str;
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 249));
        // A null context leaves the previous names in place, because the clear below is skipped.
        if (context == null) {
            return;
        }
        agentClassNames.clear();

        try {
            try {
                // The decrypted setting gives the asset location handed to AssetLoader.
                str = SettingsFacade.getDefault().decrypt(StringDecoder2.decode(new byte[]{}, 199));
                Logger.logNote(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 109) + str);
                // Each returned entry is parsed below as XML text, not opened as a path.
                List<String> loadFileList = AssetLoader.loadFileList(context, str);
                Logger.logNote(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 62) + loadFileList);
                // A null or empty list returns early and skips the closing log.
                if (loadFileList != null && loadFileList.size() != 0) {
                    for (String str3 : loadFileList) {
                        // A parse failure jumps to the catches outside the loop, so later entries
                        // are not read, but names already added stay.
                        Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(str3.getBytes())).getDocumentElement();
                        if (documentElement != null) {
                            Logger.logNote(StringDecoder.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 212));
                            // Only the first element with the tag is read; an entry without one
                            // adds nothing.
                            Element element = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 97)).item(0);
                            if (element != null) {
                                agentClassNames.add(element.getTextContent());
                                Logger.logNote(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 38) + element.getTextContent());
                            }
                        }
                    }
                } else {
                    Logger.logNote(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 120));
                    return;
                }
            } catch (IOException e2) {
                // Checked I/O and parse failures are printed and swallowed, so init goes on with
                // the names collected so far.
                e2.printStackTrace();
            } catch (ParserConfigurationException e3) {
                e3.printStackTrace();
            } catch (SAXException e4) {
                e4.printStackTrace();
            }
        } catch (Throwable throwable) {
            // Other throwables are logged and rethrown out of init; initialized is already true,
            // so later init calls do not retry.
            Logger.logNote(StringDecoder2.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 2));
            throw throwable;
        }
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 242));
    }

    // Instantiates the named Agent subclass and registers it once it has initialized.
    private void loadAgent(final String str) {
        Logger.logNote(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 232) + str);
        // A null name is ignored after the log.
        if (str == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            // Loaded through this class's own loader, so the agent class must be reachable from
            // it.
            Class<?> cls = classLoader.loadClass(str);
            // Classes that are not Agent subtypes are skipped without a log.
            if (Agent.class.isAssignableFrom(cls)) {
                // newInstance needs an accessible no-argument constructor; any failure lands in
                // the empty catch and the class is skipped.
                Agent agent = (Agent) cls.newInstance();
                Logger.logNote(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 28));
                // The agent is added only when it runs this callback; until then getAgent cannot
                // find it and lifecycle events pass it by. An agent that never calls back is never
                // registered.
                agent.initialize(AdSdkManager.getInstance().getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        Logger.logNote(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 134) + str);
                        SocialManager.getAgents(SocialManager.this).add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the live list, not a copy, so adding through it changes the registry directly.
     */
    public static List getAgents(SocialManager socialManager) {
        return socialManager.agents;
    }

    /**
     * Creates the singleton on the first call and returns that same instance afterwards.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Like the other lifecycle forwards, this calls each agent already registered, in registration
     * order.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onActivityResult(activity, i, i2, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onConfigurationChanged(activity, configuration);
        }
    }

    /**
     * Runs init first, so the first create loads the agents; only agents whose initialize callback
     * has already run receive onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onSaveInstanceState(activity, bundle);
        }
    }

    public void activityOnStop(Activity activity) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        Iterator<Agent> it = this.agents.iterator();
        while (it.hasNext()) {
            it.next().onStart(activity);
        }
    }

    /**
     * Runs on the caller's thread, not posted. The record is copied into a new map and sent with
     * the agent id to resultListener.onAskPeople; an unknown id does nothing.
     */
    public void askPeopleForSomething(int type, String[] people, String title, String message, int agentId) {
        Agent agent = SocialManager.getInstance().getAgent(agentId);
        if (agent != null) {
            agent.askPeople(type, people, title, message, new AdRecordListener() {
                @Override
                public void onRecord(AdRecord adRecord) {
                    HashMap<String, String> result = new HashMap<>();
                    adRecord.copyTo(result);
                    resultListener.onAskPeople(agentId, result);
                }
            });
        }
    }

    /**
     * Linear search in registration order; with duplicate ids the earliest agent wins, and an
     * unknown id gives null.
     */
    public Agent getAgent(int agentId) {
        for (Agent next : this.agents) {
            if (next.getAgentId() == agentId) {
                return next;
            }
        }
        return null;
    }

    /**
     * Before init this looks up id 0; after init it looks up 1, unless the asset chose another id.
     */
    public Agent getDefaultAgent() {
        return getAgent(this.defaultAgentId);
    }

    /**
     * Returns a fresh copy of the agent's login record, or null when the id is unknown or the
     * agent has no record; getUserInfo works the same way.
     */
    public HashMap<String, String> getLoginResult(int i) {
        Agent agent = getInstance().getAgent(i);
        if (agent != null) {
            AdRecord loginResult = agent.getLoginResult();
            if (loginResult != null) {
                HashMap<String, String> result = new HashMap<>();
                loginResult.copyTo(result);
                return result;
            }
        }
        return null;
    }

    public HashMap<String, String> getUserInfo(int i) {
        Agent agent = getInstance().getAgent(i);
        if (agent != null) {
            AdRecord userInfo = agent.getUserInfo();
            if (userInfo != null) {
                HashMap<String, String> result = new HashMap<>();
                userInfo.copyTo(result);
                return result;
            }
        }
        return null;
    }

    /**
     * Synchronized on this instance and guarded by initialized, so only the first call loads:
     * names first, then agents, then the default id.
     */
    public void init() {
        synchronized (this) {
            if (this.initialized) {
                return;
            }
            this.initialized = true;
            loadAgentClassNames(AdSdkManager.getInstance().getActivity());

            for (String className : agentClassNames) {
                loadAgent(className);
            }
            // The fallback when the asset is missing, unreadable or holds no matching value.
            this.defaultAgentId = 1;

            try {
                // Read from the current activity's assets; any failure is swallowed and the id
                // stays 1.
                InputStream open = AdSdkManager.getInstance().getActivity().getAssets().open(StringDecoder2.decode(new byte[]{}, 164));
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(open).getDocumentElement();
                if (documentElement != null) {
                    // Only the first matching element counts. Its text is compared, ignoring case,
                    // with four names mapped to ids 1 to 4, and the first match wins. Text equal
                    // to the second name in any case gives id 2.
                    Element element = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 220)).item(0);
                    if (element != null) {
                        String textContent = element.getTextContent();
                        if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 106))) {
                            defaultAgentId = 1;
                        } else if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 40))) {
                            defaultAgentId = 2;
                        } else if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 2))) {
                            defaultAgentId = 3;
                        } else if (textContent.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 224))) {
                            defaultAgentId = 4;
                        }
                    }
                }
            } catch (Exception unused) {
            }
            return;
        }
    }

    /**
     * Posted to the main thread. The map must hold the agent id under its key as a decimal string;
     * Integer.parseInt throws on the main thread for any other text. The whole map is passed on to
     * the agent.
     */
    public void invite(final HashMap<String, String> hashMap) {
        MainThreadPoster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decode(new byte[]{}, 110)) != null) {
                    Agent agent = getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 110))));
                    if (agent != null) {
                        // The record is ignored here, so invite results never reach
                        // resultListener.
                        agent.invite(hashMap, new AdRecordListener() {
                            @Override
                            public void onRecord(AdRecord adRecord) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. It returns false when the map or its id entry is null, or when
     * no agent has that id; otherwise it returns the agent's own answer.
     */
    public Boolean inviteEnable(HashMap<String, String> hashMap) {
        HashMap<String, String> map = (hashMap == null || hashMap.get(StringDecoder.decode(new byte[]{}, 108)) == null) ? null : hashMap;
        if (map != null) {
            Agent agent = getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 108))));
            if (agent != null) {
                return agent.isInviteEnabled();
            }
            return false;
        }
        return false;
    }

    /**
     * Returns false for an unknown id, as isLogined and isSupportSocialAgent also do.
     */
    public boolean isInited(int i) {
        Agent agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int i) {
        Agent agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int i) {
        Agent agent = getInstance().getAgent(i);
        if (agent != null) {
            return agent.isSupportSocialAgent();
        }
        return false;
    }

    /**
     * Called directly on the caller's thread; an unknown id does nothing.
     */
    public void launchMiniProgram(int agentId, String programId, String path) {
        Agent agent = SocialManager.getInstance().getAgent(agentId);
        if (agent != null) {
            agent.launchMiniProgram(programId, path);
        }
    }

    /**
     * Acts only for id 3. getPackageInfo throws when the package is absent, which sends control to
     * the fallback URI built from str2. A failed first startActivity falls back in the same way.
     */
    public void launchPage(int i, String str, String str2) {
        if (i == 3) {
            try {
                Context activity = AdSdkManager.getInstance().getActivity();
                activity.getPackageManager().getPackageInfo(StringDecoder2.decode(new byte[]{}, 33), 0);
                activity = AdSdkManager.getInstance().getActivity();
                Uri parse = Uri.parse(StringDecoder.decode(new byte[]{}, 66) + str);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 72), parse);
                activity.startActivity(intent);
            } catch (Exception e) {
                Context activity2 = AdSdkManager.getInstance().getActivity();
                Uri parse2 = Uri.parse(StringDecoder2.decode(new byte[]{}, 203) + str2);
                Intent intent2 = new Intent(StringDecoder2.decode(new byte[]{}, 236), parse2);
                activity2.startActivity(intent2);
            }
        }
    }

    /**
     * The result arrives later through LoginTaskCallback and resultListener.onLogin; an unknown id
     * produces no callback.
     */
    public void login(int i) {
        MainThreadPoster.postToMainThread(new LoginTask(this, i));
    }

    /**
     * This overload reports to the given listener; for an unknown id it gets onRecord(null), so
     * the listener must accept null.
     */
    public void login(final int i, final AdRecordListener adRecordListener) {
        MainThreadPoster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Agent agent = SocialManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.login(adRecordListener);
                } else {
                    adRecordListener.onRecord(null);
                }
            }
        });
    }

    /**
     * Typed login; the result reaches resultListener.onLogin through LoginWithTypeCallback.
     */
    public void login(int i, int i2) {
        MainThreadPoster.postToMainThread(new LoginWithTypeTask(this, i, i2));
    }

    public void logout(final int agentId) {
        MainThreadPoster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Agent agent = SocialManager.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(final int i) {
        MainThreadPoster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Agent agent = SocialManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent id 1, whatever defaultAgentId is; the listener gets null when that agent
     * is not registered.
     */
    public void openWxCustomer(final String corpId, final String url, final AdRecordListener adRecordListener) {
        MainThreadPoster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Agent agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, adRecordListener);
                } else {
                    adRecordListener.onRecord(null);
                }
            }
        });
    }

    /**
     * The list is created even for a null callback. With a non-empty wxAppid the callback runs at
     * once on this thread; otherwise it waits for setWxAppid.
     */
    public void registerWxConfigCallback(StringCallback stringCallback) {
        if (this.wxAppidListeners == null) {
            this.wxAppidListeners = new CopyOnWriteArrayList<>();
        }
        if (stringCallback == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.wxAppid)) {
            stringCallback.onResult(this.wxAppid);
        } else {
            this.wxAppidListeners.add(stringCallback);
        }
    }

    public void setUserInfo(int i, HashMap<String, String> hashMap) {
        Agent agent = getInstance().getAgent(i);
        if (agent != null) {
            agent.setUserInfo(hashMap);
        }
    }

    /**
     * Stores the value before notifying so queued callbacks read it; they are called even for an
     * empty value, and are removed after that call.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        notifyWxAppidListeners();
    }

    /**
     * Uses the same id convention as invite, with its own key. Only non-null records reach
     * resultListener.onShare, and only their data, without the agent id.
     */
    public void share(final HashMap<String, String> hashMap) {
        MainThreadPoster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (hashMap != null && hashMap.get(StringDecoder.decode(new byte[]{}, 115)) != null) {
                    Agent agent = getInstance().getAgent(Integer.parseInt(hashMap.get(StringDecoder.decode(new byte[]{}, 115))));
                    if (agent != null) {
                        agent.share(hashMap, new AdRecordListener() {
                            @Override
                            public void onRecord(AdRecord adRecord) {
                                if (adRecord != null) {
                                    resultListener.onShare(adRecord.getData());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Type 0 selects updateUserInfo and any other value selects updateUserInfoWithType; both
     * report to resultListener.onUserInfo.
     */
    public void updateUserInfo(int i, int i2) {
        MainThreadPoster.postToMainThread(new UpdateUserInfoTask(this, i, i2));
    }

    /**
     * For an unknown id the listener gets onRecord(null).
     */
    public void updateUserInfo(final int i, final AdRecordListener adRecordListener) {
        MainThreadPoster.postToMainThread(new Runnable() {
            @Override
            public void run() {
                Agent agent = SocialManager.getInstance().getAgent(i);
                if (agent != null) {
                    agent.updateUserInfo(adRecordListener);
                } else {
                    adRecordListener.onRecord(null);
                }
            }
        });
    }

    /** Where the results of the calls that are given no listener go: set by the game. */
    ResultListener resultListener = new ResultListener() {};

    /**
     * Callbacks read this field when each record arrives, so a replacement also receives results
     * still pending.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /** The game's listener for the results of login(id), login(id, type), updateUserInfo(id, type), share and askPeopleForSomething. */
    public interface ResultListener {
        /**
         * Every method defaults to doing nothing, so the built-in listener drops all results until
         * setResultListener replaces it.
         */
        default void onLogin(int agentId, HashMap<String, String> result) {}

        default void onUserInfo(int agentId, HashMap<String, String> result) {}

        default void onShare(HashMap<String, String> result) {}

        default void onAskPeople(int agentId, HashMap<String, String> result) {}
    }
}
