/*
 * Stand-in for AndPermission 2.x com.yanzhenjie.permission.Permission: only transformText, which
 * turns permission names into the readable names of their groups (each group once).
 */
package com.yanzhenjie.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Permission {

    private Permission() {
    }

    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            String name = groupName(permission);
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Names are fixed English text here; AndPermission reads them from its string resources, so
     * they follow the device language.
     */
    private static String groupName(String permission) {
        switch (permission) {
            case "android.permission.READ_CALENDAR":
            case "android.permission.WRITE_CALENDAR":
                return "Calendar";
            case "android.permission.CAMERA":
                return "Camera";
            case "android.permission.READ_CONTACTS":
            case "android.permission.WRITE_CONTACTS":
            case "android.permission.GET_ACCOUNTS":
                return "Contacts";
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                return "Location";
            case "android.permission.RECORD_AUDIO":
                return "Microphone";
            case "android.permission.READ_PHONE_STATE":
            case "android.permission.CALL_PHONE":
            case "android.permission.READ_CALL_LOG":
            case "android.permission.WRITE_CALL_LOG":
            case "android.permission.USE_SIP":
            case "android.permission.PROCESS_OUTGOING_CALLS":
                return "Phone";
            case "android.permission.BODY_SENSORS":
                return "Body sensors";
            case "android.permission.SEND_SMS":
            case "android.permission.RECEIVE_SMS":
            case "android.permission.READ_SMS":
            case "android.permission.RECEIVE_WAP_PUSH":
            case "android.permission.RECEIVE_MMS":
                return "SMS";
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return "Storage";
            default:
                String last = permission.substring(permission.lastIndexOf('.') + 1).replace('_', ' ');
                return last.isEmpty() ? permission
                        : last.substring(0, 1).toUpperCase(Locale.ROOT) + last.substring(1).toLowerCase(Locale.ROOT);
        }
    }
}
