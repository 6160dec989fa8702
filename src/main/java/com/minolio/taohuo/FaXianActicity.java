/*
 * Shows three short lists of icon-and-title rows, each backed by an IconTextAdapter that pairs a
 * fixed icon array with a string array from resources. A tap on a row in each list goes to its own
 * listener class. Icon and row sizes are taken from ScreenMetrics.heightPixels, so rows scale with
 * screen height rather than with the layout file.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixmerex.fjiukuaijiu.util.ScreenMetrics;

public class FaXianActicity extends Activity {
	private ListView foundList1View; 
	private ListView foundList2View; 
	private ListView discountListView; 
	/**
	 * Icon arrays are paired with the title arrays by position, and getCount uses the icon length.
	 * Each string array from resources therefore needs at least as many entries as its icon array,
	 * or getView goes out of bounds.
	 */
	private int[] icons1 = { R.drawable.found_item_tmao, R.drawable.found_item_superbay };
	private int[] icons2 = { R.drawable.found_item_onetao, R.drawable.found_item_todaybuy };
	private int[]  discountIcons = { R.drawable.discount, R.drawable.tuan };
	 String[] titles1 = null;
	 String[] titles2 = null;
	 private String[] titles3 = null;
	 private int margin; 
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.faxian_activity); 
	        titles1 = getResources().getStringArray(R.array.found1);
	        titles2 = getResources().getStringArray(R.array.found2);
	        titles3 = getResources().getStringArray(R.array.found3);
	        // A resource dimension in pixels, used for the icon's left margin and part of the row
	        // height.
	        margin = (int)(getResources().getDimension(R.dimen.mine_margin));
	        foundList1View = (ListView) findViewById(R.id.listFound1);
	        foundList1View.setAdapter(new IconTextAdapter(icons1, titles1));
	        foundList2View = (ListView) findViewById(R.id.listFound2);
	        foundList2View.setAdapter(new IconTextAdapter(icons2, titles2));
	        discountListView = (ListView) findViewById(R.id.listDiscount);
	        discountListView.setAdapter(new IconTextAdapter(discountIcons, titles3));
	        //给ListView设置点击监听器
	        discountListView.setOnItemClickListener(new FaXianMenuClickListener(this));
	        foundList1View.setOnItemClickListener(new FaXianWebClickListener(this));
	        foundList2View.setOnItemClickListener(new FaXianSecondClickListener(this));
		}
	 class IconTextAdapter extends BaseAdapter {
		private int[] icons ;
		private  String[] titles ;
	 
		public IconTextAdapter(int[] icons, String[] titles) {
			super();
			this.icons = icons;
			this.titles = titles;
		}

		@Override
		public int getCount() {
			// The count comes from the icon array, and titles are indexed with the same position.
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId give no data, so a click handler can only go by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are. Every field below is set again on each bind,
			// so nothing from the previous row remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(FaXianActicity.this).inflate(R.layout.item_list_found, null);
			}
			 // The icon is a square with side heightPixels/14, by integer division. At 1920 px
			 // that is 137 px.
			 LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ScreenMetrics.heightPixels/14,ScreenMetrics.heightPixels/14);
			 parms.leftMargin = margin;
			 parms.gravity = Gravity.CENTER_VERTICAL;
			ImageView icon = (ImageView) convertView.findViewById(R.id.imgFound);
			icon.setBackgroundResource(icons[position]);
			icon.setLayoutParams(parms);
			TextView text = (TextView) convertView.findViewById(R.id.textItemName);
			TextView line = (TextView) convertView.findViewById(R.id.line);
			// The divider is hidden on the last row only. For two titles, that is position 1.
			if(position == titles.length-1){
				line.setVisibility(View.GONE); 
			}else {
				line.setVisibility(View.VISIBLE); 
			}
			text.setText(titles[position]);
			// Row height is heightPixels/12 + margin/4. At 1920 px with a 24 px margin it is 160 +
			// 6 = 166 px.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, ScreenMetrics.heightPixels/12+margin/4);
			convertView.setLayoutParams(params);
			return convertView;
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
