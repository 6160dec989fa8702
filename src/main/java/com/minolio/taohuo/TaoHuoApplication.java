/*
 * Sets up the ImageLoader singleton for the whole process. One DisplayImageOptions with both
 * caches on becomes the default in the configuration passed to init.
 */
package com.minolio.taohuo;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：启动时初始化一次 ImageLoader（内存与磁盘缓存），各页面直接用 ImageLoader.getInstance()。
 */
public class TaoHuoApplication extends Application {

	@Override
	public void onCreate() {
		// Application.onCreate runs before any activity is created, so init is done before any
		// screen calls displayImage.
		super.onCreate();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build());
	}
}
