// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): the login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2), Guest(3);

    public final int val;

    ePlatform(int val) {
        this.val = val;
    }
}
