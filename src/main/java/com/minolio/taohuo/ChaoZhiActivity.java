/*
 * Hosts a swipeable pager with one ProductListFragment per entry in AppConfig.categoryNames, under
 * a title from the launching intent. The tab strip is bound to the pager, so tabs and pages stay
 * in step, and every tab's label comes from the same array that sets the page count.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.util.AppConfig;
import com.ixmerex.fjiukuaijiu.view.PagerSlidingTabStrip;

public class ChaoZhiActivity extends FragmentActivity implements View.OnClickListener{

	private PagerSlidingTabStrip tabStrip;
	private TabPagerAdapter pagerAdapter;
	private ViewPager viewPager; 
	 private TextView  backButton; 
	 private TextView  titleView; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		 backButton = (TextView)findViewById(R.id.back_btn);
		 titleView = (TextView) findViewById(R.id.textTitle);
		 backButton.setOnClickListener(this); 
		 //接收传递过来的数据
		 Intent intent = getIntent();
		 String titleName = intent.getStringExtra("title");
		  titleView.setText(titleName);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs); 
		viewPager = (ViewPager) findViewById(R.id.pager);
		 pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// 4 dp converted to pixels for the gap between pages. At density 2.0 that is 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()); viewPager.setPageMargin(pageMargin); 
		tabStrip.setViewPager(viewPager); 
		// A later call at the end of onCreate sets the indicator colour again, and that last call
		// is the colour shown.
		tabStrip.setIndicatorColorResource(R.color.zhuanji_left_btn);
		tabStrip.setUnderlineColorResource(R.color.main);
		tabStrip.setIndicatorHeight(5);
		tabStrip.setIndicatorColorResource(R.color.dapei_top_btn);
	}
	/**
	 * Count and titles both come from AppConfig.categoryNames, so tab position n matches title n.
	 * FragmentPagerAdapter calls getItem only when it has no fragment for that position yet.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm) { super(fm); } 
		@Override
		public CharSequence getPageTitle(int position) { 
	 		return AppConfig.categoryNames[position]; 
	 		} 
		// 重写 getItemPosition 使每次调用 notifyDataSetChanged 都会重新加载页面
		@Override
		public int getItemPosition(Object object) { return POSITION_NONE; }
		@Override
		public int getCount() { 
	 			return AppConfig.categoryNames.length; 
			} 
	 	@Override
	  public Fragment getItem(int position) { 
	   // The fragment receives only the position, which is its index into the category array.
	   return ProductListFragment.newInstance(position);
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
	@Override
	public void onClick(View view) {
		// Only the back button is wired to this listener.
		switch(view.getId()){
		case R.id.back_btn: 
			finish();
			 overridePendingTransition(R.anim.main_in, R.anim.out);
			break; 
		} 
	}
}
