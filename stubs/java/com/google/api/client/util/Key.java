// Stand-in for google-http-client's @Key (the JSON field name of a data class field), used by the
// Openpay card data (callback.CardPayload); google-http-client is not on the class path. Drop this
// file if com.google.http-client:google-http-client is added to the build.
package com.google.api.client.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Key {
    /** The JSON name; empty means the field's own name. */
    String value() default "##default";
}
