package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the push SDK's abstract receiver (stubs/, not the vendor's code). There is no push
 * service here; onReceive turns these broadcasts into the callbacks (int extras default to -1):
 * <pre>
 * com.baidu.frontia.push.BIND                  error_code, app_id, user_id, channel_id, request_id -> onBind
 * com.baidu.frontia.push.MESSAGE               message, custom_content                           -> onMessage
 * com.baidu.frontia.push.NOTIFICATION_CLICKED  title, description, custom_content                -> onNotificationClicked
 * com.baidu.frontia.push.SET_TAGS              error_code, success_tags, fail_tags, request_id   -> onSetTags
 * com.baidu.frontia.push.DEL_TAGS              error_code, success_tags, fail_tags, request_id   -> onDelTags
 * com.baidu.frontia.push.LIST_TAGS             error_code, tags, request_id                      -> onListTags
 * com.baidu.frontia.push.UNBIND                error_code, request_id                            -> onUnbind
 * </pre>
 * The tag lists are String ArrayList extras; the other extras are Strings. Other actions are ignored.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_PREFIX = "com.baidu.frontia.push.";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.startsWith(ACTION_PREFIX)) {
            return;
        }
        action = action.substring(ACTION_PREFIX.length());
        int code = intent.getIntExtra("error_code", -1);
        String requestId = intent.getStringExtra("request_id");
        if ("BIND".equals(action)) {
            onBind(context, code, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                    intent.getStringExtra("channel_id"), requestId);
        } else if ("MESSAGE".equals(action)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
        } else if ("NOTIFICATION_CLICKED".equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("custom_content"));
        } else if ("SET_TAGS".equals(action)) {
            onSetTags(context, code, intent.getStringArrayListExtra("success_tags"),
                    intent.getStringArrayListExtra("fail_tags"), requestId);
        } else if ("DEL_TAGS".equals(action)) {
            onDelTags(context, code, intent.getStringArrayListExtra("success_tags"),
                    intent.getStringArrayListExtra("fail_tags"), requestId);
        } else if ("LIST_TAGS".equals(action)) {
            onListTags(context, code, intent.getStringArrayListExtra("tags"), requestId);
        } else if ("UNBIND".equals(action)) {
            onUnbind(context, code, requestId);
        }
    }
}
