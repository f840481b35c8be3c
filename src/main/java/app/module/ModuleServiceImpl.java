package app.module;

import sdk.core.base.common.service.lifecycle.AppLifecycleService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ModuleServiceImpl implements AppLifecycleService {
	@Override
	public void init(final Context context) {
		ModuleManager.getInstance().init();
	}

	@Override
	public void applicationAttachBaseContext(final Application application, Context base) {
		ModuleManager.getInstance().applicationAttachBaseContext(application);
	}

	@Override
	public void activityOnCreate(final Activity activity) {
		ModuleManager.getInstance().activityOnCreate(activity);
	}

	@Override
	public void activityOnResume(Activity activity) {
		ModuleManager.getInstance().activityOnResume(activity);
	}

	@Override
	public void applicationOnCreate(final Application application) {
		ModuleManager.getInstance().applicationOnCreate(application);
	}

	@Override
	public void preload() {
		ModuleManager.getInstance();
	}

	@Override
	public void activityOnPause(Activity activity) {
		ModuleManager.getInstance().activityOnPause(activity);
	}
}
