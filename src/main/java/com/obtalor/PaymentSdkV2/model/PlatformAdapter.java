/*
 * Serves as the shared base for per-platform payment adapters and as a static registry of them.
 * build turns a model code into an instance of the class named Platform plus that code, found by
 * reflection and cached, and the group lookups list which model codes have such a class on the
 * classpath. Each adapter keeps a payment parameter map; onCreate and doCharge merge into it
 * before posting the subclass's onCreate(callback) or pay to the UI thread, and its charge table
 * is loaded lazily from a per-model text asset whose path build sets. The activity, the properties
 * read from the config assets and the certification callback are static, so every adapter shares
 * them, and onCreate or setappContext must run before anything that uses the activity.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fxlib.util.android.FAJson;
import com.obtalor.certification.utils.FAProperty;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Log.PayLogManager;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.Logo.LogoConfig;
import com.obtalor.PaymentSdkV2.Logo.LogoManager;
import com.obtalor.PaymentSdkV2.PaymentBaseApplication;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.support.utils.Support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONObject;

public abstract class PlatformAdapter {
	/**
	 * Static, so it is shared by every adapter; the most recent onCreate or setappContext call
	 * decides which activity all of them use.
	 */
	private static Activity mActivity = null;
	/**
	 * Filled lazily from the config and init assets on first lookup; while loading yields null,
	 * each later lookup tries again.
	 */
	private static Properties mDefaultConfig = null, mDefaultConfigInit = null;
	private static JSONObject mChargePrice = null;
	/**
	 * Per-instance parameters; onCreate and doCharge only add or overwrite keys, so values from an
	 * earlier charge stay until replaced.
	 */
	private HashMap<String, String> mPaymentMap = new HashMap<String, String>();
	private FAJson mPaymentConfig = null;
	/**
	 * Asset path of this adapter's charge table, set by build; adapters created any other way keep
	 * null and get no payment config.
	 */
	private String mPaymentTxt = null;
	private static final String PAYMENT_CONFIG = "payment_res/config.txt";
	private static final String PAYMENT_CONFIG_INIT = "payment_res/init.txt";
	/**
	 * Operator group: in the support lists these are kept only when their class exists and the
	 * operator rules below let them through.
	 */
	private static final String mSupportOperatorPlatform[] = new String[] {
			"CM", "CM130", "CM150", "CM26007", "CM28002", "CM26011", "CU",
			"CU30", "CU40", "CT", "CT424", "CT425", "CMMM", "CMMM352", "MM","CTDM","UUC","TYDX" };
	/**
	 * Channel group: kept whenever the matching Platform class exists; its first present entry is
	 * what the anti-addiction and certification checks look up.
	 */
	private static final String mSupportchannPlatform[] = new String[] {
			"360", "MI", "MOT", "UC", "BAIDU", "3609028", "ANZHI", "LENOVO",
			"JINLI", "JINLI1", "OPPO", "OPPO1", "YOUKU", "HUAWEI", "VIVO", "VIVO1",
			"4399", "MIWX", "PPS", "MEIZU", "WYYX", "LETV", "CTTV", "SAMSUNG",
			"4399WY", "KUPAI", "YSDK", "NUBIY", "PEPPER", "YIJIE", "LION",
			"HIS", "DOWNJOY", "HISENSE", "LHH", "HTC", "ZHUOYI", "MUZW" 
			, "PIPAW" ,"LENOVO1", "7723" ,"LENOVO2" ,"HULUXIA" , "TT", "LEYOU", "XIAO7", "SOGOU","BS","WIFI","CTITV","MITV"
			,"WS","HANF","MIGUTV","TOUTIAO","HTA","BMSQ","WF", "WX","AIBEI","DANGBEI","KUAISHOU","MIDJ","HUAN", "JIUYAO", "MIGUOS", "BAIDUWX"
					};

	/**
	 * Other group: any present class here makes hasChannelPreventAddition and
	 * hasChannelCertification return true.
	 */
	private static final String mSupportOtherPlatform[] = new String[] {
			"UMC", "USECT", "VIVOAD", "XINGE", "BIANXIAN", "BIANXIAN1",
			"BIANXIAN2", "GDTDMP", "TOUTIAOTF", "KSTF"};
	
	private static final String mSupportAllPlatform[] = new String[] { "CM", "CM150",
		"CM130", "CM26007", "CM26011", "CT", "CT424", "CT425", "CMMM", "CMMM352",
		"MM", "CU", "CU30", "360", "MI", "MIPUSH", "BAIDU", "MDO", "MOT", "UUC",
		"SK", "WX", "CTDM", "UC", "KUGOU", "EXCT", "EXCU", "AIBEI","HUAWEIPUSH", "3609028",
		"ANZHI", "LENOVO","JINLI","JINLIAD","EXCU30","UUCAD", "OPPO","YOUKU",
		"HUAWEI", "VIVO", "VIVO1", "SAMSUNG", "UMPAY", "4399", "MIWX","PPS",
		"CMVD", "CTMG", "TUMPAY", "TYDX", "QQH5", "MEIZU",
		"WYYX", "CTTV", "LETV", "HA", "MIGUDM", "HTA", "MIGUTV", "KUPAI", "WS", "SF", "DANGBEI", "YST", 
		"HIS", "COOCAA", "KONKA", "TVLE", "HUAN", "DJDX", "WOC", "BDST", "BSTONG",  "YSDK" , "SOGOU","UMC",
		"MIWAN", "USECT", "NUBIY", "PEPPER", "YIJIE", "LION", "DOWNJOY", "HISENSE", "LHH", "HTC", "ZHUOYI", "MUZW", 
		"PIPAW", "HULUXIA", "TT", "LEYOU", "XIAO7", "BS","CU40", "WIFI","VIVOAD","TOUTIAO","OPPO1","BMSQ" };// 支持集合
	
	private static final String mSupportOrderPlatform[] = new String[] { "307",
		"342"};
	
	/**
	 * Each list is built on first request and cached for the process lifetime, so later class or
	 * flag changes are not reflected.
	 */
	private static ArrayList<String> mSupportPlatform, orderCheckApps, 
		mOperatorPlatform, mChannPlatform, mJFPlatform, mCMPlatform, mCMPlatform1, motherChannPlatform; // 可支持的渠道
	/**
	 * Only ever set to true, by isOperatorType.
	 */
	public  static boolean isoperator =false;
	
	/**
	 * Charge tables keyed by model code for the static lookups, separate from the per-instance
	 * mPaymentConfig.
	 */
	private static HashMap<String, FAJson> mPaymentConfigMap = new HashMap<String, FAJson>();
	/**
	 * One adapter per model code; build returns the cached one, so instance state such as
	 * mPaymentMap and errorcount carries over between uses.
	 */
	private static HashMap<String, PlatformAdapter> adapterMap = new HashMap<String, PlatformAdapter>();
	
	/**
	 * Builds the order request from the current CHARGE_POINT and that charge point's name and
	 * price, then lets caller entries in value override those defaults because they are merged
	 * last. The URL has its host substring swapped and every "order" replaced by "ordernew", so a
	 * path ending in /order ends in /ordernew. When the reply parses and status is 1, data.orderId
	 * becomes the current order id; otherwise the raw reply is still returned.
	 */
	public final String getOrderinfo(final String url, HashMap<String, String> value){
		try {
			String chargepoint = getPaymentMap().get("CHARGE_POINT");
			JSONObject json_point = getPaymentConfig().optJSONObject("charges.chargePoint_"+ chargepoint);
			String goodsname = json_point.optString("goodsName");
			String goodsprice = json_point.optString("goodsPrice");
			// The map is reused between calls, so it is cleared first to keep keys from a previous
			// order out of this one.
			mPaymentOrderMap.clear();
			mPaymentOrderMap.put("app_id", PaymentJoy.getgameid());
			mPaymentOrderMap.put("channel_id",PaymentJoy.getcid());
			mPaymentOrderMap.put("uid", SdkAPI.getUid());
			mPaymentOrderMap.put("product_id", chargepoint);
			mPaymentOrderMap.put("amount", goodsprice);
			mPaymentOrderMap.put("product_detail", goodsname);
			if(null!=value)
				mPaymentOrderMap.putAll(value);
			FALog.i("mPaymentOrderMap="+mPaymentOrderMap);
			JSONObject jobj = new JSONObject(mPaymentOrderMap);
			String tempurl = url.replace("legacy-host.example", "api-host.example").replace("order", "ordernew");
			FALog.i("url="+tempurl);
			FALog.i("payJson="+jobj);
			PayLogManager.startOrider();
			// The reply is kept in the public field as well as returned, so the last reply stays
			// readable after the call.
			orderinfo = new Support().post2(tempurl, jobj);
			FALog.i("orderinfo="+orderinfo);
			try {
				// A reply that is not JSON or lacks the expected fields is ignored here, leaving
				// the order id unchanged while the raw reply is still returned.
				JSONObject jobj2 = new JSONObject(orderinfo);
				if(jobj2.getInt("status") == 1){
					String ltOrderId = jobj2.getJSONObject("data").getString("orderId");
					PaymentJoy.setorderid(ltOrderId);
					PayLogManager.setOriderId(ltOrderId);
				}
			} catch (Exception e) {
			
			}
		} catch (Throwable e) {
			e.printStackTrace();
			orderinfo = "";
		}
		// "" when the order could not be asked for
		return orderinfo;
	}
	
	/**
	 * Instance fields initialise at construction, so this map exists before getOrderinfo runs even
	 * though it is declared below it.
	 */
	private HashMap<String, String> mPaymentOrderMap = new HashMap<String, String>();
	public String orderinfo = "";
	/**
	 * Counts bindThirdLoginErrorMsg calls on this adapter; it is never reset.
	 */
	public int errorcount=0;
	/**
	 * Static, so a callback registered through one adapter is the one any adapter's success or
	 * failure report reaches.
	 */
	public static CertificationCallback mChannelCertificationCallback = null;

	/**
	 * Model "VIVO" loads class PlatformVIVO and sets its table path to
	 * payment_res/joy_payment_vivo.txt. Any failure to find, create or cast the class is caught
	 * and null is returned; failures are not cached, so a later call tries again.
	 */
	public static PlatformAdapter build(String model) {
		PlatformAdapter adapter = null;
		if(adapterMap.containsKey(model)){
			return adapterMap.get(model);
		}
		try {
			Class<?> cls = Class.forName("com.obtalor.PaymentSdkV2.model.Platform"+model);
			Object obj = cls.newInstance();
			adapter = (obj instanceof PlatformAdapter) ? (PlatformAdapter) obj : null;
			adapter.mPaymentTxt = "payment_res/joy_payment_"+model.toLowerCase(Locale.getDefault())+".txt";
			adapterMap.put(model, adapter);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return adapter;
	}
	public static String parseMobileType(Context con) {
		return Utils.getOpName(con);
	}

	/**
	 * Returns true once the channel id is one of the four listed ids; otherwise it returns
	 * whatever earlier calls left in the static flag.
	 */
	public static boolean isOperatorType(Context con) {
		parseMobileType(con);
		String channid = PaymentJoy.getcid(con);
		if(channid.equals("1000000")||channid.equals("2000000")
				||channid.equals("0002160")||channid.equals("0001582")){
			isoperator = true;
		}
		return isoperator;
	}

	/**
	 * The check is skipped when a PaymentCUApplication class is present. Operator models are added
	 * only if isoperator is set or the model starts with PaymentJoy.mOperatorName, so an operator
	 * name of "CU" admits CU, CU30 and CU40 when their classes exist. Channel and other models
	 * need only their class.
	 */
	public static ArrayList<String> getSupportPlatform() {
		boolean isC = false;
		try {
			Class.forName("com.obtalor.PaymentSdkV2.model.PaymentCUApplication");
			isC = true;
		} catch (Exception ex) {

		}
		if (!isC) {
			isOperatorType(PaymentBaseApplication.getApplication().getBaseContext());
		}
		if (mSupportPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mSupportPlatform == null) {
					ArrayList<String> platforms = new ArrayList<String>();
					for (String model : mSupportOperatorPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);
							FALog.i("Payment",""+isoperator);
							if(isoperator||model.startsWith(PaymentJoy.mOperatorName))
								platforms.add(model);
						} catch (ClassNotFoundException e) {
						}
					}

					for (String model : mSupportchannPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);
							platforms.add(model);
						} catch (ClassNotFoundException e) {
						}
					}	

					for (String model : mSupportOtherPlatform) {
						try{
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);
							platforms.add(model);
						} catch (ClassNotFoundException e) {
						}
					}	
					// published only once it is filled, so another thread never sees it half built
					mSupportPlatform = platforms;
				}
			}
		}

		return mSupportPlatform;
	}
	
	/**
	 * Same rules as getSupportPlatform for the operator and channel groups, without the other
	 * group and without the operator-flag refresh.
	 */
	public static ArrayList<String> getSupportJFPlatform() {

		if (mJFPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mJFPlatform == null) {
					mJFPlatform = new ArrayList<String>();
					for (String model : mSupportOperatorPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);
							FALog.i("Payment",""+isoperator);
							if(isoperator||model.startsWith(PaymentJoy.mOperatorName))
								mJFPlatform.add(model);
						} catch (ClassNotFoundException e) {
						}
					}

					for (String model : mSupportchannPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);
							mJFPlatform.add(model);
						} catch (ClassNotFoundException e) {
						}
					}	
				}
			}
		}

		return mJFPlatform;
	}

	
	/**
	 * From the operator group this keeps models starting with CM, minus any starting with CMMM and
	 * minus CM, CM28002 and CM130, which leaves CM150, CM26007 and CM26011 when their classes
	 * exist.
	 */
	public static ArrayList<String> getCMSupportPlatform() {

		if (mCMPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mCMPlatform == null) {
					mCMPlatform = new ArrayList<String>();

					for(String model : mSupportOperatorPlatform)
					{
						try{
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);

							if(model != null && model.startsWith("CM") && !model.startsWith("CMMM") && !"CM".equals(model) && !"CM28002".equals(model) && !"CM130".equals(model))
							{
								mCMPlatform.add(model);
							}
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}

		return mCMPlatform;
	}
	
	/**
	 * The same CM filter but excluding only CMMM models and CM26011, which leaves CM, CM130,
	 * CM150, CM26007 and CM28002 when present.
	 */
	public static ArrayList<String> getCM1SupportPlatform() {

		if (mCMPlatform1 == null) {
			synchronized (PlatformAdapter.class) {
				if (mCMPlatform1 == null) {
					mCMPlatform1 = new ArrayList<String>();

					for(String model : mSupportOperatorPlatform)
					{
						try{
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);

							if(model != null && model.startsWith("CM") && !model.startsWith("CMMM") && !"CM26011".equals(model))
							{
								mCMPlatform1.add(model);
							}
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}

		return mCMPlatform1;
	}
	
	/**
	 * Uses the shared activity as context; only a trimmed value of exactly "1" for supplement
	 * gives true, and a missing key gives false.
	 */
	public static boolean hasOrderCheck(){
		boolean ishasordercheck = false;
		String result = getDefaultConfig(mActivity, "supplement").trim();
		if(!TextUtils.isEmpty(result)){
			if("1".equals(result)){
				ishasordercheck = true;
			}else{
				ishasordercheck = false;
			}
		}
		return ishasordercheck;
	}
	
	/**
	 * Both entries of the order array pass the filter, so the list is always "307" and "342".
	 */
	public static ArrayList<String> getSupportOrderCheck() {
		if (orderCheckApps == null) {
			synchronized (PlatformAdapter.class) {
				if (orderCheckApps == null) {
					orderCheckApps = new ArrayList<String>();
					for(String model : mSupportOrderPlatform)    
					{
						try{
							if("307".equals(model) || "342".equals(model)){
								orderCheckApps.add(model);
							}
						}catch (Exception e) {
							
						}
					}
				}
			}
		}

		

		return orderCheckApps;
	}
	
	/**
	 * Lists operator models whose class exists, without the operator-flag filter used by the
	 * support lists.
	 */
	public static ArrayList<String> getOperatorPlatform() {
		if (mOperatorPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mOperatorPlatform == null) {
					mOperatorPlatform = new ArrayList<String>();
					for (String model : mSupportOperatorPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);
							mOperatorPlatform.add(model);
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}

		return mOperatorPlatform;
	}
	
	public static ArrayList<String> getChannelPlatform() {
		if (mChannPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mChannPlatform == null) {
					mChannPlatform = new ArrayList<String>();
					for (String model : mSupportchannPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);
							mChannPlatform.add(model);
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}

		return mChannPlatform;
	}
	
	/**
	 * Present models of the other group; a non-empty result makes the anti-addiction and
	 * certification checks report the channel as handling them.
	 */
	public static ArrayList<String> getOtherChannelPlatform() {
		if (motherChannPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (motherChannPlatform == null) {
					motherChannPlatform = new ArrayList<String>();
					for (String model : mSupportOtherPlatform) {
						try {
							Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + model);
							motherChannPlatform.add(model);
						} catch (ClassNotFoundException e) {
						}
					}
				}
			}
		}

		return motherChannPlatform;
	}
	
	
	/**
	 * Returns "" both when the key is absent and when the init asset could not be read.
	 */
	public static String  getDefaultConfigInit(Context context, String name) {
		if (mDefaultConfigInit == null) {
			mDefaultConfigInit = FAProperty.getProperty(context,PAYMENT_CONFIG_INIT);
		}	
	
		return mDefaultConfigInit != null ? mDefaultConfigInit.getProperty(name, "") : "";
	}


	public static String getDefaultConfig(Context context, String name) {
		return getDefaultConfig(context, name, "");
	}

	/**
	 * Returns def when the key is absent or the config asset could not be read.
	 */
	public static String getDefaultConfig(Context context, String name, String def) {
		if (mDefaultConfig == null) {
			mDefaultConfig = FAProperty.getProperty(context,PAYMENT_CONFIG);
		}	
	
		return mDefaultConfig != null ? mDefaultConfig.getProperty(name, def) : def;
	}

	/**
	 * The charge_price property is parsed as a JSON object; optString returns "" for an absent
	 * index. A parse failure leaves the cache null, so each call retries and returns "".
	 */
	public static String getChargePrice(Context context, String index) {		
		if (mChargePrice == null) {
			try {
				mChargePrice = new JSONObject(FAProperty.getProperty(context,PAYMENT_CONFIG).getProperty("charge_price",""));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return mChargePrice != null ? mChargePrice.optString(index) : "";
	}

	/**
	 * Uses the same asset naming as build, so model "MI" reads payment_res/joy_payment_mi.txt, and
	 * the table is cached per model for later calls.
	 */
	public static JSONObject getPaymentChargeInfo(Context con, String model,String chargepoint) {
		FAJson config = mPaymentConfigMap.get(model);
		if (config == null) {
			config = new FAJson(con, "payment_res/joy_payment_"+model.toLowerCase(Locale.getDefault())+".txt");
			mPaymentConfigMap.put(model, config);
		}
		return config != null ? config.optJSONObject("charges.chargePoint_" + chargepoint) : null;
	}

	/**
	 * Sets the shared activity before posting, so the subclass hook and anything it calls see this
	 * activity; the hook runs later on the UI thread, not inside this call.
	 */
	public final void onCreate(Activity activity, HashMap<String, String> map, PaymentCallback callback) {
		mActivity = activity;
		if (map != null) mPaymentMap.putAll(map);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onCreate(callback);
			}
		});
	}

	/**
	 * Relies on onCreate or setappContext having set the activity; pay runs on the UI thread after
	 * this method has returned.
	 */
	public final void doCharge(HashMap<String, String> map, PaymentCallback callback) {
		if (map != null) mPaymentMap.putAll(map);
		FALog.i("doCharge:" + mPaymentMap.toString());
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pay(callback);
			}
		});
	}

	/**
	 * Loads the logo config, prepares the logos and shows begin_logo if defined; an error while
	 * showing is logged and does not stop the caller.
	 */
	public static void initLogo(Activity activity) {
		LogoConfig.getInstance().loadConfigFile(
				"joy_logo.chg", activity);
		LogoManager.initLogos();//开始处理logo     
		if (LogoManager.getInstance().getLogoMap().containsKey("begin_logo")) {
			try {
				LogoManager.getInstance().getLogoMap().get("begin_logo").showLoge(activity);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isMusicOn() {
		return true;
	}

	/**
	 * Default reports code 103 to the callback; platforms with their own exit flow override this.
	 */
	public void exitGame(PaymentCallback callback) {
		callback.onCallback(103, "自定义退出", null);
	}

	public void moreGame(PaymentCallback callback) {
		callback.onCallback(103, "自定义更多游戏", null);
	}

	/**
	 * Answers from this adapter's own charge table, so the result depends on the model build
	 * chose, not on con.
	 */
	public boolean isSupportCharge(Context con, int index) {
		FAJson config = getPaymentConfig();
		return config != null ? config.optJSONObject("charges.chargePoint_" + index) != null : false;
	}

	public static void setappContext(Activity act) {
		mActivity = act;
	}

	/**
	 * Default hook reports code 100 at once; subclasses override it to run their own
	 * initialisation.
	 */
	public void onCreate(PaymentCallback callback) {
		callback.onCallback(100, "初始化成功", null);
	}

	/**
	 * Each platform's charge flow; it reads parameters through getPaymentMap and must report its
	 * result to callback.
	 */
	protected abstract void pay(PaymentCallback callback);

	/**
	 * Lifecycle hooks default to no-ops; subclasses override those their platform needs.
	 */
	public void onRestart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	protected final Activity getActivity() {
		return mActivity;
	}

	protected final HashMap<String, String> getPaymentMap() {
		return mPaymentMap;
	}

	/**
	 * Loaded once on first use from the path build set, using the shared activity as context.
	 */
	protected final FAJson getPaymentConfig() {
		if (mPaymentConfig == null && mPaymentTxt != null){
			FALog.i("PAYMENT_TXT:"+mPaymentTxt);
			mPaymentConfig = new FAJson(getActivity(), mPaymentTxt);
		}
		return mPaymentConfig;
	}

	/**
	 * Strips the dots from versionName and appends versionCode, so "1.2.3" with code 45 gives
	 * "12345"; any failure, including a null versionName, falls back to "1000".
	 */
	protected final String getVersion() {
		String result = "1000";
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			int versionCode = info.versionCode;
			String versionName = info.versionName;
			versionName = versionName.replace(".", "");
			result = versionName + versionCode;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean isSupportPaymentCharge(Context con, String model,int index) {
		return getPaymentChargeInfo(con, model, ""+index) != null;
	}
	
	/**
	 * True only when the config flag forcelogin is "1" and PaymentJoy.loginControl is also "1".
	 */
	protected boolean isForcelogin(){
		boolean isforcelogin = false;
		String result = getDefaultConfig(getActivity(), "forcelogin");
		if("1".equals(result)){
			isforcelogin = true;
		}
		if(isforcelogin){
			if(PaymentJoy.loginControl.equals("1")){
				isforcelogin = true;
			}else{
				isforcelogin = false;
			}
		}
		return isforcelogin;
	}
	
	/**
	 * Defaults to true when the certification API throws.
	 */
	protected boolean isForceloginParms(){
		boolean isforcelogin = true;
		try {
			isforcelogin = CertifiactionAPI.getLoginParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isforcelogin;
	}
	/**
	 * Defaults to false; platforms with their own login override it.
	 */
	public boolean hasChannelLogin(){
	
		return false;
	}
	
	public final void showChannelLogin(IRetCallback callback){
		
	}
	
	protected void doLoginLogic(){
		
	}
	protected void onChannelLoginSuccess(Object obj){
	
	}
	
	protected void onChannelLoginFail(){
		
	}
	
//*****防沉迷******* 
	public boolean hasChannelPreventAddition(){
		FALog.i("hasChannelPreventAddition 22222");
		
		try{
			if(getOtherChannelPlatform().size() > 0)
			{
				FALog.i("投放包没有实名验证");
				return true;
			}
			else if(Utils.getPreventAddictionChannel().contains(getChannelPlatform().get(0)))
			{
				FALog.i("渠道有自己的防沉迷");
				return true;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		FALog.i("渠道没有防沉迷，走云帆防沉迷");
		
		return false;
	}
	
	/**
	 * Empty by default; platforms with their own anti-addiction flow override it.
	 */
	public void doPreventAdditionLogic(boolean isGuest, String userName, int age){
		
	}

	
//*******实名认证******** 
	public boolean hasChannelCertification(){
		FALog.i("hasChannelCertification 11111");
		
		try{
			if(getOtherChannelPlatform().size() > 0)
			{
				FALog.i("投放包没有防沉迷");
				return true;
			}
			else if(Utils.getCertifiactionChannel().contains(getChannelPlatform().get(0)))
			{
				FALog.i("渠道有自己的实名");
				return true;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		FALog.i("渠道没有实名，走云帆实名");
		
		return false;
	}
	
	protected void doCertificationLogic(){
		
	}
	
	/**
	 * The callback must be stored before the hook runs, because the hook may report success or
	 * failure at once through it.
	 */
	public final void showChannelCertification(CertificationCallback callback){
		FALog.e("showChannelCertification " + callback + ", " + this.hashCode());
		mChannelCertificationCallback = callback;
		doCertificationLogic();
	}
	
	/**
	 * Nothing happens if no callback was registered; the callback is not cleared, so repeated
	 * reports all reach it.
	 */
	protected void onChannelCertificationSuccess(Object obj){
		FALog.e("onChannelCertificationSuccess " + mChannelCertificationCallback + ", " + this.hashCode());
		if(null == mChannelCertificationCallback){
			return;
		}
		mChannelCertificationCallback.OnSuccess(obj);
	}
	
	protected void onChannelCertificationFail(){
		FALog.e("onChannelCertificationFail " + mChannelCertificationCallback + ", " + this.hashCode());
		if(null == mChannelCertificationCallback){
			return;
		}
		mChannelCertificationCallback.onFail(null);
	}
	
	/**
	 * Posts on a new thread so the caller is not blocked; the reply is only logged and failures
	 * are swallowed.
	 */
	public final void bindThirdLoginAccount(final String authtoken,final String channelName){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject params = new JSONObject();
					FALog.i("bind third account, channel="+channelName);
					params.put("username", authtoken);
					params.put("password", "1");
					params.put("third_account", channelName);
					String reply = new Support().post2(UrlConfig.URL_BIND_THIRD_LOGIN_ACCOUNT, params);
					FALog.i("back third account info="+reply);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * The counter rises on every call, so only the first three calls on this adapter post (counts
	 * 1 to 3); later messages are logged but not sent.
	 */
	public final void bindThirdLoginErrorMsg(final String msg,final String channelName){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					errorcount++;
					JSONObject params = new JSONObject();
					FALog.i("login error msg="+msg);
					FALog.i("errorcount="+errorcount);
					params.put("msg", msg);
					params.put("third_account", channelName);
					if(errorcount < 4){
						String reply = new Support().post2(UrlConfig.URL_BIND_THIRD_LOGIN_ERROR, params);
						FALog.i("back third error info="+reply);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
