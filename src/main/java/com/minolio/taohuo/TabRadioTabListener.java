/*
 * Bottom-bar listener that shows the TabHost tab tagged for the checked radio button. It also
 * enables or disables the static slideHolder of TabMainActivity. Five buttons map to five tab
 * tags.
 */
package com.minolio.taohuo;

import android.widget.RadioGroup;
import android.widget.TabHost;

class TabRadioTabListener implements RadioGroup.OnCheckedChangeListener {
    private final TabHost tabHost;
    final TabMainActivity activity;

    TabRadioTabListener(TabMainActivity activity, TabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves both the tab and slideHolder unchanged.
        switch (checkedId) {
            case R.id.radio_button0:
                // slideHolder is enabled only on the home tab, and every other tab disables it.
                TabMainActivity.slideHolder.setEnabled(true);
                this.tabHost.setCurrentTabByTag("TS_HOME");
                break;
            case R.id.radio_button1:
                TabMainActivity.slideHolder.setEnabled(false);
                this.tabHost.setCurrentTabByTag("TS_COMMEND");
                break;
            case R.id.radio_button2:
                TabMainActivity.slideHolder.setEnabled(false);
                this.tabHost.setCurrentTabByTag("TS_SAVE");
                break;
            case R.id.radio_button3:
                TabMainActivity.slideHolder.setEnabled(false);
                this.tabHost.setCurrentTabByTag("TS_SAVE1");
                break;
            case R.id.radio_button4:
                TabMainActivity.slideHolder.setEnabled(false);
                this.tabHost.setCurrentTabByTag("TS_LOGIN");
                break;
        }
    }
}
