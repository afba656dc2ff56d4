/*
 * Returns the fallback for null or zero-length values, so " " is kept as it is.
 */
package net.mutil.util;

public class ValueUtil {
    // 为空时取默认值
    public static String orDefault(String value, String defValue) {
        return StringUtil.isEmpty(value) ? defValue : value;
    }
}
