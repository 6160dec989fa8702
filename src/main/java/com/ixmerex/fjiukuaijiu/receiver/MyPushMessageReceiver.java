/*
 * Receives callbacks from the Baidu Frontia push SDK: bind and unbind results, pass-through
 * messages, notification clicks, and the results of setting, deleting and listing tags. Each
 * callback builds a one-line summary of its arguments, logs it under TAG, and then opens
 * TabMainActivity through launchMainActivity. Bind and unbind also store the binding state through
 * MetaDataUtil.setBound, but only when errorCode is 0, so a failed request leaves the stored flag
 * as it was. The SDK drives every method, and the class keeps no state of its own.
 */
package com.ixmerex.fjiukuaijiu.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.minolio.taohuo.TabMainActivity;
import com.ixmerex.fjiukuaijiu.util.MetaDataUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    /**
     * The log tag comes from the simple class name, so it follows the class if it is renamed.
     */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Null arguments are still concatenated safely and show up as the text "null".
        String text = "onBind errorCode=" + errorCode
                + " appid=" + appid
                + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, text);

        // 绑定成功，设置已绑定flag
        if (errorCode == 0) {
            MetaDataUtil.setBound(context, true);
        }

        // This runs whether or not the bind succeeded, so the main screen opens after a failed
        // bind too.
        launchMainActivity(context, text);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // The message is wrapped in quotes so that leading or trailing spaces stay visible in the
        // log.
        String text = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, text);

        // TextUtils.isEmpty is true for null and zero-length input, so JSON parsing is only tried
        // when custom content arrived.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            // Malformed JSON throws JSONException, which is caught and printed, so the activity
            // below is still launched.
            try {
                customJson = new JSONObject(customContentString);
                if (customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The launch happens whatever the outcome of the parsing above.
        launchMainActivity(context, text);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String text = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, text);

        // This uses the same parse-and-ignore-errors steps as onMessage, applied to the clicked
        // notification's custom content.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The main screen opens on a click even when there is no custom content.
        launchMainActivity(context, text);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param successTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // Each list is printed with its toString form, for example [a, b], and a null list prints
        // as null.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        launchMainActivity(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param successTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        launchMainActivity(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // Unlike the other tag callbacks, this one leaves requestId out of the logged text.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

        launchMainActivity(context, responseString);
    }

    /**
     * 解绑定的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示解绑定成功。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // 解绑定成功，设置未绑定flag
        if (errorCode == 0) {
            // Only a zero errorCode clears the flag, so a failed unbind keeps the device recorded
            // as bound.
            MetaDataUtil.setBound(context, false);
        }

        launchMainActivity(context, responseString);
    }

    /**
     * This is the shared last step of every callback, so each push event brings the main screen
     * forward.
     */
    private void launchMainActivity(Context context, String pushMsg) {
        Log.d(TAG, "updateContent");

        Intent intent = new Intent();
        // The component is resolved against the application context, which outlives the
        // short-lived context the receiver is given.
        intent.setClass(context.getApplicationContext(), TabMainActivity.class);
        // 从非 Activity 的 Context 启动 Activity 需要 Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Whether a new TabMainActivity instance is created or an existing one is reused depends
        // on that activity's launch mode, not on this code.
        context.getApplicationContext().startActivity(intent);
    }

}
