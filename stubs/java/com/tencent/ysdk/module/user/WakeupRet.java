// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): a wake-up notice (never sent).
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
