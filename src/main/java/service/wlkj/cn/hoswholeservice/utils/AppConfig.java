/*
 * Holds app-wide settings in public static fields. All but appId are non-final, so code anywhere
 * can reassign them and later readers see the change.
 */
package service.wlkj.cn.hoswholeservice.utils;

public class AppConfig
{
    public static boolean debugMode = false;

    /**
     * Built once at class load from an int, so appId holds the decimal text of that number.
     */
    public final static String appId = String.valueOf(200031452);

    /**
     * 偏好设置名
     */
    public static String prefsName = "nysetting";

    /**
     * 接口地址，请求加上 ?c=..&a=..&version=1.0.0&develop=1
     */
    public static String apiUrl = "http://unitapp.example/index.php";

    /**
     * 验证码图片地址格式，%s 为随机码
     */
    public static String captchaUrlFormat = "http://unitapp.example/index.php?c=user&a=getImgVerify&version=1.0.0&develop=1&randCode=%s";

    /**
     * 用户协议地址
     */
    public static String protocolUrl = "http://unitapp.example/h5/#/protocol";

    /**
     * 用户协议地址
     */
    public static String protocolUrlWxis = "http://wxis.example/wxis/protocol/zyAppUserProtocol";

}
