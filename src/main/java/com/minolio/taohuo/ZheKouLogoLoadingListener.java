/*
 * Image-loading callback that puts the loaded bitmap into the logo view it was built with,
 * whatever view ImageLoader itself targeted. After a failed load the logo view keeps what it had.
 */
package com.minolio.taohuo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 把加载好的商家标志放进该行的标志视图。
 */
class ZheKouLogoLoadingListener extends SimpleImageLoadingListener {
	final BaseAdapter adapter;
	final ImageView logoView;

	ZheKouLogoLoadingListener(BaseAdapter adapter, ImageView logoView) {
		this.adapter = adapter;
		this.logoView = logoView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		logoView.setImageBitmap(loadedImage);
	}
}
