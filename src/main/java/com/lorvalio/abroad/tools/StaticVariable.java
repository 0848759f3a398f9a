/*
 * Holds the API base address and the relative endpoint paths the SDK requests. BaseURL ends with a
 * slash and no path starts with one, so plain concatenation gives a single separator. Each path
 * ends in "?sign=", and the caller appends the signature value.
 */
package com.lorvalio.abroad.tools;

public class StaticVariable {

    /**
     * Unlike the paths, this field is not final, so other code can reassign it at runtime.
     */
    public static String BaseURL = "https://api.game-service.example/v1/";

    public static final String INIT_SDK = "game/init?sign=";

    public static final String SMS_CODE = "sms/nologin?sign=";

    public static final String EMAIL_CODE = "email/nologin?sign=";

    public static final String PHONE_REGIST = "user/smsregister?sign=";

    public static final String EMAIL_REGIST = "user/emailregister?sign=";

    public static final String FIND_PASSWORD_PHONE = "user/resetpassnologin?sign=";

    public static final String USER_LOGIN = "user/login?sign=";

    public static final String BING_PHONE= "user/setphone?sign=";

    public static final String AUTO_LOGIN = "user/tokenlogin?sign=";

    public static final String FACEBOOk_LOGIN ="user/facebooklogin?sign=";

    public static final String firebaseLogin ="user/firebaselogin?sign=";

    public static final String GOOGLE_LOGIN = "user/googlelogin?sign=";

    public static final String pay_order_id = "pay/googlepayinit?sign=";

    public static final String pay_server_sign = "pay/googlepayresult?sign=";

    public static final String UPLOAD_PLAYER_INFO = "user/playerinfo?sign=";

    public static final String UPLOAD_AF_DATA = "conversion/receive?sign=";

    public static final String guestLogin = "user/guestlogin?sign=";

    public static final String PRE_REGISTER = "user/googlepreregresult?sign=";

}
