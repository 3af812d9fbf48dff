/*
 * Reads a text payload from the app's installed package file through PayloadReader and parses it
 * as a JSON object. It then splits the object into a channel value and a map of the other keys.
 * Every value is fetched with getString. The channel entry is removed before the map is wrapped in
 * an a.
 */
package e.f.a.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取渠道
 */
public final class c {
    /**
     * Returns null when sourceDir is empty or unavailable, when PayloadReader yields null, or when
     * parsing throws JSONException. Otherwise every parsed key becomes a map entry.
     */
    public static a a(Context context) {
        // Stays null if getApplicationInfo returns null or any throwable is raised, and both cases
        // end in a null return.
        String sourceDir = null;

        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                sourceDir = applicationInfo.sourceDir;
            }
        } catch (Throwable ignored) {
        }

        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        } else {
            File sourceFile = new File(sourceDir);



            Map<String,String> map = null;
            try {
                String content = PayloadReader.getString(sourceFile);
                if (content != null) {
                    // A payload that is not a JSON object throws JSONException here. The catch
                    // below turns that into a null result.
                    JSONObject newJid = new JSONObject(content);
                    Iterator keys = newJid.keys();
                    map = new HashMap<>();
                    while(keys.hasNext()) {
                        String key = keys.next().toString();
                        map.put(key,newJid.getString(key));
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                map = null;
            }
           a info = null;
            if (map!=null){
                //渠道之外的键值留作更多信息
                String channel = map.get("channel");
                map.remove("channel");
                info = new a(channel, map);
            }

            return info;
        }
    }
}
