/*
 * Lets the user pick categories on a grid and then return RESULT_OK with no result data; the
 * choices live only in the flags of ZhuTiActivity.addList, which items points to. A tap on a cell
 * goes to ADDZhuTiItemClickListener, which switches that entry's flag between "1" and "0" in place
 * and calls notifyDataSetChanged on adapter. AddAdapter then redraws every cell from the same
 * list.
 */
package com.minolio.taohuo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmerex.fjiukuaijiu.model.Product;

import java.util.List;

/**
 * 添加主题：点选 ZhuTiActivity.addList 中的分类（flag 为 "1" 表示选中），点“完成”带 RESULT_OK 返回。
 */
public class ADDZhuTiActivity extends Activity implements View.OnClickListener {

	/** The shared addList itself, so the flags set here are what ZhuTiActivity reads back. */
	List<Product> items = ZhuTiActivity.addList;
	/**
	 * Created in onCreate before the item click listener is set, because that listener calls
	 * notifyDataSetChanged on it.
	 */
	AddAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addzhuti_activity);
		GridView gridView = (GridView) findViewById(R.id.grid);
		adapter = new AddAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ADDZhuTiItemClickListener(this));
		findViewById(R.id.done_btn).setOnClickListener(this);
	}

	// 完成
	@Override
	public void onClick(View v) {
		setResult(RESULT_OK);
		finish();
	}

	class AddAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled cell keeps its old contents, so the title, mark and image below are
				// set again for every position.
				convertView = getLayoutInflater().inflate(R.layout.addzhuti_item, null);
			}
			Product item = items.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
			// The literal comes first in equals, so a null flag hides the mark instead of
			// throwing.
			convertView.findViewById(R.id.mark).setVisibility("1".equals(item.getFlag()) ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(item.getPicUrl(), (ImageView) convertView.findViewById(R.id.image));
			return convertView;
		}
	}
}
