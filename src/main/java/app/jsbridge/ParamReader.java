/*
 * Reads one value from a JSON string per call, parsing the string afresh each time.
 */
package app.jsbridge;

import org.json.JSONObject;

/**
 * 读取页面传来的JSON参数，参数缺失或无法解析时返回默认值
 */
public class ParamReader {
    private static JSONObject parse(String option) {
        try {
            return new JSONObject(option);
        } catch (Exception e) {
            // A null or malformed string becomes an empty object, so every getter falls back to
            // its default: "", 0 or false.
            return new JSONObject();
        }
    }

    public static String getString(String option, String key) {
        return parse(option).optString(key, "");
    }

    public static int getInt(String option, String key) {
        return parse(option).optInt(key, 0);
    }

    public static boolean getBoolean(String option, String key) {
        return parse(option).optBoolean(key, false);
    }
}
