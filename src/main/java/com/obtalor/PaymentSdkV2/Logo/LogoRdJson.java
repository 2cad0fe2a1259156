/*
 * Reads a logo configuration from an app asset and builds a LogoCfgData tree from it. The asset
 * text is either plain JSON or starts with a "DATA$" marker; with the marker, the remainder goes
 * through Encrypt.Encryption before parsing. The JSON holds a version, a type count and objects
 * logo_type1..logo_typeN, each with its own logo count and objects logo1..logoM. Every field read
 * here is required, and any failure is logged and gives null rather than a partly filled result.
 */
package com.obtalor.PaymentSdkV2.Logo;

import android.app.Activity;

import com.fxlib.util.Encrypt;
import com.fxlib.util.FJFile;
import com.obtalor.PaymentSdkV2.Log.FALog;

import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class LogoRdJson {

	private final static String TAG = "LogoRdJson";

	/**
	 * Returns null on any error (missing asset, bad JSON, missing key), which LogoConfig reports
	 * as a failed load.
	 */
	public LogoCfgData readCfgFile(String fileName, Activity activity) {
		JSONObject jsonObjAll;
		JSONObject tmpJsonObj;
		JSONObject tmpLogoJsonObj;
		Map<String, LogoCfgData.Logo_type> logoTypes;
		Map<Integer, LogoCfgData.Logo_type.Logo> logos;
		LogoCfgData.Logo_type.Logo tmplogo;
		LogoCfgData.Logo_type tmplogoType;
		
		try {
			InputStream inStream = activity.getAssets().open(fileName);
			String res = FJFile.read(inStream);
			
			// Only marked content is transformed, and the marker is stripped first so it is not
			// part of the transformed text.
			if (res.startsWith("DATA$")) {
				res=res.substring("DATA$".length());
				res = Encrypt.Encryption(res,
						-65537);// 解密
			}
			
			jsonObjAll = new JSONObject(res.trim());

			LogoCfgData logoCfgData = new LogoCfgData();

			logoCfgData.setVersion(jsonObjAll.getString("version"));
			logoCfgData.setType_num(jsonObjAll.getInt("type_num"));
			// Keyed by logo_name, so types iterate in name order and a later type with the same
			// logo_name replaces an earlier one.
			logoTypes = new TreeMap<String, LogoCfgData.Logo_type>();

			// Object names are numbered from 1; type_num 2 reads logo_type1 and logo_type2, and a
			// missing one throws so the whole read returns null.
			for (int i = 1; i <= logoCfgData.getType_num(); i++) {

				tmpJsonObj = jsonObjAll.getJSONObject("logo_type"+i);

				// Logo_type is an inner class, so each instance is bound to this logoCfgData.
				tmplogoType = logoCfgData.new Logo_type();

				tmplogoType.setLogo_name(tmpJsonObj.getString("logo_name"));
				tmplogoType
						.setLogo_orientation(tmpJsonObj.getInt("logo_orientation"));
				tmplogoType.setLogo_type(tmpJsonObj.getString("logo_type"));
				tmplogoType.setLogo_num(tmpJsonObj.getInt("logo_num"));
				// The file's type_reserve1 and type_reserve2 keys are stored in the bl_reserve
				// fields.
				tmplogoType.setBl_reserve1(tmpJsonObj.getString("type_reserve1"));
				tmplogoType.setBl_reserve2(tmpJsonObj.getString("type_reserve2"));

				logos = new TreeMap<Integer, LogoCfgData.Logo_type.Logo>();

				// Frames use the same 1-based numbering; these integer keys are what
				// LogoConfig.getLogoMap reads back with get(i).
				for (int j = 1; j <= tmplogoType.getLogo_num(); j++) {
					tmpLogoJsonObj = tmpJsonObj.getJSONObject("logo"+j);
					tmplogo = tmplogoType.new Logo();

					tmplogo.setLogo_src(tmpLogoJsonObj.getString("logo_src"));
					tmplogo.setLogo_time(tmpLogoJsonObj.getInt("logo_time"));
					tmplogo.setLogo_bgcolor_r(tmpLogoJsonObj
							.getInt("logo_bgcolor_r"));
					tmplogo.setLogo_bgcolor_g(tmpLogoJsonObj
							.getInt("logo_bgcolor_g"));
					tmplogo.setLogo_bgcolor_b(tmpLogoJsonObj
							.getInt("logo_bgcolor_b"));
					tmplogo.setLg_reserve1(tmpLogoJsonObj.getString("lg_reserve1"));
					tmplogo.setLg_reserve2(tmpLogoJsonObj.getString("lg_reserve2"));

					logos.put(j, tmplogo);
				}
				
				tmplogoType.setLogos(logos);
				logoTypes.put(tmplogoType.getLogo_name(), tmplogoType);
			}

			logoCfgData.setLogoTypes(logoTypes);

			return logoCfgData;
		} catch (Throwable e) {
			FALog.e(TAG, "can not read logodata");
			e.printStackTrace();
		}
		return null;
	}
}
