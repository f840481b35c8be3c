package app.module;

import sdk.core.base.common.service.lifecycle.AppLifecycleService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ModuleServiceImpl implements AppLifecycleService {
	@Override
	public void init3(final Context context) {
		ModuleManager.getInstance().init();
	}

	@Override
	public void applicationAttachBaseContext2(final Application context, Context context2) {
		ModuleManager.getInstance().applicationAttachBaseContext(context);
	}

	@Override
	public void activityOnCreate2(final Activity activity) {
		ModuleManager.getInstance().activityOnCreate(activity);
	}

	@Override
	public void activityOnResume2(Activity activity) {
		ModuleManager.getInstance().activityOnResume(activity);
	}

	@Override
	public void applicationOnCreate2(final Application application) {
		ModuleManager.getInstance().applicationOnCreate(application);
	}

	@Override
	public void preload() {
		ModuleManager.getInstance();
	}

	@Override
	public void activityOnPause2(Activity activity) {
		ModuleManager.getInstance().activityOnPause(activity);
	}
}
