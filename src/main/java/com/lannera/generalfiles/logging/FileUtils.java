/*
 * Static helpers for turning byte counts into readable sizes, taking a file name or extension from
 * a URL, and moving a HashMap to and from a JSON string.
 */
package com.lannera.generalfiles.logging;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class FileUtils {
    /**
     * Rounds to two decimals, for example 3.14159 times 100 is 314.159, which rounds to 314, and
     * dividing by 100 gives 3.14.
     */
    public static double round2(double d) {
        return Math.round(d * 100d) / 100d;
    }

    /**
     * Uses 1024-based units, for example 1536 becomes 1.5 Kb and 1048576 becomes 1 Mb. Negative
     * values give "unknown", and DecimalFormat uses the default locale's decimal separator.
     */
    public static String formatSize(long sz) {
        if (sz >= GB) {
            DecimalFormat df = new DecimalFormat("#.##");
            String gb = df.format(sz / (double) GB);
            return gb + " Gb";
        } else if (sz >= MB) {
            DecimalFormat df = new DecimalFormat("#.##");
            String mb = df.format(sz / (double) MB);
            return mb + " Mb";
        } else if (sz >= KB) {
            DecimalFormat df = new DecimalFormat("#.##");
            String kb = df.format(sz / (double) KB);
            return kb + " Kb";
        } else if (sz >= 0) {
            DecimalFormat df = new DecimalFormat("#");
            String b = df.format(sz);
            return b + " bytes";
        } else {
            return "unknown";
        }
    }

    public static String fileNameFromUrl(String url) {
        int paramIndex = url.lastIndexOf('/');
        String fn = url.substring(paramIndex + 1, url.length());
        if (fn.length() == 0) {
            try {
                fn = hostOf(url);
            } catch (URISyntaxException use) {
                use.printStackTrace();
                fn = "fileName";
            }
        }
        return fn;
    }

    /**
     * Returns null instead of throwing when the map cannot be converted.
     */
    public static String toJson(HashMap map) {
        String result = null;
        try {
            JSONObject jObj = new JSONObject(map);
            result = jObj.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Takes the text after the last '.'; with no dot, lastIndexOf is -1 and the whole string comes
     * back.
     */
    public static String getExtension(String url) {
        int paramIndex = url.lastIndexOf('.');
        return url.substring(paramIndex + 1, url.length());
    }

    /**
     * Every value is read back with getString, so nested or numeric values come back as strings.
     * Invalid JSON gives null, not an empty map.
     */
    public static HashMap parseMap(String map) {
        HashMap result = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(map);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    private static final long MB = 1048576;
    private static final long KB = 1024;
    private static final long GB = 1073741824;

    private static String hostOf(String url) throws URISyntaxException {
        URI uri = new URI(url);
        String host = uri.getHost();
        if (host.startsWith("www.")) host = host.substring(4);
        return host;
    }
}
