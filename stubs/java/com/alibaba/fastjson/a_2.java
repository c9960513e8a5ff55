/*
 * Stand-in beside the served fastjson 1.2.83: the obfuscated name `a_2` under which some code
 * calls fastjson's JSON. a(text, type) = JSON.parseObject, b(text, type) = JSON.parseArray,
 * a(object) = JSON.toJSONString; each hands on to com.alibaba.fastjson.JSON.
 */
package com.alibaba.fastjson;

import java.util.List;

public final class a_2 {

    private a_2() {
    }

    public static <T> T a(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> b(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }

    public static String a(Object object) {
        return JSON.toJSONString(object);
    }
}
