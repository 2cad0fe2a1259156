/*
 * Sends two strings to a fixed configured URL as a JSON body and returns the server's reply. The
 * constructor only passes the Context on to BaseNet.
 */
package com.obtalor.PaymentSdkV2.net;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Log.BaseNet;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.constants.UrlConfig;
import com.support.utils.Support;

import org.json.JSONObject;

public class PlanNet extends BaseNet {

	public PlanNet(Context context) {
		super(context);
	}


	// 上传 usename 和 usecode，返回服务器结果，失败时返回空串
	public String uploaduseList(String usename,String usecode) {
		try {
			JSONObject jso = new JSONObject();
			jso.put("usename", usename);
			jso.put("usecode", usecode);

			// jso.names() gives the key list, so the log shows usename and usecode but not their
			// values.
			FALog.i( "params=" + jso.names());
			return new Support().post2(UrlConfig.URL_GET_SFCARD, jso);
		} catch (Exception e) {
			FALog.printStackTrace(e);
			return "";
		}
	}
}
