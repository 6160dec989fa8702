/*
 * Switches GuangYiGuangActivity between its eight tabs when a radio button is checked. It stores
 * the tab number in currentIndex, passes the matching radio button to selectTab, and invalidates
 * the shared adapter so the list redraws for the new index. If the adapter does not exist yet, the
 * change is refused with a toast and the first tab is selected again.
 */
package com.minolio.taohuo;

import android.widget.RadioGroup;
import android.widget.Toast;

class GuangYiGuangTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final GuangYiGuangActivity activity;
	
	GuangYiGuangTabCheckListener(GuangYiGuangActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A null adapter means the data is not loaded yet, so tab changes are refused.
		if (activity.adapter != null) {

			// Each radio button sets currentIndex from 0 to 7. The same index picks allData
			// and tabTitles, so both need eight entries.
			switch (checkedId) {
			case R.id.radio_button0:
				activity.currentIndex = 0;
				activity. selectTab(activity.radioB0);
				// notifyDataSetInvalidated tells the list that its current data is no longer
				// valid, so the list redraws after currentIndex changes.
				activity. adapter.notifyDataSetInvalidated();
				break;
			case R.id.radio_button1:
				activity.currentIndex = 1;
				activity. selectTab(activity.radioB1);
				activity. adapter.notifyDataSetInvalidated();
				break;
			case R.id.radio_button2:
				activity.currentIndex = 2;
				activity. selectTab(activity.radioB2);
				activity. adapter.notifyDataSetInvalidated();
				break;
			case R.id.radio_button3:
				activity.currentIndex = 3;
				activity. selectTab(activity.radioB3);
				activity. adapter.notifyDataSetInvalidated();
				break;
			case R.id.radio_button4:
				activity.currentIndex = 4;
				activity. selectTab(activity.radioB4);
				activity. adapter.notifyDataSetInvalidated();
				break;
			case R.id.radio_button5:
				activity.currentIndex = 5;
				activity. selectTab(activity.radioB5);
				activity. adapter.notifyDataSetInvalidated();
				break;
			case R.id.radio_button6:
				activity.currentIndex = 6;
				activity. selectTab(activity.radioB6);
				activity. adapter.notifyDataSetInvalidated();
				break;
			case R.id.radio_button7:
				activity.currentIndex = 7;
				activity.selectTab( activity.radioB7 );
				activity.adapter.notifyDataSetInvalidated();
				break;
			}
		} else {
			// Checking radioB0 can call this listener again. With the adapter still null it lands
			// here once more, but radioB0 is checked by then, so setChecked changes nothing and
			// the repeat stops.
			Toast.makeText(activity, "数据加载中。。。", Toast.LENGTH_SHORT).show();
			activity.radioB0.setChecked(true);
			activity.selectTab(activity.radioB0);
		}
	}

}
