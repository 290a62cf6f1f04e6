/*
 * Reads China's 18-digit resident ID numbers: whether one is well formed (date and check digit)
 * and whether its holder is an adult (18 or older today).
 */
package com.beltevik.sdk.utils;

import java.util.Calendar;

public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** True for 17 digits, a real birth date and the right check digit (0-9 or X). */
    public static boolean isValid(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return false;
        }
        String id = idcard.toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        if (CHECK[sum % 11] != id.charAt(17)) {
            return false;
        }
        return birthday(id) != null;
    }

    /**
     * True when the card is valid and its holder has had an 18th birthday by today. An empty or
     * bad card counts as not adult, so the minor rules apply to it.
     */
    public static boolean isAdult(String idcard) {
        if (!isValid(idcard)) {
            return false;
        }
        int[] birth = birthday(idcard);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth[0];
        int month = now.get(Calendar.MONTH) + 1;
        if (month < birth[1] || (month == birth[1] && now.get(Calendar.DAY_OF_MONTH) < birth[2])) {
            age--;
        }
        return age >= 18;
    }

    /** {year, month, day} from characters 6-13, or null when that is no date. */
    private static int[] birthday(String id) {
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH) || calendar.after(Calendar.getInstance())) {
            return null;
        }
        return new int[]{year, month, day};
    }
}
