/*
 * Hosts the app's main screen: a TabHost with five tabs, each showing its own activity, plus a
 * sliding side layout. A bottom RadioGroup switches tabs through TabRadioTabListener, and a
 * left-panel RadioGroup is handled by TabRadioSwitchListener. The SlideHolder is kept in a static
 * field. onPause applies any transition left in PendingTransition. Back-key presses are
 * intercepted to show an exit dialog with confirm, minimize and cancel choices.
 */
package com.minolio.taohuo;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.umeng.update.UmengUpdateAgent;
import com.ixmerex.fjiukuaijiu.util.ScreenMetrics;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;
import com.ixmerex.fjiukuaijiu.view.SlideHolder;

/**
 * 主页面结构
 */
public class TabMainActivity extends TabActivity {

	/**
	 * Compared against the current time with a 2000 ms window. Starting at 0 makes the first press
	 * always pass.
	 */
	private long lastBackPressTime = 0L;
    /**
     * Static so that other classes can reach the sliding layout. It refers to a view owned by this
     * activity.
     */
    public static SlideHolder slideHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tab_main_activity);
        UmengUpdateAgent.update(this);
		ScreenMetrics.initDisplayMetrics(this); // 初始化屏幕尺寸
        // 获取滑动布局
        slideHolder = (SlideHolder) findViewById(R.id.slideHolder);
		// The layout must provide android.R.id.tabhost, as TabActivity expects.
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost); // 找到TabHost
        UmengUpdateAgent.update(this);
        // The TabHost starts each tab's activity as that tab's content.
        tabHost.addTab(tabHost.newTabSpec("TS_HOME") // 添加一个标签页：主页
				.setIndicator("TS_HOME") // 设置这个标签页的文字
				.setContent(new Intent(this, MainActivity.class))); // 设置主页的内容
		tabHost.addTab(tabHost.newTabSpec("TS_COMMEND")
				.setIndicator("TS_COMMEND")
				.setContent(new Intent(this, GuangYiGuangActivity.class)));
		final Intent faXianIntent = new Intent(this, FaXianActicity.class);
		tabHost.addTab(tabHost.newTabSpec("TS_SAVE")
				.setIndicator("TS_SAVE").setContent(faXianIntent));
		final Intent zhuTiIntent = new Intent(this, ZhuTiActivity.class);
		tabHost.addTab(tabHost.newTabSpec("TS_SAVE1")
				.setIndicator("TS_SAVE1").setContent(zhuTiIntent));
		final Intent gengDuoIntent = new Intent(this, GengDuoActivity.class); // 更多
		tabHost.addTab(tabHost.newTabSpec("TS_LOGIN")
				.setIndicator("TS_LOGIN").setContent(gengDuoIntent));
        RadioGroup tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        // The listener gets tabHost so that radio selections can change the current tab.
        tabRadioGroup.setOnCheckedChangeListener(new TabRadioTabListener(this, tabHost));
        //左边 滑动页面点击按钮
        RadioGroup leftSlideRadioGroup = (RadioGroup) findViewById(R.id.left_radio);
        leftSlideRadioGroup.setOnCheckedChangeListener(new TabRadioSwitchListener(this));
	}

	/**
	 * 弹出退出确认框
	 */
	protected void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",new ExitConfirmListener(this));
		builder.setNeutralButton("最小化", new MinimizeListener(this));
		builder.setNegativeButton("取消", new DialogDismissListener(this));
		builder.create().show();
	}

	@Override
	protected void onPause() {
		// 设置切屏效果
		int enterAnim = PendingTransition.enterAnim;
		int exitAnim = PendingTransition.exitAnim;
		// Both animations must be non-zero. Clearing afterwards means a stored transition is
		// applied on one pause only.
		if ((enterAnim != 0) && (exitAnim != 0)) {
			super.overridePendingTransition(enterAnim, exitAnim);
			PendingTransition.clear();
		}
		super.onPause();
	}

	/**
	 * 分析按键事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		System.out.println("点击了");
		boolean isConsumed = false;
		// Only the back key's down event is intercepted and returns false. For example, at 5000 ms
		// with lastBackPressTime 0, the gap 5000 exceeds 2000 and the dialog opens.
		if (event.getAction() == KeyEvent.ACTION_DOWN // 按下
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 如果按下了返回键
			System.out.println("点击了1");
			if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000) {
				this.showExitDialog(); // 弹出退出确认框
			}
		} else {
			// Every other key event, including the back key's up event, takes normal dispatch.
			isConsumed = super.dispatchKeyEvent(event);
		}
		return isConsumed;
	}
}
