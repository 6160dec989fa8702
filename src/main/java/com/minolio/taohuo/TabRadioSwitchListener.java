/*
 * Radio-group listener that turns a checked button into a category switch on the MainActivity
 * currently shown by TabMainActivity. Buttons radio_button0 to radio_button10 map, in order, to
 * category indices 0 to 10. After each switch the group is cleared, so no button stays checked.
 */
package com.minolio.taohuo;

import android.widget.RadioGroup;

class TabRadioSwitchListener implements RadioGroup.OnCheckedChangeListener {
    final TabMainActivity activity;

    TabRadioSwitchListener(TabMainActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // The current activity is looked up on every change and must be a MainActivity, or the
        // cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) activity
                .getCurrentActivity();
        // An id outside the eleven cases opens nothing and leaves the check as it is.
        switch (checkedId) {
            case R.id.radio_button0:
                mainActivity.openCategory(0);
                // clearCheck calls this listener again with id -1, which matches no case. It
                // leaves every button unchecked, so tapping the same button again counts as a new
                // change.
                radioGroup.clearCheck();
                break;
            case R.id.radio_button1:
                mainActivity.openCategory(1);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button2:
                mainActivity.openCategory(2);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button3:
                mainActivity.openCategory(3);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button4:
                mainActivity.openCategory(4);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button5:
                mainActivity.openCategory(5);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button6:
                mainActivity.openCategory(6);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button7:
                mainActivity.openCategory(7);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button8:
                mainActivity.openCategory(8);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button9:
                mainActivity.openCategory(9);
                radioGroup.clearCheck();
                break;
            case R.id.radio_button10:
                mainActivity.openCategory(10);
                radioGroup.clearCheck();
                break;
        }
    }
}
