/*
 * Empty subclass that takes all its behavior from Umeng's WXCallbackActivity.
 */
package com.ixmerex.fjiukuaijiu.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
