package app.module;

import app.config.codec.Logger;
import app.config.codec.AssetUtils;
import app.core.singleton.SingletonBase;
import app.settings.facade.SettingsFacade;
import app.lifecycle.bridge.AdSdkManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleManager extends SingletonBase {

	private final ArrayList<LifeCycleListener> lifeCycleListeners = new ArrayList<>();
	private final ArrayList<String> extNames = new ArrayList<>();
	private boolean extsLoaded = false;
	private boolean reInitDone = false;
	private PayResultListener payResultListener = null;
	private HashMap<String, ExtensionModule> loadedExts = new HashMap<>();

	public static ModuleManager getInstance() {
		return (ModuleManager) SingletonBase.getInstance(ModuleManager.class);
	}

	public void loadExtNames(Context context) {
		extNames.clear();
		try {
			String location = SettingsFacade.getDefault().decrypt(app.strings.StringDecoder.decode(new byte[]{}, 34));
			String[] files = context.getAssets().list(location);
			if (files != null && files.length > 0) {
				for (String file : files) {
					if (file.endsWith(app.strings.StringDecoder.decode(new byte[]{}, 100))) {
						String content =
								AssetUtils.readAsset(location + app.strings.StringDecoder.decode(new byte[]{}, 196) + file, context);
						if (!TextUtils.isEmpty(content)) {
							JSONObject json = new JSONObject(content);
							if (json.has(app.strings.StringDecoder2.decode(new byte[]{}, 20))) {
								String ext = json.getString(app.strings.StringDecoder.decode(new byte[]{}, 29));
								extNames.add(ext);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void activityOnCreate(Activity activity) {
		for (LifeCycleListener listener : lifeCycleListeners) {
			if (listener != null) {
				listener.onActivityCreate(activity);
			}
		}
	}

	public void activityOnPause(Activity activity) {
		for (LifeCycleListener listener : lifeCycleListeners) {
			if (listener != null) {
				listener.onActivityPause(activity);
			}
		}
	}

	public void activityOnResume(Activity activity) {
		for (LifeCycleListener listener : lifeCycleListeners) {
			if (listener != null) {
				listener.onActivityResume(activity);
			}
		}
	}

	public void addLifeCycleListener(LifeCycleListener listener) {
		lifeCycleListeners.add(listener);
	}

	public void applicationAttachBaseContext(Application context) {
		loadExtNames(context);
		reInit();
		for (LifeCycleListener listener : lifeCycleListeners) {
			if (listener != null) {
				listener.onAppAttachBaseContext(context);
			}
		}
	}

	public void applicationOnCreate(Application application) {
		for (LifeCycleListener listener : lifeCycleListeners) {
			if (listener != null) {
				listener.onAppCreate(application);
			}
		}
	}

	public void init() {
		String msg = app.strings.StringDecoder.decode(new byte[]{}, 229) + extNames.toString();
		Logger.logNote(app.strings.StringDecoder2.decode(new byte[]{}, 251), msg);
		if (!extsLoaded) {
			extsLoaded = true;
			for (String extName : extNames) {
				initExts(extName);
			}
		}
	}

	public void initExts(String extName) {
		String tag = app.strings.StringDecoder.decode(new byte[]{}, 224);
		Logger.logNote(tag, app.strings.StringDecoder.decode(new byte[]{}, 127) + extName);
		ClassLoader classloader = ModuleManager.class.getClassLoader();

		try {
			if (!this.loadedExts.containsKey(extName)) {
				Class<?> clazz = classloader.loadClass(extName);
				Object obj = clazz.newInstance();
				if (obj == null) {
					return;
				}

				if (obj instanceof ExtensionModule) {
					String d_tag = app.strings.StringDecoder2.decode(new byte[]{}, 31);
					String d_msg = app.strings.StringDecoder2.decode(new byte[]{}, 135);
					Logger.logDebug(d_tag, d_msg);
					ExtensionModule extensionModule = (ExtensionModule) obj;
					extensionModule.initOnLoad = true;
					Application application = AdSdkManager.getInstance().getApplication();
					extensionModule.init(application);
					this.loadedExts.put(extName, extensionModule);
				} else {
					String invokeMethod = app.strings.StringDecoder2.decode(new byte[]{}, 164);
					Method method;
					if ((method = clazz.getDeclaredMethod(invokeMethod, Context.class)) != null) {

						Context context = AdSdkManager.getInstance().getContext();
						method.invoke(obj, context);
					}
				}
			} else {
				String tag2 = app.strings.StringDecoder2.decode(new byte[]{}, 7);
				Logger.logDebug(tag2, app.strings.StringDecoder2.decode(new byte[]{}, 40) + extName);
				ExtensionModule extensionModule = this.loadedExts.get(extName);
				if (extensionModule != null) {
					if (!extensionModule.initOnLoad) {
						String d_tag2 = app.strings.StringDecoder2.decode(new byte[]{}, 144);
						String d_msg2 = app.strings.StringDecoder2.decode(new byte[]{}, 178);
						Logger.logDebug(d_tag2, d_msg2);
						Application application = AdSdkManager.getInstance().getApplication();
						extensionModule.init(application);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPayResult(int ret, long timeStamp) {
		if (this.payResultListener != null) {
			this.payResultListener.onPayResult2(ret, timeStamp);
		}
	}

	public void reInit() {
		if (!this.reInitDone) {
			this.reInitDone = true;

			for (String extName : extNames) {
				ClassLoader classloader = ModuleManager.class.getClassLoader();
				try {
					if (!this.loadedExts.containsKey(extName)) {
						Class<?> clazz = classloader.loadClass(extName);
						Object obj = clazz.newInstance();
						if (obj == null) {
							continue;
						}

						if (obj instanceof ExtensionModule) {
							String tag = app.strings.StringDecoder.decode(new byte[]{}, 96);
							String msg = app.strings.StringDecoder.decode(new byte[]{}, 158);
							Logger.logDebug(tag, msg);
							ExtensionModule extensionModule = (ExtensionModule) obj;
							extensionModule.initialized = true;
							Application application = AdSdkManager.getInstance().getApplication();
							extensionModule.onReInit(application);
							this.loadedExts.put(extName, extensionModule);
						} else {
							String invokeMethod2 = app.strings.StringDecoder.decode(new byte[]{}, 148);
							Method method2;
							if ((method2 = clazz.getDeclaredMethod(invokeMethod2, Context.class)) != null) {
								Context context2 = AdSdkManager.getInstance().getContext();
								method2.invoke(obj, context2);
							}
						}
					} else {
						String tag2 = app.strings.StringDecoder2.decode(new byte[]{}, 216);
						Logger.logDebug(tag2, app.strings.StringDecoder2.decode(new byte[]{}, 6) + extName);
						ExtensionModule extensionModule = this.loadedExts.get(extName);
						if (extensionModule != null) {
							if (!extensionModule.initialized) {
								String d_tag = app.strings.StringDecoder.decode(new byte[]{}, 146);
								String d_msg = app.strings.StringDecoder2.decode(new byte[]{}, 254);
								Logger.logDebug(d_tag, d_msg);
								Application application = AdSdkManager.getInstance().getApplication();
								extensionModule.onReInit(application);
							}
						}
						continue;
					}
				} catch (Exception ignored) {
					// Extensions that fail are skipped silently
				}
			}
		}
	}

	public void setOnPayResult(PayResultListener listener) {
		this.payResultListener = listener;
	}

	public interface LifeCycleListener {
		void onActivityCreate(Activity activity);

		void onActivityPause(Activity activity);

		void onActivityResume(Activity activity);

		void onAppAttachBaseContext(Application application);

		void onAppCreate(Application application);
	}

	public interface PayResultListener {
		void onPayResult2(int result, long timeStamp);
	}
}
