/*
 * Converts loosely typed values, usually strings from configuration or responses, into primitives
 * and strings without throwing; input that cannot be parsed gives a default. The class also holds
 * small helpers for rounding, for picking the first non-empty string and for percent-encoding
 * non-ASCII characters in URLs.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * 类型转换：配置与接口里的字符串转成 int / float / long / boolean，转换失败给默认值
 */
public class ConvertUtils {

    public static int toInt(Object obj) {
        return toInt(obj, 0);
    }

    public static int toInt(Object obj, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (obj instanceof Number) {
            // Number values are truncated toward zero; for example, 3.9 gives 3.
            return ((Number) obj).intValue();
        }
        String str = obj.toString().trim();
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                // The second attempt accepts decimals and exponents: "3.7" gives 3, and the cast
                // clamps "1e10" to Integer.MAX_VALUE.
                return (int) Double.parseDouble(str);
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }

    public static float toFloat(Object obj) {
        return toFloat(obj, 0f);
    }

    public static float toFloat(Object obj, float defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        try {
            return Float.parseFloat(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Follows the same steps as toInt, but the default is always 0.
     */
    public static long toLong(Object obj) {
        if (obj == null) {
            return 0L;
        }
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        String str = obj.toString().trim();
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(str);
            } catch (NumberFormatException e1) {
                return 0L;
            }
        }
    }

    public static boolean toBoolean(Object obj) {
        return toBoolean(obj, false);
    }

    /**
     * "1" / "true" 为真，"0" / "false" 为假，其它数字非 0 为真；空值或无法识别时取默认值
     */
    public static boolean toBoolean(Object obj, boolean defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue() != 0;
        }
        String str = obj.toString().trim();
        if (str.length() == 0) {
            return defaultValue;
        }
        // Case is ignored, so "TRUE" and "False" are recognised. Other words, such as "yes", fall
        // through to the numeric parse and then to the default.
        if ("true".equalsIgnoreCase(str)) {
            return true;
        }
        if ("false".equalsIgnoreCase(str)) {
            return false;
        }
        try {
            // Any non-zero number counts as true: "2" and "-1" give true, and "0.0" gives false.
            return Double.parseDouble(str) != 0;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String toString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    public static String toString(Object obj, String defaultValue) {
        String str = toString(obj);
        // Both null and "" give defaultValue, because toString maps null to "".
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static float round(float value, int scale) {
        // Float.toString gives the shortest decimal form, so 2.675f becomes "2.675" and rounds to
        // 2.68 at scale 2. new BigDecimal(float) would use the exact binary value, which lies just
        // below, and give 2.67. The result is converted back to a float, so it can still carry a
        // tiny error.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 返回第一个非空的值，全为空时返回 ""
     */
    public static String outFirstNotEmpty(String... values) {
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * 把 url 中的中文（非 ASCII 字符）按 UTF-8 编码，其余字符不变
     */
    public static String convertChinese(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        // i advances by the code point's char count, so a surrogate pair is encoded as one
        // character.
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            int len = Character.charCount(cp);
            // Only non-ASCII characters are encoded; ASCII characters, including spaces and
            // reserved characters, are copied unchanged. For example, "中" becomes "%E4%B8%AD".
            if (cp > 0x7f) {
                try {
                    sb.append(URLEncoder.encode(url.substring(i, i + len), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(url, i, i + len);
                }
            } else {
                sb.append((char) cp);
            }
            i += len;
        }
        return sb.toString();
    }
}
