/*
 * Formats today's date as yyyy-MM-dd and builds hour-bucket keys and a same-day check on it; it
 * also builds a small code/msg JSON string and wraps text in single-character brackets. Every
 * method catches any Throwable, logs it through ErrorLogger and returns null or false instead of
 * throwing.
 */
package com.mobile.auth.gatewayauth.utils;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DateJsonUtils {
    public static boolean enabled = true;

    public static String getCurrentDate() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Field 11 is Calendar.HOUR_OF_DAY, so the key changes every interval hours: with interval 6
     * at 14:00 it is the date plus "-6-2". Interval 0 returns the plain date, which avoids
     * dividing by zero.
     */
    public static String getDateKey(int interval) {
        try {
            if (interval == 0) {
                return getCurrentDate();
            }
            return getCurrentDate() + "-" + interval + "-" + (Calendar.getInstance().get(11) / interval);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static boolean isToday(String date) {
        try {
            return getCurrentDate().equals(date);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public static String buildJsonResult(String code, String msg) {
        try {
            HashMap hashMap = new HashMap(2);
            hashMap.put("code", code);
            hashMap.put("msg", msg);
            return new JSONObject(hashMap).toString();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static String wrapWithBrackets(String text, String prefix, String suffix) {
        try {
            // Wraps only when prefix and suffix are each one character from the bracket set; they
            // need not match, so ">" and "(" give ">text(", while a two-character prefix leaves
            // text unchanged.
            if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(suffix) && prefix.length() == 1 && suffix.length() == 1) {
                Pattern pattern = Pattern.compile("[<>()《》【】『』\\[\\]（）\"]");
                Matcher matcher = pattern.matcher(prefix);
                Matcher matcher2 = pattern.matcher(suffix);
                if (matcher.find() && matcher2.find()) {
                    text = prefix + text + suffix;
                }
            }
            return text;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
