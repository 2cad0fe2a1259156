/*
 * Finds the permissions the app manifest requests that are defined in Manifest.permission, asks
 * the user for the ones not yet granted, and reports through the PermissionGrant callback.
 * requestMultiPermissions either calls back at once (CODE_MULTI_PERMISSION when nothing is
 * missing, -1 when checking fails) or starts a system request under CODE_MULTI_PERMISSION. The
 * Activity must then pass its onRequestPermissionsResult arguments to requestPermissionsResult,
 * which calls back with CODE_MULTI_PERMISSION only when every permission was granted and with -1
 * otherwise. Nothing is stored between the two calls.
 */
package com.obtalor.PaymentSdkV2.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态权限处理工具类
 */
public class PermissionUtils {
	// 通用接口回调
	public interface PermissionGrant {
		/**
		 * Gets CODE_MULTI_PERMISSION on success, -1 on denial or failure, or the code of a
		 * single-permission request.
		 */
		void onPermissionGranted(int requestCode);
	}

	public final static int CODE_WRITE_EXTERNAL_STORAGE = 2;// 写内存卡
	public final static int CODE_READ_PHONE_STATE = 1;// 读手机信息
	public final static int CODE_MULTI_PERMISSION = 100;// 同时申请多个权限

	// 获得AndroidManifest中请求的权限
	private static ArrayList<String> getRequestpermissions(Activity activity) {
		// A name is kept only if its last dot-separated part is a public field of
		// Manifest.permission whose value equals the full name.
		ArrayList<String> results = new ArrayList<String>();
		try {
			PackageInfo info = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(),
							PackageManager.GET_PERMISSIONS);
			// 获取所有的需要申请的权限
			String[] usesPermissionsArray = info.requestedPermissions;
			// 遍历所有需要申请的权限，只保留 Manifest.permission 中定义的权限
			for (int i = 0; i < usesPermissionsArray.length; i++) {
				String permission = usesPermissionsArray[i];
				try {
					Class<Manifest.permission> c = Manifest.permission.class;
					// For "android.permission.CAMERA" the field CAMERA is found and its value
					// matches, so the name is kept. A custom "a.b.CAMERA" fails the equals check,
					// and an unknown last part makes getField throw, which is logged and skipped.
					Field field = c.getField(permission.substring(permission
							.lastIndexOf(".") + 1));
					if (field != null) {
						String value = (String) field.get(null);
						if (permission.equals(value)) {
							results.add(permission);
							Log.e("Payment", "需要申请权限:" + permission);
						}
					}
				} catch (Exception e) {
					Log.e("Payment", "没有该权限:" + permission);
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing drops anything already collected, so a failure partway through gives an
			// empty list rather than a partial one. One such failure is a null
			// requestedPermissions when the manifest declares none.
			results.clear();
		}
		return results;
	}


	/**
	 * 多个权限申请返回值
	 *
	 * @param activity
	 * @param permissions
	 * @param grantResults
	 * @param permissionGrant
	 */
	private static void requestMultiResult(Activity activity,
										   String[] permissions, int[] grantResults,
										   PermissionGrant permissionGrant) {
		// A null activity means no callback at all.
		if (activity == null) {
			return;
		}
		Map<String, Integer> perms = new HashMap<String, Integer>();
		ArrayList<String> notGranted = new ArrayList<String>();
		// grantResults is read at the same index as permissions, so both arrays must have the same
		// length.
		for (int i = 0; i < permissions.length; i++) {
			perms.put(permissions[i], grantResults[i]);
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				notGranted.add(permissions[i]);
			}
		}

		if (permissions.length > 0 && notGranted.size() == 0) {// 全部权限都已获取
			permissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
		} else {
			// A single denied permission fails the whole batch, and the callback receives only -1,
			// not which permissions were denied. An interrupted request (empty arrays) is a
			// cancellation and gets -1 too.
			permissionGrant.onPermissionGranted(-1);
		}
	}


	/**
	 * 一次请求所有权限
	 *
	 * @param activity
	 * @param permissionGrant
	 */
	public static void requestMultiPermissions(Activity activity,
											   PermissionGrant permissionGrant) {
		List<String> permissionsList = getNoGrantedPermission(activity, false);
		// null means a checkSelfPermission call threw, and that is reported as -1.
		if (permissionsList == null) {
			// A null permissionGrant is allowed here. requestPermissionsResult calls it without a
			// null check, so it must not be null there.
			if (permissionGrant != null) {
				permissionGrant.onPermissionGranted(-1);
			}
			return;
		}

		if (permissionsList.size() > 0) {

			// Only the ungranted permissions are passed, so the user is not asked again for ones
			// already held.
			ActivityCompat.requestPermissions(
					activity,
					permissionsList.toArray(new String[permissionsList.size()]),
					CODE_MULTI_PERMISSION);
		} else {
			// 全部权限都已获取, 不需要授权
			if (permissionGrant != null){
				permissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
			}

		}
	}

	/**
	 * 请求权限结果，对应Activity中的onRequestPermissionsResult()方法。
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 * @param permissionGrant
	 */
	public static void requestPermissionsResult(Activity activity,
												int requestCode, String[] permissions, int[] grantResults,
												PermissionGrant permissionGrant) {
		if (activity == null) {
			return;
		}
		if (requestCode == CODE_MULTI_PERMISSION) {
			requestMultiResult(activity, permissions, grantResults,
					permissionGrant);
		} else {
			// Any other code counts as a single-permission request only when it is a valid index
			// into the manifest permission list, which is rebuilt on every call. With 3 entries,
			// codes 0 to 2 qualify; other codes get no callback at all.
			if (requestCode >= 0
					&& requestCode < getRequestpermissions(activity).size()) {
				// Success needs exactly one result, and that result must be granted.
				if (grantResults.length == 1
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					permissionGrant.onPermissionGranted(requestCode);
				} else {
					permissionGrant.onPermissionGranted(-1);
				}
			}
		}
	}

	/**
	 * 权限是否已经添加
	 * 
	 * @param activity
	 * @param permission
	 * @return
	 */
	public static boolean isPermissionGet(Activity activity, String permission) {
		// Any exception from the check is treated as not granted.
		try {
			return PackageManager.PERMISSION_GRANTED == ActivityCompat
					.checkSelfPermission(activity, permission);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 是否已经拥有了ReadPhone权限
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean hasReadPhonePermission(Activity activity) {
		return isPermissionGet(activity, Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * 是否已经拥有了写入内存卡的权限
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean hasStoragePermission(Activity activity) {
		return isPermissionGet(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * 返回尚未授予的权限列表，检查权限出错时返回 null
	 *
	 * @param activity
	 * @param isShouldRationale
	 *            未使用
	 * @return
	 */
	public static ArrayList<String> getNoGrantedPermission(Activity activity,
			boolean isShouldRationale) {
		// Collects, in manifest order, the listed permissions that are not granted. An empty
		// result means all of them are granted or none are declared.
		ArrayList<String> permissions = new ArrayList<String>();
		ArrayList<String> requestPermissions = getRequestpermissions(activity);
		for (int i = 0; i < requestPermissions.size(); i++) {
			try {
				String requestPermission = requestPermissions.get(i);
				int checkSelfPermission;
				try {
					checkSelfPermission = ActivityCompat.checkSelfPermission(
							activity, requestPermission);
				} catch (RuntimeException e) {
					// One failing check drops the whole list and returns null.
					return null;
				}
				if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {

					permissions.add(requestPermission);
				}
			} catch (Throwable e) {
			}
		}
		return permissions;
	}
}
