package app.module;

import android.content.Context;

public abstract class ExtensionModule {

	public boolean initialized;
	public boolean initOnLoad;

	public abstract void onReInit(Context context);

	public abstract void init(Context context);
}
