/*
 * Acts as a "more" screen: each tappable row calls onClick, which picks an action by view id. The
 * actions clear the image loader's caches, start an Umeng update check, open the Umeng feedback
 * screen, or open one of three Taobao mobile pages in WebViewActivity. Each web launch passes url,
 * title and type 0 as extras, sets the push-left animation pair through PendingTransition, and
 * then starts the activity.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;

public class GengDuoActivity extends Activity implements View.OnClickListener{

	private  RelativeLayout clearCacheItem;
	private  RelativeLayout updateItem;
	private  RelativeLayout feedbackItem;
	private RelativeLayout orderItem;
	private RelativeLayout addressItem ;
	private ImageView loginImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gengduo_activity); 
		clearCacheItem = (RelativeLayout) findViewById(R.id.qingchu);
		updateItem = (RelativeLayout) findViewById(R.id.gengxin);
		feedbackItem = (RelativeLayout) findViewById(R.id.yijian);
		orderItem = (RelativeLayout) findViewById(R.id.dingdan);
		addressItem = (RelativeLayout) findViewById(R.id.dizhi);
		loginImage = (ImageView) findViewById(R.id.img_top);
		clearCacheItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		orderItem.setOnClickListener(this);
		addressItem.setOnClickListener(this);
		// All six rows share this one listener, so a new row needs its id added to the switch in
		// onClick.
		loginImage.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.qingchu:
			// Clears both the disk and the memory cache of the shared ImageLoader, so images are
			// fetched again on the next display.
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache(); 
			Toast.makeText(this, "缓存清理完成", Toast.LENGTH_LONG).show();
			break;
		case R.id.gengxin:
			// The toast is shown as soon as forceUpdate returns. Nothing in this method waits for
			// the result of the check.
			UmengUpdateAgent.forceUpdate(this);
			Toast.makeText(this, "已是最新版本了", Toast.LENGTH_LONG).show();
			break;
		case R.id.yijian:
			// A new FeedbackAgent is created on each tap, and it opens the feedback screen.
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		case R.id.dingdan:
			Intent intent = new Intent(GengDuoActivity.this,WebViewActivity.class);
		      intent.putExtra("url", "https://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/olist.htm?sta=4");
		      intent.putExtra("title", "订单");
		      intent.putExtra("type", 0);
		      // The push-left animation pair goes to PendingTransition before startActivity. All
		      // three web-page launches keep this same order.
		      PendingTransition.set(R.anim.push_left_in,R.anim.push_left_out);
		      startActivity(intent);
			break;
		case R.id.dizhi:
			// The dizhi row opens the cart page under the title 购物车.
			Intent cartIntent = new Intent(GengDuoActivity.this,WebViewActivity.class);
		      cartIntent.putExtra("url", "https://h5.m.taobao.com/awp/base/cart.htm?spm=0.0.0.0#!/awp/base/cart.htm?spm=0.0.0.0");
		      cartIntent.putExtra("title", "购物车");
		      cartIntent.putExtra("type", 0);
		      PendingTransition.set(R.anim.push_left_in,R.anim.push_left_out);
		      startActivity(cartIntent);
			break;
		case R.id.img_top:
			// Tapping the top image opens the mobile home page under the title 登录.
			Intent loginIntent = new Intent(GengDuoActivity.this,WebViewActivity.class);
			loginIntent.putExtra("url", "https://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/mtb.htm");
			loginIntent.putExtra("title", "登录");
			loginIntent.putExtra("type", 0);
		      PendingTransition.set(R.anim.push_left_in,R.anim.push_left_out);
		      startActivity(loginIntent);
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired with onPause below.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
