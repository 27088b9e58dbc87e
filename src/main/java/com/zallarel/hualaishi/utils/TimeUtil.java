/*
 * Time helpers: one sorts the gap between two java.sql.Date instants into codes 0, 1 or 2, one
 * does the same for two "H:mm" strings, one expands a start and end time into a list of times at a
 * fixed step, and one formats the current moment. They share no state and can be called in any
 * order.
 */
package com.zallarel.hualaishi.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TimeUtil {

    /**
     * 比较两个时间的间隔
     * @param date1 开始时间
     * @param date2 结束时间
     * @param midnum 允许的分钟数
     * @return 1 正常, 2 提示, 0 任一时间为空或间隔过大/为负
     */
    public static int twoDateDistance(Date date1, Date date2, int midnum) {
        // A null on either side returns 0, the same code as a negative or very large gap.
        if (date1 == null || date2 == null) {
            return 0;
        }
        long timeInterval = 0;
        long timeinterval = 0;

        // The gap is in milliseconds; for example, 10:00:00 to 10:07:30 gives 450000.
        timeInterval = (date2.getTime() - date1.getTime());
        if (timeInterval < 0) {
            return 0;
        }
        // Any gap under one minute returns 1, whatever midnum is.
        if (timeInterval < 1000 * 60) {
            return 1;
        }
        else if (timeInterval < 1000 * 60 * 60) {
            // 450000 / 1000 / 60 = 7 whole minutes, so midnum 10 returns 1 and midnum 5 returns 2;
            // midnum is checked only in this one-minute-to-one-hour band.
            timeinterval = (timeInterval / 1000 / 60);
            if (timeinterval <= midnum) {
                return 1;
            }
            else {
                return 2;
            }
        }
        else if (timeInterval < 1000 * 60 * 60 * 24) {
            timeinterval = timeInterval / 60 / 60 / 1000;
            return 2;
        }
        else if (timeInterval < 1000 * 60 * 60 * 24 * 7) {
            timeinterval = timeInterval / 1000 / 60 / 60 / 24;
            return 2;
        }
        else if (timeInterval < 1000L * 60 * 60 * 24 * 7 * 4) {
            timeinterval = timeInterval / 1000 / 60 / 60 / 24 / 7;
            return 2;
        }
        else {
            // A gap of four weeks or more returns 0.
            return 0;
        }

    }


    /**
     * 比较两个"时:分"格式的时间, 返回 0 结束早于开始, 1 相差不超过5分钟, 2 超过5分钟
     */
    public static int twoTimeDistance(String startTime, String endTime, int midnum) {
        // Each input needs at least "H:mm"; with no colon, sT[1] throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] sT = startTime.split(":");
        String[] eT = endTime.split(":");
        int i1 = Integer.parseInt(sT[0]) * 60;
        i1 += Integer.parseInt(sT[1]);
        int i2 = Integer.parseInt(eT[0]) * 60;
        i2 += Integer.parseInt(eT[1]);
        // Both times become minutes since midnight, so "9:58" to "10:03" gives 598 and 603, a
        // difference of 5, which returns 1; "23:58" to "0:02" is negative and returns 0.
        int temp = i2 - i1;
        if (temp < 0) {
            return 0;
        }
        if (temp >= 0 && temp <= 5) {
            return 1;
        }
        if (temp > 5) {
            return 2;
        }

        return 0;
    }

    /**
     * Returns the times from st to en in steps of inttime, which is a number of minutes ("25") or
     * "H:mm" ("1:30" is 90).
     */
    public static List<String> getStrArray(String st, String en, String inttime) {
        List<String> list = new ArrayList<String>();
        String[] sT = st.split(":");
        String[] eT = en.split(":");
        String[] In = inttime.split(":");
        // Every parse happens before the first add, so any bad number or missing part returns an
        // empty list; the splits sit outside the try, so null input still throws.
        try {
            int i1 = Integer.parseInt(sT[0]) * 60;
            i1 += Integer.parseInt(sT[1]);
            int i2 = Integer.parseInt(eT[0]) * 60;
            i2 += Integer.parseInt(eT[1]);
            int ii;
            if (In.length == 1) {
                ii = Integer.parseInt(In[0]);
            } else {
                ii = Integer.parseInt(In[0]) * 60 + Integer.parseInt(In[1]);
            }
            list.add(st);
            i1 = i1 + ii;
            // For "9:00", "10:00" and "25", the loop adds 9:25 and 9:50, and 615 stops it because
            // 615 is not below 600, giving [9:00, 9:25, 9:50, 10:00]. If st is not before en, only
            // st and en are returned.
            while (i1 < i2) {
                int h = i1 / 60;
                int m = i1 % 60;
                // Only the minutes are padded to two digits, so the hours appear as "9:05", not
                // "09:05"; st and en are kept as they were passed in.
                if (m > 9) {
                    list.add(h + ":" + m);
                } else {
                    list.add(h + ":0" + m);
                }
                i1 = i1 + ii;
            }
            list.add(en);
        } catch (Exception e) {
            return list;
        }
        return list;
    }


    public static String gettime() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, and it uses the device's default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }
}
