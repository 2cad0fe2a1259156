/*
 * Holds the endpoint addresses the SDK calls, each built by joining one of three root addresses
 * with a path when the class is first initialized.
 */
package com.obtalor.PaymentSdkV2.constants;

public class UrlConfig {
	/**
	 * The roots are not final and can be reassigned, but the URLs below are concatenated once
	 * during static initialization, so a later change to a root does not alter any URL already
	 * built from it.
	 */
	public static String PAY_ROOT = "http://pay.gameservice.example/";
	public static String LOG_ROOT = "http://log.gameservice.example/";
	public static String API_ROOT = "http://api.gameservice.example/";


	public static String URL_CONFIG = PAY_ROOT + "interface/oldconfig";
	public static final String URL_INIT_RECHARGE = PAY_ROOT + "Interface/initRecharge";
	public static final String URL_CHECK_ORDER = PAY_ROOT + "single_tencent/orderStatus";
	public static String URL_ADD_PAY_LOG = LOG_ROOT + "log/sdkPaylog";
	public static final String URL_SUC_ORDER = LOG_ROOT + "log/oldAppOrder";
	/**
	 * These three log endpoints are complete addresses on their own host and port and do not use
	 * any root above.
	 */
	public static final String URL_ADD_GAME_INIT_LOG = "http://users.gamestudio.example:8100/game/addInitLog";
	public static final String URL_ADD_GAME_ONLINE_LOG = "http://users.gamestudio.example:8100/game/addOnlineLog";
	public static final String URL_ADD_GAME_ERROR_LOG = "http://users.gamestudio.example:8100/game/addGameErrorLog";

	public static final String URL_BIND_THIRD_LOGIN_ACCOUNT = API_ROOT + "user2018/bindThirdParty";
	public static final String URL_BIND_THIRD_LOGIN_ERROR = API_ROOT + "user2018/bindFailThird";

	public static final String URL_GET_SFCARD = API_ROOT + "sdk/uploadIdentityInfo";

	public static final String URL_GET_SMS_CODE = API_ROOT + "user2018/sendSms";

	public static final String URL_VERIFY_SMS_CODE = API_ROOT + "user2018/verifySms";

	public static final String URL_BIANXIAN_CODE = API_ROOT + "sdk/initLog";
}
