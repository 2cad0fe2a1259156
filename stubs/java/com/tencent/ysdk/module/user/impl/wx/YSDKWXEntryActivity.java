// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): WeChat's entry activity, a plain Activity.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;

public class YSDKWXEntryActivity extends Activity {
}
