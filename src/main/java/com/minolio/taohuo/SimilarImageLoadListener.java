/*
 * Image-loading callback that shows the row's find-similar icon once the product picture has
 * loaded. Only onLoadingComplete is overridden, so after a failed or cancelled load the icon stays
 * as it was.
 */
package com.minolio.taohuo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 商品图片加载完成后显示“找相似”图标。
 */
class SimilarImageLoadListener extends SimpleImageLoadingListener {
	final BaseAdapter adapter;
	final ImageView similarView;

	SimilarImageLoadListener(BaseAdapter adapter, ImageView similarView) {
		this.adapter = adapter;
		this.similarView = similarView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		similarView.setVisibility(View.VISIBLE);
	}
}
