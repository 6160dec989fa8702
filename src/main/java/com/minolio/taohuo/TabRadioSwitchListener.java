package com.minolio.taohuo;

import android.widget.RadioGroup;

class TabRadioSwitchListener implements RadioGroup.OnCheckedChangeListener {
    final TabMainActivity activity;

    TabRadioSwitchListener(TabMainActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // The current activity must be a MainActivity. The cast runs before the switch, so it
        // happens for every callback, including the one clearCheck triggers.
        MainActivity localIndexActivity = (MainActivity) activity
                .getCurrentActivity();
        // Button N opens category N, for N from 0 to 10.
        switch (checkedId) {
            case R.id.radio_button0:
                localIndexActivity.openCategory(0);
                // clearCheck fires this listener again with -1, which matches no case. It lets the
                // same button be tapped again.
                radioGroup.clearCheck();
                break;
            case R.id.radio_button1:
                localIndexActivity.openCategory(1);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button2:
                localIndexActivity.openCategory(2);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button3:
                localIndexActivity.openCategory(3);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button4:
                localIndexActivity.openCategory(4);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button5:
                localIndexActivity.openCategory(5);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button6:
                localIndexActivity.openCategory(6);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button7:
                localIndexActivity.openCategory(7);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button8:
                localIndexActivity.openCategory(8);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button9:
                localIndexActivity.openCategory(9);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button10:
                localIndexActivity.openCategory(10);
                radioGroup.clearCheck();
                break;
        }
    }
}
