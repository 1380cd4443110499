/*
 * Static helpers for string checks, reading Intent extras from an Activity with fallback values,
 * and integer parsing that never throws.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.app.Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils{

    static String empty = "";
    /**
     * 判断字符串有无值
     * @param str
     * @return
     */
    public static boolean isNullOrEmpty(String str)
    {
        // The literal texts "null" and "[]" also count as no value, so isNullOrEmpty("null") is
        // true.
        return null == str || empty.equals(str) || "null".equals(str)
                || "[]".equals(str);
    }

    public static boolean isEmpty(String str)
    {
        // True only for the empty string; null gives false, unlike isNullOrEmpty.
        return null != str && empty.equals(str);
    }

    /**
     * 上个activity传过来的字符串
     * @param activity
     * @param name
     * @return
     */
    public static String getStringExtra(Activity activity,String name)
    {
        // A missing key or a null value yields "" rather than null.
        return activity.getIntent().hasExtra(name)&& activity.getIntent().getStringExtra(name)!=null ? activity.getIntent().getStringExtra(name) : "";
    }

    /**
     * 上个activity传过来的整数
     * @param activity
     * @param name
     * @return
     */
    public static int getIntExtra(Activity activity,String name)
    {
        // Returns -1 when the extra is missing.
        return activity.getIntent().getIntExtra(name,-1);
    }


    /**
     * 上个activity传过来的布尔值
     * @param activity
     * @param name
     * @return
     */
    public static boolean getBooleanExtra(Activity activity,String name)
    {
        return activity.getIntent().getBooleanExtra(name,false);
    }

    /**
     * 判断是否为数字
     * @param str
     * @return
     */
    public static boolean isNumeric(String str){
        if(str != null && !"".equals(str))
        {
            // With matches(), [0-9]* accepts only ASCII digits, so signs, decimal points and
            // spaces fail; the empty string, which the pattern alone would accept, is rejected
            // above.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if( isNum.matches() )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;

    }

    public static int parseInt(String string)
    {
        try{
            // Any failure, such as null, "12a" or a value beyond int range, yields 0, so a result
            // of 0 cannot tell a real zero from bad input.
            return Integer.valueOf(string);
        }catch (Exception e)
        {
            return 0;
        }
    }


}
