package payment.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import payment.core.logging.PaymentLogger;

abstract class JsonPayloadBase {
    abstract JSONObject buildBaseJson();

    /**
     * Keys in data overwrite matching base keys. On a JSONException, the keys copied before the
     * failure stay in the returned object.
     */
    final JSONObject mergeJson(JSONObject data) {
        JSONObject res = buildBaseJson();
        Iterator<String> it = data.keys();
        try {
            while (it.hasNext()) {
                String key = it.next();
                res.put(key, data.get(key));
            }
        } catch (JSONException e) {
            PaymentLogger.log(getClass(), 3, e);
        }
        return res;
    }

    abstract void setup(int persistKey, Context context);

    /**
     * Any exception, such as from a null context, is logged and gives false, so callers only get
     * true for a confirmed grant.
     */
    final boolean hasPermission(Context context, String permissionKey) {
        boolean permissionVerified = false;
        try {
            int permissionFlag = context.checkCallingOrSelfPermission(permissionKey);
            if (permissionFlag == PackageManager.PERMISSION_GRANTED) {
                permissionVerified = true;
            }
        } catch (Exception e) {
            PaymentLogger.log(getClass(), 3, e);
        }
        return permissionVerified;
    }
}
