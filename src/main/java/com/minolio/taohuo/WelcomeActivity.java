/*
 * Startup screen driven by one Handler: onCreate and onRestart each post WelcomeInitRunnable.
 * checkNetwork either schedules WelcomeDelayRunnable or shows a dialog with 设置 and 取消 buttons. The
 * handler and dialog fields are shared so that onRestart can drop both before checking again.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.ixmerex.fjiukuaijiu.util.NetUtil;

/**
 * 启动页：联网时稍候进入主页面，断网时提示去设置网络。
 */
public class WelcomeActivity extends Activity {

	private Handler handler = new Handler();
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
		handler.post(new WelcomeInitRunnable(this));
	}

	/**
	 * 从设置网络等页面回来时重新检查网络；先撤下待进入主页面的延时和旧对话框，主页面只打开一次。
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
		handler.post(new WelcomeInitRunnable(this));
	}

	/**
	 * 检查网络：可用时延时进入主页面，否则弹出设置网络的对话框。
	 */
	void checkNetwork() {
		if (NetUtil.isNetworkAvailable(this)) {
			// Posted on the shared handler so that removeCallbacksAndMessages(null) in onRestart
			// can cancel it before it runs.
			handler.postDelayed(new WelcomeDelayRunnable(this), 2000);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("网络不可用，请检查网络设置");
			builder.setPositiveButton("设置", new WirelessSettingsClickListener(this));
			builder.setNegativeButton("取消", new CancelFinishClickListener(this));
			// Kept in a field so that onRestart can dismiss it.
			dialog = builder.create();
			dialog.show();
		}
	}
}
