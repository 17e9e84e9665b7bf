/*
 * Builds a JSON description of one local push notification and stores it through LogUtil2 under
 * "local-push" plus the tag. It then asks the owning LocalPushManager to schedule that same key
 * after the remaining delay. All inputs are fixed at construction, and the work happens when the
 * task is run.
 */
package com.zenrofen.push.service;

import com.zenrofen.push.entity.LocalPushAction;
import com.zenrofen.push.util.AppUtil;
import com.zenrofen.push.util.LogUtil2;
import com.zenrofen.push.util.ValueUtil;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class LocalPushTask implements Runnable {

    final String title;
    final String content;
    final LocalPushAction action;
    final Map extras;
    final long time;
    final String tag;
    final LocalPushManager manager;

    LocalPushTask(LocalPushManager manager, String title, String content, LocalPushAction action, Map extras, long time, String tag) {
        this.manager = manager;
        this.title = title;
        this.content = content;
        this.action = action;
        this.extras = extras;
        this.time = time;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", "");
            obj.put("app", AppUtil.getAppId(manager.context));
            obj.put("title", ValueUtil.isEmpty(title) ? "" : title);
            obj.put("content", ValueUtil.isEmpty(content) ? "" : content);

            JSONObject object = new JSONObject();
            // A null action yields val "" and tp 2; a present action with an empty val still uses
            // its own tp.
            object.put("val", (ValueUtil.isEmpty(action)||ValueUtil.isEmpty(action.val)?"":action.val));
            object.put("tp", (ValueUtil.isEmpty(action)?2:action.tp));
            // mode flags packed as a 4-bit binary number
            object.put("mode", (ValueUtil.isEmpty(action)||ValueUtil.isEmpty(action.mode)?0:Integer.parseInt((action.mode.isNoDelete?"1":"0")+(action.mode.isWakeUp?"1":"0")+(action.mode.isVibration?"1":"0")+(action.mode.isBell?"1":"0"),2)));
            obj.put("action", object);

            JSONObject ex = new JSONObject();
            if (!ValueUtil.isEmpty(extras)) {
                Set<String> keySet = extras.keySet();
                // The raw Map's keys are treated as Strings. A non-String key throws
                // ClassCastException, which the catch below absorbs, so nothing is written or
                // scheduled.
                for (String key : keySet) {
                    ex.put(key,extras.get(key));
                }
            }
            obj.put("ex",ex);

            obj.put("time", time);

            String content = obj.toString();

            LogUtil2.write("local-push"+tag,content);

            // The delay is the target time minus now; a time 60,000 ms ahead gives 60000. The key
            // string passed here is the same one the content was just written under.
            manager.schedule(time - System.currentTimeMillis(), "local-push"+tag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
