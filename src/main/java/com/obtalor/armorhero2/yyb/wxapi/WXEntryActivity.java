/*
 * Inherits all behaviour from the YSDK WeChat entry activity and adds no members.
 */
package com.obtalor.armorhero2.yyb.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
