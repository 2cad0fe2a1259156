/*
 * Provides static helpers for an Android payment SDK: it reads SIM and device identifiers from
 * TelephonyManager, caches them and derives an operator name from them; it answers device and app
 * queries about memory, installed packages, version, network and orientation; it keeps a JSON
 * order log in the app's files directory; it sends messages to Unity; and it reads keyed
 * parameters from the pack-list JSON returned by SdkAPI. The identifier getters share static cache
 * fields and fill them through initTelephoneManager only while they are empty. addOrderInfo,
 * getOrderInfo and clearOrderInfo all work on the same orderinfo.txt file.
 */
package com.obtalor.PaymentSdkV2.Logic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.Toast;

import com.fxlib.util.FJFile;
import com.obtalor.certification.utils.FAProperty;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.card.SimCardHelper;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.PaymentSdkV2.utils.FileUtil;
import com.support.utils.Support;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	
    /**
     * Each of these caches is filled by initTelephoneManager. A getter can store null here, and
     * TextUtils.isEmpty treats null as empty, so the next getter call reads the value again.
     */
    private static String mOperatorName = "";
    private static String mimsi = "";
    private static String mimei = "";
    private static String mOperatorIccid = "";
    private static String moperator = "";
    private static String mLine1Number = "";
    private static String mNetworkOperator = "";
    /**
     * This field and PreventAddictioninfo are public lazy caches, filled on first use by the two
     * property getters at the end of the class.
     */
    public static String Certifiactioninfo;
    public static String PreventAddictioninfo;
    
    /**
     * The file name is relative to context.getFilesDir(). Every order-log method resolves it
     * against that directory.
     */
    private static String orderPath = "orderinfo.txt";
    
    /**
     * Each getter sits in its own try, so one failing call (for example, a missing permission)
     * leaves that field "" and the others are still read. The outer catch covers a failing
     * system-service lookup, which leaves every field unchanged.
     */
    public static void initTelephoneManager(Context mcon){  
        try {
            TelephonyManager manager = (TelephonyManager) mcon.getSystemService(Context.TELEPHONY_SERVICE);      
            try {
            	mimsi = manager.getSubscriberId();
            }catch (Exception e){
            	mimsi = "";
            }
            try {
            	mimei = manager.getDeviceId();
            }catch (Exception e){
            	mimei = "";
            }
            try {
            	mOperatorIccid = manager.getSimSerialNumber();
            }catch (Exception e){
            	mOperatorIccid = "";
            }
            try {
            	moperator = manager.getSimOperator();
            }catch (Exception e){
            	moperator = "";
            }
            try {
            	
            	mLine1Number = manager.getLine1Number();
            }catch (Exception e){
            	mLine1Number = "";
            }
            try {
            	mNetworkOperator = manager.getNetworkOperator();
            }catch (Exception e){
            	mNetworkOperator = "";
            }
        }catch (Throwable t) {}
    }
	
	
	/**
	 * The cached name is reused unless it is "" or "NOSIM", so a device with no SIM is checked
	 * again on every call. On failure, the name is reset to "NOSIM" and the IMSI and ICCID caches
	 * are cleared.
	 */
	public static String getOpName(Context mcon) {
		if (!"".equals(mOperatorName) && !"NOSIM".equals(mOperatorName))
			return mOperatorName;
		
		try {
			initTelephoneManager(mcon);
        	if(mimsi == null && mOperatorIccid == null){
        		mimsi = "";
        	}
        	// A null or empty IMSI counts as no SIM. Otherwise the IMSI prefix picks a name, and
        	// any prefix not listed falls back to "CM".
        	if(mimsi == null || "".equals(mimsi)) {
        		mOperatorName = "NOSIM";
        	} else {
        		if(mimsi.startsWith("46000") || mimsi.startsWith("46002") || mimsi.startsWith("46007")){
        			mOperatorName = "CM";
        		} else if (mimsi.startsWith("46001") || mimsi.startsWith("46006")){
        			mOperatorName = "CU";
        		} else if ( mimsi.startsWith("46003") || mimsi.startsWith("46005") || mimsi.startsWith("46011")) {
        			mOperatorName = "CT";
        		} else {
        			mOperatorName = "CM";
        		}
        	}
        	
            // The SimCardHelper code then replaces the prefix choice. "1", "2" and "3" map to CM,
            // CU and CT, and any other value gives "NOSIM".
            String op = SimCardHelper.getOperator(mcon);
            
            if (op.equals("1")) {
                mOperatorName = "CM";
            }
            else if (op.equals("2")) {
                mOperatorName = "CU";
            }
            else if (op.equals("3")) {
                mOperatorName = "CT";
            }
            else {
                mOperatorName = "NOSIM";
            }

        } catch (Throwable e) {
        	e.printStackTrace();
        	
        	mOperatorName = "NOSIM";
            mimsi = "";
            mOperatorIccid = "";
            
        }
		FALog.d(mOperatorName);
		// The result is also copied into PaymentJoy.mOperatorName, so other code can read it
		// without a Context.
		PaymentJoy.mOperatorName = mOperatorName;
		return mOperatorName;
	}
	
	public static String getLine1Number(Context mcon) {
		if (TextUtils.isEmpty(mLine1Number))
			initTelephoneManager(mcon);
		return mLine1Number;
	}
	
	public static String getNetworkOperator(Context mcon) {
		if (TextUtils.isEmpty(mNetworkOperator))
			initTelephoneManager(mcon);
		return mNetworkOperator;
	}
    
	public static String getImsi(Context mcon){
		if (TextUtils.isEmpty(mimsi))
			initTelephoneManager(mcon);
		return mimsi;
	}
	
	public static String getmoperator(Context mcon){
		if (TextUtils.isEmpty(moperator))
			initTelephoneManager(mcon);
		return moperator;
	}
		
	public static String getImei(Context mcon){
		if (TextUtils.isEmpty(mimei))
			initTelephoneManager(mcon);
		return mimei;
	}
	
	public static String getIccidi(Context mcon){
		if (TextUtils.isEmpty(mOperatorIccid))
			initTelephoneManager(mcon);
		return mOperatorIccid;
	}
	/**
	 * Reads only the first line of /proc/meminfo and takes its second field in kB. For example,
	 * "MemTotal: 3891200 kB" gives 3891200 / 1024 = 3800 MB by integer division. If reading fails,
	 * it returns 0.
	 */
	public static long getTotalMemory(Context context) { 
		long initial_memory = 0; 
		try { 
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192); 
			String[] fields = reader.readLine().split("\\s+"); 
			// 获得系统总内存，单位是KB
			initial_memory = Integer.parseInt(fields[1]); 
			reader.close();
		} catch (IOException e) { 
			e.printStackTrace();
		} 
		return initial_memory/1024; // KB转换为MB
	}
	
	/**
	 * Returns the available memory as a human-readable string built by Formatter, not as a number.
	 */
	private static String getAvailMemory(Context context) { 
		ActivityManager am = (ActivityManager) context
		.getSystemService(Context.ACTIVITY_SERVICE); 
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo(); 
		am.getMemoryInfo(mi); 
		return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化 
	}
	
	/**
	 * Gathers every installed package name and then checks whether the name is among them. If the
	 * package manager gives no list, the answer is false.
	 */
	public static boolean isAvilible(Context context, String packageName){
	 	
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    public static void showToast(final Context con, final String msg){
    	// When called off the main thread, the method posts itself to the main looper with a 1 ms
    	// delay. The toast is then shown by that second call, which runs on the main thread.
    	if(Thread.currentThread() != Looper.getMainLooper().getThread()){
        	Handler handler = new Handler(Looper.getMainLooper());
    		handler.postDelayed(new Runnable() {
    			
    			@Override
				public void run() {
    				showToast(con, msg);
				}
			}, 1);
    		return;
    	}
    	Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
    }
    public static final boolean hasSdCard(Context context) {
        String status = Environment.getExternalStorageState();
        // Only a MEDIA_MOUNTED state counts, so storage mounted read-only reports false.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
        	return true;
        } else
        	return false;
    }
    
    public static final String getVersion(Context context) {
    	
    	PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// On any lookup failure it returns "" instead of throwing. getVersionCode returns -1
			// in the same case.
			return "";
		}
    }
    public static final int getVersionCode(Context context) {
    	
    	PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			return info.versionCode;	
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
    }
   
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Returns true only when there is a connectivity service and an active network that is
            // connected.
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
	
    public static String getOrderfileinfo(String filepath) {
    	return FJFile.read(filepath);
    }
    
    public static void addOrderInfo(Context context, String orderId, String chargeId) {
		// Orders are recorded only when the game id is "307". For every other game, nothing is
		// written.
		if(!"307".equals(PaymentJoy.getgameid())) {
			return;
		}
    	String dirPath = context.getFilesDir().getAbsolutePath();
    	File dir = new File(dirPath);
		if (!dir.exists()) dir.mkdirs();
		try {
			// The file holds one JSON object that maps order id to charge id. A repeated orderId
			// replaces the earlier chargeId, and any read or write error is printed and dropped.
			JSONObject json = FileUtil.readJSONObject(new File(dir, orderPath));
			if(json == null) json = new JSONObject();
			json.put(orderId, chargeId);
			FALog.i("addOrderInfo="+json.toString());
			FileUtil.writeJSONObject(dir.getAbsolutePath(), orderPath, json);

		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
    
    public static JSONObject getOrderInfo(Context context){
    	try{
    		String dirPath = context.getFilesDir().getAbsolutePath();
        	File dir = new File(dirPath);
			JSONObject json = FileUtil.readJSONObject(new File(dir, orderPath));
			// Returns null for an empty log. It also returns null when the read fails, because a
			// null json throws here and is caught below.
			if(json.length()==0){
				return null;
			}
			return json;
    	}catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }
    
    public static void clearOrderInfo(Context context){
    	String dirPath = context.getFilesDir().getAbsolutePath();
		File file = new File(dirPath ,orderPath);
		if(file.exists()){
			file.delete();
		}
    }

	public static boolean islandspace(Context context)
	{
		// 是否横屏
		Configuration mConfiguration = context.getResources().getConfiguration();
		return mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;

	}

	public static int getId(Context context, String name, String deftype)
	{
		return context.getResources().getIdentifier(name, deftype, context.getPackageName());
	}


	/**
	 * Encodes the active network as "1" for Wi-Fi and "2" for mobile. It returns "0" when there is
	 * no network, for any other type, or on any error.
	 */
	public static String getNetworkInfo(Activity act){
		try{
			ConnectivityManager connectMgr = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if(info == null){
				return "0";
			}else{
				if(info.getType() == ConnectivityManager.TYPE_WIFI){
					return "1";
				}else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
					return "2";
				}else{
					return "0";
				}
			}
		}catch (Throwable e){
			return "0";
		}
	}

	/**
	 * Unity call back
	 * @param callbackName
	 * @param msg
	 */
	public static void sendMessageToUnity(String callbackName,String msg){
		try {

			// An empty callback name is only logged. No message is sent, because UnitySendMessage
			// needs a method name on the "SDKLinkUI" object.
			if(callbackName == null || "".equals(callbackName)){
				FALog.i("callbackName is null");
				return;
			}
		
			FALog.i("send msg to " + callbackName + " and message is " + msg);

			UnityPlayer.UnitySendMessage("SDKLinkUI", callbackName, msg);
			FALog.i("send finish ");

		} catch (Exception e) {
			FALog.i("send error " + e.toString());
			e.printStackTrace();
		}

	}
	public static String waitFunctionContronlParams(String info){
		// Refuses to run on the main thread and returns "", so the wait in SdkAPI.waitForPackList
		// never happens on the UI thread.
		if(Looper.getMainLooper() == Looper.myLooper()) {
			FALog.e("waitFunctionContronlParams 方法需要在子线程中调用");
			return "";
		}
		String data = SdkAPI.waitForPackList();
		return getPackListParam(data, info);
	}
	/**
	 * 获取param参数
	 * @return
	 */
	public static String getFunctionContronlParams(String info){
		String packList = SdkAPI.getPackListStr();
		return getPackListParam(packList, info);
	}
	/**
	 * Expects data like {"param":{"pay":"1"}}. With key "pay" it returns "1". An empty string,
	 * invalid JSON, a missing "param" object or a missing key all give "0".
	 */
	private static String getPackListParam(String data, String key){
		if(!TextUtils.isEmpty(data)) {
			try {
				FALog.i("packlist=" + data);
				JSONObject packListJson = new JSONObject(data);
				JSONObject param = packListJson.optJSONObject("param");
				if (param == null) {
					return "0";
				}
				return param.optString(key, "0");
			} catch (JSONException e) {
				e.printStackTrace();
				return "0";
			}
		}else{
			return "0";
		}
	}
	public static String getFunctionContronlParams1(String info){
		String packList = SdkAPI.getPackListStr();
		return getPackListParam1(packList, info);
	}
	/**
	 * Works like getPackListParam, except that a missing "param" object or a missing key gives
	 * "-1". Empty or invalid data still gives "0", so callers can tell absent config apart from an
	 * absent key.
	 */
	private static String getPackListParam1(String data, String key){
		if(!TextUtils.isEmpty(data)) {
			try {
				FALog.i("packlist=" + data);
				JSONObject packListJson = new JSONObject(data);
				JSONObject param = packListJson.optJSONObject("param");
				if (param == null) {
					return "-1";
				}
				return param.optString(key, "-1");
			} catch (JSONException e) {
				e.printStackTrace();
				return "0";
			}
		}else{
			return "0";
		}
	}
	
	/**
	 * Creates a new Support instance for each call and returns whatever post2 returns.
	 */
	public static String uploadparams(String url, JSONObject json){
		return new Support().post2(url, json);
	}
	
	public static String getCertifiactionChannel(){
		try {
        	// Reads the "certification" property only while the cache is empty, so an empty result
        	// is looked up again on the next call. If the lookup throws, the method returns the
        	// previous value, which can be null.
        	if(TextUtils.isEmpty(Certifiactioninfo)){
        		Certifiactioninfo = FAProperty.getProperty(PaymentJoy.getActivity(), "certificationInfo").getProperty("certification");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return Certifiactioninfo;
    }
	
	public static String getPreventAddictionChannel(){
		try {
        	// Follows the same lazy rule for the "preventaddication" property of
        	// "certificationInfo". An empty value is looked up again on the next call, and an
        	// exception leaves the cached value as it was.
        	if(TextUtils.isEmpty(PreventAddictioninfo)){
        		PreventAddictioninfo = FAProperty.getProperty(PaymentJoy.getActivity(), "certificationInfo").getProperty("preventaddication");
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return PreventAddictioninfo;
    }
	
}
