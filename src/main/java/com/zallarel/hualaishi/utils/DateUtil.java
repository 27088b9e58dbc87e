/*
 * Converts dates among String, Date and Calendar, and answers calendar questions about today and
 * the current month. Every formatting method creates a new SimpleDateFormat from the caller's
 * pattern and stores it in the one static field before use, so no pattern carries over from an
 * earlier call. All calendar work uses the device's default time zone and locale. main runs a
 * small demonstration of the month-range and today checks.
 */
package com.zallarel.hualaishi.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 日期转换工具 
 *
 */
public class DateUtil {
	
	/**
	 * Each method replaces this field with a new formatter before using it.
	 */
	private static SimpleDateFormat sdf; 
	
	/**
	 * A private constructor stops instantiation; every member is static.
	 */
	private DateUtil(){
		
	}
	
	/**
	 * 字符串日期转换date
	 * @param dateStr 字符串日期
	 * @param strFormat 转换的格式
	 * @return
	 * @throws ParseException 
	 */
	public static Date StringToDate(String dateStr,String strFormat) throws ParseException{
		sdf = new SimpleDateFormat(strFormat);
		// parse starts at the beginning of dateStr and may ignore trailing text. It is lenient by
		// default, so month 13 rolls into the next year.
		return  sdf.parse(dateStr);
	}
	/**
	 * date转字符串日期
	 * @param date
	 * @param strFormat
	 * @return
	 */
	public static String DateToString(Date date,String strFormat){
		sdf = new SimpleDateFormat(strFormat);
		return sdf.format(date);
	}
	
	/**
	 * Date转Calendar
	 * @param date
	 * @return
	 */
	public static Calendar DateToCalendar(Date date){
		// Uses the current default time zone; only the instant is copied from date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
	
	/**
	 * Calendar转date
	 * @param calendar
	 * @return
	 */
	public static Date CalendarToDate(Calendar calendar){
		Date date =  calendar.getTime();
		return date;
	}
	
	/**
	 * 获取当天日期格式的字符串
	 * @param strFormat
	 * @return
	 */
	public static String getTodayString(String strFormat){
		sdf = new SimpleDateFormat(strFormat);
		Date date = new Date();
		return sdf.format(date);
	}
	
	/**
	 * 获取当月第一天和最后一天
	 * @param strFormat
	 * @return key:firstDay/lastDay
	 */
	public static Map<String, String> getCurrentMonthMap(String strFormat){
		Map<String, String> map =new HashMap<String, String>();
		sdf = new SimpleDateFormat(strFormat);
		Calendar calendar = Calendar.getInstance();
		
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		int MinDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
		int MaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// Example: on the 14th with a minimum of 1, it adds -13 and lands on the 1st. The time of
		// day stays as it is now.
		calendar.add(Calendar.DAY_OF_MONTH, -(currentDay - MinDay));
		Date firstDay = calendar.getTime();
		System.out.println(sdf.format(firstDay));
		map.put("firstDay",sdf.format(firstDay));
		
		// Starting from the 1st, adding MaxDay - 1 lands on the last day: 1 + 29 = 30 in a 30-day
		// month.
		calendar.add(Calendar.DAY_OF_MONTH, (MaxDay - 1));
		Date lastDay = calendar.getTime();
		System.out.println(sdf.format(lastDay));
		map.put("lastDay",sdf.format(lastDay));
		
		return map;
	}
	/**
	 * 判断是否是当天
	 * @param dateStr
	 * @param strFormat
	 * @return
	 * @throws ParseException 
	 */
	public static boolean isToday(String dateStr,String strFormat) throws ParseException{
		sdf = new SimpleDateFormat(strFormat);
		java.util.Date date = sdf.parse(dateStr); 
		// DateUtils.isToday compares against the current date in the default time zone.
		return DateUtils.isToday(date.getTime());
	}
	
	
	 public static void main(String[] args) {
		 Map<String, String> map = getCurrentMonthMap("yyyy-MM-dd");
		 System.out.println(map.toString());
		 
		 try {
			// A fixed literal date, so this prints true only on that exact day.
			boolean flag = isToday("2013-11-14", "yyyy-MM-dd");
			System.out.println(flag);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
