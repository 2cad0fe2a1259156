// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): a purchase result.
package com.tencent.ysdk.module.pay;

public class PayRet {
    /** 0 when the request was handled; then payState says what happened, else flag says why not. */
    public int ret;
    public int flag;
    /** 0 paid, 1 cancelled by the user, 2 error, -1 unknown. */
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum="
                + realSaveNum + ", payChannel=" + payChannel + ", provideState=" + provideState + "}";
    }
}
