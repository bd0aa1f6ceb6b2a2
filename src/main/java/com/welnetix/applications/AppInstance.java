/*
 * Sets up app-wide state when the process starts: onCreate stores the instance for the static
 * getInstance, creates the DataManager that callbacks reach through it, gives AppContext the
 * application context, and initialises the Universal Image Loader singleton so that every display
 * caches in memory and on disk by default.
 */
package com.welnetix.applications;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welnetix.core.AppContext;

/**
 * The application: sets up the application context holder and the image loader.
 */
public class AppInstance extends Application {

	private static AppInstance instance;

	private DataManager dataManager;

	public static AppInstance getInstance() {
		return instance;
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance returns this object for the rest of onCreate and
		// afterwards; it is null until onCreate runs.
		instance = this;
		dataManager = new DataManager();
		AppContext.getInstance().init(this);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build();
		// A test host creates a new application per test while the loader is a singleton.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(config);
	}
}
