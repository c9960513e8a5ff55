/*
 * Stand-in beside the served butterknife-runtime 10.2.3: the obfuscated name `butterknife.a.b_2`
 * of butterknife.internal.Utils, under which two view bindings look views up. a(..) hands on to
 * Utils.findRequiredViewAsType.
 */
package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

public final class b_2 {

    private b_2() {
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
