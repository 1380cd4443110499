/*
 * Holds shared values in public static, non-final fields: broadcast action strings, intent extra
 * keys, component names, the last known location and an unread count. Any class can read or
 * overwrite them, so they act as global state for the process. A value set at runtime lives only
 * in memory and is gone when the process ends.
 */
package service.wlkj.cn.hoswholeservice.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The receiver identifiers are joined once, at class load. receiverProvinceCity becomes
 * "ProvinceCityActivity.BroadcastReceiver", and reassigning activityProvinceCity afterwards leaves
 * it unchanged; receiverViewPagerImg follows the same rule. unreadCount is text starting at "0",
 * so arithmetic needs Integer.parseInt first. extras is a plain HashMap shared across the process,
 * so access from more than one thread needs outside synchronization.
 */
public class AppConstants
{
    /**
     * 平台Id
     */
    public static String platformId = "12";

    /**
     * 偏好设置名称
     */
    public static String settingsPrefName = "nysetting";

    /**
     * 定位的城市信息
     */
    public static String locationCity = "";

    /**
     * 定位的省份信息
     */
    public static String locationProvince = "";

    /**
     * Starts as "" like locationCity and locationProvince and holds no other value until some code
     * assigns one.
     */
    public static String locationAddress = "";

    /**
     * 未读消息的个数
     */
    public static String unreadCount = "0";

    /**
     * 更新状态的广播Action
     */
    public static String actionUpdateAllStatus = "com.nykjjy160.updateAllStatus";

    /**
     * 新消息的广播Action
     */
    public static String actionNewMsg = "com.nykjjy160.newMsg";

    /**
     * 获取未读评论的广播Action
     */
    public static String actionGetNotCommentNewMsg = "com.nykjjy160.getNotCommentNewMsg";

    /**
     * 新的"我的"消息的广播Action
     */
    public static String actionNewMineMsg = "com.nykjjy160.newMineMsg";

    /**
     * 显示新消息Dialog的广播Action
     */
    public static String actionNewMsgShowDialog = "com.nykjjy160.newMsgShowDialog";

    /**
     * Intent附带的搜索类型标识
     */
    public static String extraSearchType = "SearchType";

    /**
     * Intent中ExtraSearchType包含的搜索类型值
     */
    public static String valueAskSearch = "askSearch";

    /**
     * 消息中心刷新新消息广播Action
     */
    public static String actionNewMsgReload = "com.nykjjy160.newMsg_messagecenter_reload";

    /**
     * LocationService
     */
    public static String serviceLocation = "LocationService";

    /**
     * 省份城市选择Activity
     */
    public static String activityProvinceCity = "ProvinceCityActivity";

    /**
     * 省份城市选择Activity的广播接收标识
     */
    public static String receiverProvinceCity = activityProvinceCity + ".BroadcastReceiver";

    /**
     * 获取地理位置后更新界面信息广播Action
     */
    public static String actionRegistrationCheckLocation = "RegistrationActivity.checkLocation";

    /**
     * 获取地理位置后更新界面信息广播Action
     */
    public static String actionConsultationCheckLocation = "ConsultationActivity.checkLocation";

    /**
     * 用于viewpager来显示大图
     */
    public static String activityViewPagerImg = "activity.ViewPagerImgActivity";

    /**
     * 大图显示Activity的广播接收标识
     */
    public static String receiverViewPagerImg = activityViewPagerImg + ".BroadcastReceiver";

    /**
     * 医院列表Activity
     */
    public static String activityHospitalList = "HospitalListActivity";

    /**
     * 当前定位的City信息
     */
    public static String locationCityInfoKey = "LocationCityInfo";

    /**
     * 全局数据Extras
     */
    public static Map<String, String> extras = new HashMap<>();
}
