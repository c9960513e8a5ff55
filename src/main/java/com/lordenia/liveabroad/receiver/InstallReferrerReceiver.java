/*
 * Handles the install-referrer broadcast. It splits the "referrer" extra into key/value pairs and
 * takes the value of the first pair. Unless that value is the "(not set)" placeholder, in plain or
 * URL-encoded form, it stores it under "value" in the private "referrer" preferences, where
 * CommonUtils.getInstallChannel reads it back. Any exception is printed and swallowed, so a
 * malformed extra never crashes the receiver.
 */
package com.lordenia.liveabroad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            String referrerString = intent.getStringExtra("referrer");
            // A LinkedHashMap keeps insertion order, so the first key iterated below is the first
            // parameter in the string; a repeated key keeps its first position but takes the later
            // value.
            LinkedHashMap<String, String> referrers = new LinkedHashMap<>();
            if (referrerString != null) {
                String[] params = referrerString.split("[&]");
                for (String param : params) {
                    // Split drops trailing empty pieces: "a=" gives ["a"], which is stored with an
                    // empty value; "a=b=c" keeps only "b"; an empty parameter between two "&"
                    // gives [""] and is skipped.
                    String[] pair = param.split("[=]");
                    if (pair.length > 1) {
                        referrers.put(pair[0], pair[1]);
                    } else {
                        if (!pair[0].equals("")) {
                            referrers.put(pair[0], "");
                        }
                    }
                }
            }
            if(referrerString!=null&&referrerString.length()>0){
                if(referrers.keySet().size()>0){
                    String key = referrers.keySet().iterator().next();
                    if(referrers.get(key)==null) return;
                    if(!referrers.get(key).equals("(not%20set)")&&!referrers.get(key).equals("(not set)")){
                        SharedPreferences setting = context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = setting.edit();
                        editor.putString("value" , referrers.get(key));
                        editor.apply();
                    }
                }
           }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
