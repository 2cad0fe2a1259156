/*
 * Holds one process-wide logo configuration. loadConfigFile parses an asset through LogoRdJson and
 * keeps the result, and the query methods read that stored result. getLogoMap turns each
 * configured logo type into an AbsLogo subclass. The subclass is chosen by the class name stored
 * in the config, and the method copies in the type's properties and its numbered frames. Since the
 * loaded data is shared state, a successful loadConfigFile has to come before
 * getLogoTypeDataByName or getLogoMap.
 */
package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LogoConfig {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static LogoConfig mInstance;
	
	/**
	 * Null until a load succeeds, and set back to null by a later load that fails.
	 */
	private LogoCfgData logoCfgData;

	/**
	 * Only stored and returned here; loadConfigFile uses its own activity argument and does not
	 * set this field.
	 */
	private Activity mActivity;

	private LogoRdJson logoRdJson = new LogoRdJson();
	
	private LogoConfig() {
	}
	
	public static LogoConfig getInstance() {
		if (mInstance == null) {
			mInstance = new LogoConfig();
		}
		return mInstance;
	}

	public boolean loadConfigFile(String fileName, Activity activity) {
		
		// Replaces any earlier data, so a failed read (null) also drops a configuration loaded
		// before.
		logoCfgData = logoRdJson.readCfgFile(fileName, activity);
		
		return (logoCfgData != null);

	}
	
	/**
	 * False both when nothing is loaded and when the name is absent; keys are the logo_name values
	 * from the file.
	 */
	public boolean haveLogo(String logoName) {
		return ((logoCfgData != null)&&(logoCfgData.getLogoTypes().containsKey(logoName)));
	}
	
	/**
	 * Looks up by logo_name and returns null for a name that is not configured.
	 */
	public LogoCfgData.Logo_type getLogoTypeDataByName(String logoName) {
		if (logoCfgData == null) {
			FALog.i("LogoConfig", "logoCfgData is null");
		}else if(logoCfgData.getLogoTypes() == null){
			FALog.i("getLogoTypes", "getLogoTypes is null");
		}
		return logoCfgData.getLogoTypes().get(logoName);
	}

	
	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	public Map<String, AbsLogo> getLogoMap() {
		Map<String, AbsLogo> retMap = new HashMap<String, AbsLogo>();
		LogoCfgData.Logo_type logoType;
		AbsLogo tmpAbsLogo;
		
		Map<String, LogoCfgData.Logo_type> m=logoCfgData.getLogoTypes(); 
		
		// Each entry is built on its own. An exception for one type (class not found, not an
		// AbsLogo, missing frame) is printed, that type is left out of the result, and the rest
		// continue.
		for (String key : m.keySet()) {
			try {
				logoType = m.get(key);
				// Reflection creates the class named in the config's logo_type field, so that
				// class needs a public no-argument constructor and must extend AbsLogo.
				tmpAbsLogo = (AbsLogo) Class
						.forName(logoType.getLogo_type()).newInstance();
		
				tmpAbsLogo.setLogo_num(logoType.getLogo_num());
				tmpAbsLogo.setLogo_name(logoType.getLogo_name());
				tmpAbsLogo.setLogo_orientation(logoType.getLogo_orientation());
				tmpAbsLogo.setBl_reserve1(logoType.getBl_reserve1());
				tmpAbsLogo.setBl_reserve2(logoType.getBl_reserve2());
				TreeMap<Integer, Logos> logos = new TreeMap<Integer, Logos>();
				// Frames are keyed from 1, as LogoRdJson stores them; logo_num 3 copies keys 1, 2
				// and 3.
				for (int i = 1; i <= logoType.getLogo_num(); i++) {
					LogoCfgData.Logo_type.Logo tmplogo = logoType.getLogos().get(i);
					Logos lg = new Logos();
					lg.setLogo_time(tmplogo.getLogo_time());
					lg.setLogo_src(tmplogo.getLogo_src());
					lg.setLogo_bgcolor_r(tmplogo.getLogo_bgcolor_r());
					lg.setLogo_bgcolor_g(tmplogo.getLogo_bgcolor_g());
					lg.setLogo_bgcolor_b(tmplogo.getLogo_bgcolor_b());
					lg.setLg_reserve1(tmplogo.getLg_reserve1());
					lg.setLg_reserve2(tmplogo.getLg_reserve2());
					logos.put(i, lg);
				}
				tmpAbsLogo.setLogos(logos);
				retMap.put(key, tmpAbsLogo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retMap;
	}
}
