/*
 * Sets up the whole app once at process start. It configures the shared Universal Image Loader,
 * records the application instance for getInstance, and starts OneSignal push handling with custom
 * open and received handlers. It then applies the stored "un_subscribed" preference to the push
 * subscription and clears the notifications already shown.
 */
package com.ralmebex.app.main.activities;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.ralmebex.app.ongsignal.OneSignalNotificationOpenHandler;
import com.ralmebex.app.ongsignal.OneSignalNotificationReceivedHandler;
import com.ralmebex.app.utils.AppSharedPreferences;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OneSignal;

public class RasmeiNewsApplication extends MultiDexApplication {

	private static RasmeiNewsApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();

		// Runs before any activity exists, so screens such as RadioActivity can call
		// ImageLoader.getInstance().displayImage without initializing it first.
		initImageLoader(this);

		mInstance = this;

		OneSignal.startInit(this)
				.setNotificationOpenedHandler(new OneSignalNotificationOpenHandler(this))
				.setNotificationReceivedHandler(new OneSignalNotificationReceivedHandler(this))
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
				.init();

		// The same preference key is written by SettingActivity, so the subscription chosen there
		// is applied again on every launch.
		if (AppSharedPreferences.getConstant(mInstance).getBoolean("un_subscribed"))
			OneSignal.setSubscription(false);
		else
			OneSignal.setSubscription(true);
		OneSignal.clearOneSignalNotifications();


	}

	public static synchronized RasmeiNewsApplication getInstance() {
		return mInstance;
	}

	public static void initImageLoader(Context context) {

		// Decode threads run at priority 3, one above minimum. Memory holds a single size per
		// image URI, and disk files are named by the MD5 of their URI in a 50 MB (52,428,800
		// bytes) cache. With LIFO ordering, the images requested last load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.MIN_PRIORITY + 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).memoryCache(new WeakMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();

		ImageLoader.getInstance().init(config);

	}


	
}
