/*
 * String-keyed map; set is put without returning the previous value.
 */
package net.mutil.common;

import java.util.HashMap;

/**
 * JSON对象的键值
 */
public class JsonModel extends HashMap<String, Object> {
    public void set(String key, Object value) {
        put(key, value);
    }
}
