/*
 * Keeps the server and local spending limits for payments, per operator code. initRecharge fetches
 * a JSON policy on a background thread, and resJson copies its fields into static fields of
 * Constants and PaymentJoy. The raw response is cached in the "init_recharge_file" preferences.
 * Day and month totals per operator code are counted in "price_limit_file" and restart when the
 * stored day or month no longer matches Constants.DATATIME. showCertificationDialog uses a
 * function-control code and a stored ID string to decide whether to post one of two verification
 * dialogs to the main looper.
 */
package com.obtalor.PaymentSdkV2.biz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.obtalor.PaymentSdkV2.dialog.CertificationDialog;
import com.obtalor.PaymentSdkV2.dialog.NewCertificationDialog;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.obtalor.PaymentSdkV2.net.PlanNet;
import com.support.utils.Support;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentLimitBiz {

	/**
	 * Singleton holder; the constructor is also public, and every construction overwrites the
	 * static context.
	 */
	private static PaymentLimitBiz instance = null;
	/**
	 * Static, so the Context from the latest constructor call is the one all instance methods use.
	 */
	private static Context context = null;

	private static Activity mactivity = null;
	private static String uuid = "";
	private static String opName ="";
	/**
	 * Opened lazily by showCertificationDialog.
	 */
	public static SharedPreferences pre = null;

	private static boolean showCertification = false;// 是否显示验证码遮罩层
	private static int isshowcha = 1;// 1只能输入已双击框 2 都可乱写
	private SharedPreferences spf = null;
	public static JSONArray min;

	/**
	 * Network helper that uploaduseList delegates to.
	 */
	public PlanNet net = null;

	public PaymentLimitBiz(Context context) {
		this.context = context;
		this.spf = context.getSharedPreferences("price_limit_file",
				Context.MODE_PRIVATE);
		net = new PlanNet(context);

	}

	/**
	 * Only the first caller's context is used; later contexts are ignored once the instance
	 * exists.
	 */
	public static PaymentLimitBiz getInstance(Context context) {
		if (instance == null) {
			instance = new PaymentLimitBiz(context);
		}
		return instance;
	}
	/*
	 * 获取网络状态
	 */
	public static int getNetType(Context ctx) {
		// Returns 1 for Wi-Fi, 2 for any other available network type, and -1 when there is no
		// active network or it is not available.
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()) {
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return 1; // wifi
			} else {
				return 2;// 2g/3g/4g
			}
		}
		return -1;
	}

	/**
	 * Does nothing offline. The request, parsing and preference write all run on the new thread.
	 */
	public void initRecharge() {
		final SharedPreferences spf = context.getSharedPreferences(
				"init_recharge_file", Context.MODE_PRIVATE);

		if (IsHaveInternet(context)) {

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject json = initRecharge1();
						// Only a response that carries "status" is applied and cached.
						if ((json != null) && (json.has("status"))) {
							FALog.i("json：" + json);
							resJson(json);
							SharedPreferences.Editor edit = spf.edit();

							edit.putString("init_recharge", json.toString());
							edit.commit();
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * Posts the body {"time":"1"} to URL_INIT_RECHARGE; a failed request or unparsable reply gives
	 * null.
	 */
	public JSONObject initRecharge1() {
		try {
			JSONObject obj = new JSONObject();
			try {
				
				obj.put("time", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new JSONObject(new Support().post2(UrlConfig.URL_INIT_RECHARGE, obj));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String getSigning(Context context) {

		return getSignInfo(context);
	}

	/**
	 * 获取应用程序签名
	 */
	public static String getSignInfo(Context act) {
		// Returns "" if the package info or signature cannot be read; only the first signature is
		// used.
		String strSignInfo = "";
		try {
			PackageInfo packageInfo = act.getPackageManager().getPackageInfo(
					act.getPackageName(), PackageManager.GET_SIGNATURES);
			// 获取签名信息,一般一个应用程序一个签名
			Signature sign = packageInfo.signatures[0];
			strSignInfo = parseSignature(sign.toByteArray());
			return strSignInfo;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return strSignInfo;
	}

	/**
	 * 解析签名信息
	 * 
	 * @param signature
	 * @return 签名信息
	 */
	public static String parseSignature(byte[] signature) {
		// Returns "" when the bytes cannot be parsed as an X.509 certificate.
		String signNumber = "";
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			// 序列号
			signNumber = cert.getSerialNumber().toString();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return signNumber;
	}

	/**
	 * The first line of /proc/meminfo reads like "MemTotal: 2048000 kB", so fields[1] is kB and
	 * /1024 gives MB (2048000 → 2000). An IOException gives 0.
	 */
	private static long getTotalMemory(Context context) {
		int initial_memory = 0;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			String[] fields = reader.readLine().split("\\s+");
			initial_memory = Integer.parseInt(fields[1]);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return initial_memory / 1024;
	}

	/**
	 * Uses isConnected, unlike getNetType, and reports any exception as no connection.
	 */
	private boolean IsHaveInternet(Context context) {
		boolean connected = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				connected = true;
			}
			return connected;
		} catch (Throwable e) {
		}
		return false;
	}



	/**
	 * Applies a bundled JSON asset through resJson, then sets DATATIME to the local date. The
	 * whole asset is read in a single read sized by available().
	 */
	private void loadLocalData() {
		try {
			InputStream inStream = context.getAssets().open("joy_limit.chg");

			int count = inStream.available();
			byte[] inBuf = new byte[count];
			inStream.read(inBuf);

			String jsonString = new String(inBuf);

			JSONObject json = new JSONObject(jsonString);
			resJson(json);
			Constants.DATATIME = getdate();

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * yyyy-MM-dd, the dash-separated shape getMonth splits.
	 */
	private String getdate() {

		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}


	/**
	 * Maps PaymentJoy.mOperator to CM, CT, CU or MM, the prefix used in limit keys. An empty key
	 * counts as "1"; "2" gives CT and "3" gives CU. Otherwise the mOperatorName prefix decides: CM
	 * gives CM for key "1" and MM for other keys, CU gives CU, CT gives CT, and anything else
	 * gives CM. An exception keeps the default CM.
	 */
	public static String getName() {

		String opname = "CM";
		try {
			String key = PaymentJoy.mOperator;
			if (TextUtils.isEmpty(key)) {
				key = "1";
			}

			if ("2".equals(key)) {
				opname = "CT";
			} else if ("3".equals(key)) {
				opname = "CU";
			} else {

				if (PaymentJoy.mOperatorName.startsWith("CM")) {

					if (key.equals("1")) {
						opname = "CM";

					} else {
						opname = "MM";
					}
				} else if (PaymentJoy.mOperatorName.startsWith("CU")) {
					opname = "CU";
				} else if (PaymentJoy.mOperatorName.startsWith("CT")) {
					opname = "CT";
				} else {
					opname = "CM";
				}

			}

		} catch (Throwable t) {

		}

		return opname;
	}

	/**
	 * status, reconfirm, def and ctjf are required: a missing one throws and stops here, while
	 * values already assigned stay. The optional fields below are applied only when status is 1.
	 */
	private void resJson(JSONObject json) {
		try {

			String ct = getName();
			int status = json.getInt("status");

			PaymentJoy.Severstatus = status + "";

			Constants.curchargeprice = json.getInt("reconfirm");
			Constants.curOpen = json.getInt("def");

			PaymentJoy.mCTopen = json.optJSONArray("ct");
			PaymentJoy.mCUopen = json.optJSONArray("cu");
			PaymentJoy.ctjf = json.getInt("ctjf");
			FALog.i("ctjf" + PaymentJoy.ctjf);



			if (status == 1) {

				if (json.has("date_time")) {
					Constants.DATATIME = json.getString("date_time");
					FALog.i("DATATIME" + Constants.DATATIME);
				}
				
				if (json.has("reg_time")) {
					PaymentJoy.regtime = json.getString("reg_time");
					FALog.i("DATATIME" + PaymentJoy.regtime);
				}

				if (json.has("log")) {
					Constants.logjson = json.getString("log");

				}

				// With ct "CT" this reads keys "CT", "M_CT", "C_CT", "MC_CT", "GC_CT" and "GM_CT";
				// absent keys leave the Constants values unchanged.
				if (json.has("max")) {
					JSONObject j = json.getJSONObject("max");

					if (j.has(ct)) {
						Constants.curToday = j.getInt(ct);

					}

					if (j.has("M_" + ct)) {

						Constants.curMonth = j.getInt("M_" + ct);
					}

					if (j.has("C_" + ct)) {

						Constants.curNumber = j.getInt("C_" + ct);
					}

					if (j.has("MC_" + ct)) {

						Constants.curLogNumber = j.getInt("MC_" + ct);
					}

					if (j.has("GC_" + ct)) {

						Constants.curLogTodayprice = j.getInt("GC_" + ct);

					}

					if (j.has("GM_" + ct)) {

						Constants.curLogMonthprice = j.getInt("GM_" + ct);
					}

				}

				// Same scheme with only the plain and "M_" keys.
				if (json.has("log_max")) {

					JSONObject j = json.getJSONObject("log_max");

					if (j.has(ct)) {

						Constants.curLogToday = j.getInt(ct);

					}

					if (j.has("M_" + ct)) {

						Constants.curLogMonth = j.getInt("M_" + ct);

					}

				}

			

			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the stored month matches, price 500 on a stored 1000 gives 1500 and the count goes up
	 * by one. Otherwise the counters restart at this payment. The "month" marker is shared by all
	 * codes, but only ct's counters are rewritten.
	 */
	public void addMonthPrice(String ct, int price) {
		checkSpf();

		String time = getMonth();
		String spfTime = spf.getString("month", "");

		int todayPrice = spf.getInt(ct + "_month_price", 0);
		int totalNumber = spf.getInt(ct + "_month_number", 0);
		SharedPreferences.Editor edit = spf.edit();
		if (spfTime.equals(time)) {
			edit.putInt(ct + "_month_price", todayPrice + price);
			edit.putInt(ct + "_month_number", (totalNumber + 1));
		} else {
			edit.putString("month", time);
			edit.putInt(ct + "_month_price", price);
			edit.putInt(ct + "_month_number", 1);
		}
		edit.commit();
	}

	/**
	 * Read-only: a stale month gives 0 without resetting anything.
	 */
	public int getMonthPrice(String ct) {
		checkSpf();
		String time = getMonth();
		String spfTime = spf.getString("month", "");
		if (spfTime.equals(time)) {
			return spf.getInt(ct + "_month_price", 0);
		}
		return 0;
	}

	public int getMonthNumber(String ct) {
		checkSpf();
		String time = getMonth();
		String spfTime = spf.getString("month", "");
		if (spfTime.equals(time)) {
			return spf.getInt(ct + "_month_number", 0);
		}
		return 0;
	}

	/**
	 * Same scheme as addMonthPrice, keyed by "time" against Constants.DATATIME, which holds the
	 * server's date_time or the local date.
	 */
	public void addTodayPrice(String ct, int price) {
		checkSpf();

		String time = Constants.DATATIME;
		String spfTime = spf.getString("time", "");

		int todayPrice = spf.getInt(ct + "_today_price", 0);
		int todaynumber = spf.getInt(ct + "_today_number", 0);

		SharedPreferences.Editor edit = spf.edit();
		if (spfTime.equals(time)) {
			edit.putInt(ct + "_today_price", todayPrice + price);
			edit.putInt(ct + "_today_number", (todaynumber + 1));
		} else {
			edit.putString("time", time);
			edit.putInt(ct + "_today_price", price);
			edit.putInt(ct + "_today_number", 1);
		}
		edit.commit();
	}

	/**
	 * Returns nothing; publishes into Constants.todayPrice and todaynumber. On a new day it also
	 * stores the day and zeros for ct.
	 */
	public void getTodayPrice(String ct) {
		checkSpf();
		String time = Constants.DATATIME;
		String spfTime = spf.getString("time", "");
		
		FALog.e("time", time);
		FALog.e("spfTime", spfTime);
		
		if (spfTime.equals(time)) {
			Constants.todayPrice = spf.getInt(ct + "_today_price", 0);
			Constants.todaynumber = spf.getInt(ct + "_today_number", 0);
		} else {
			SharedPreferences.Editor edit = spf.edit();
			edit.putString("time", time);
			edit.putInt(ct + "_today_price", 0);
			edit.putInt(ct + "_today_number", 0);
			edit.commit();
			Constants.todayPrice = 0;
			Constants.todaynumber = 0;
		}
	}

	/**
	 * The constructor sets spf; this re-opens the same file if it is ever null.
	 */
	private void checkSpf() {
		if (spf == null) {
			spf = context.getSharedPreferences("price_limit_file",
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * Turns "yyyy-MM-dd" into "yyyy-MM", filling an empty DATATIME with the local date first. Any
	 * other shape gives "". On an exception, Time's month is 0-based.
	 */
	private String getMonth() {
		try {
			if (TextUtils.isEmpty(Constants.DATATIME)) {
				Constants.DATATIME = getdate();
			}
			if (Constants.DATATIME.contains("-")) {
				String times[] = Constants.DATATIME.split("-");
				if (times.length == 3) {
					return times[0] + "-" + times[1];
				}
			}
			return "";
		} catch (Throwable e) {
			Time t = new Time();
			t.setToNow();
			return t.year + "-" + t.month;
		}
	}



	public String uploaduseList(String usename, String usecode) {
		return net.uploaduseList(usename, usecode);
	}

	/**
	 * Any code other than "0", null included, turns the flag on, and it stays on. A stored
	 * IDString longer than 10 characters turns it off. Codes 2 and 3 set isshowcha to 2, and the
	 * code itself becomes the message sent 100 ms later.
	 */
	public void showCertificationDialog() {
		if (pre == null) {

			pre = context
					.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);

		}
		String code = Utils.getFunctionContronlParams("showCertification");

		if (!("0".equals(code))) {

			showCertification = true;
		}

		if (showCertification) {
			String IDString = pre.getString("IDString", "0");
			if (IDString.length() > 10) {

				showCertification = false;
			} else {

				if (Integer.parseInt(code)==2 || Integer.parseInt(code)==3) {
					isshowcha = 2;

				}
				getHandler().sendEmptyMessageDelayed(Integer.parseInt(code), 100);
			}
		}
	}
	private Handler mHandler = null;

	/**
	 * Created lazily on the main looper. Codes 1 and 2 open the old dialog, 3 and 4 the new one,
	 * and other codes do nothing.
	 */
	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					switch (msg.what) {
					case 1:
					case 2:
						showCertificationOld();
						break;
					case 3:
					case 4:
						showCertificationNew();
						break;
					}
				}
			};
		}
		return mHandler;
	}

	//老版本遮罩层
	private void showCertificationOld(){
		// The result callback is ignored; context must be able to host a dialog.
		new CertificationDialog(context, isshowcha, "",
				new CheckCodeListener() {
					@Override
					public void onResult(boolean flag) {
					}
				}).show();
	}

	//新版本遮罩层
	private void showCertificationNew(){
		new NewCertificationDialog(context, isshowcha, "",
				new CheckCodeListener() {
					@Override
					public void onResult(boolean flag) {
					}
				}).show();
	}

}
