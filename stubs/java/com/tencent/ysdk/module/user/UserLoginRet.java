// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): a login result.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    /** 0 is a successful login. */
    public int flag = -1;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String nick_name = "";
    public String access_token = "";
    public String pay_token = "";

    public String getAccessToken() {
        return access_token;
    }

    public String getPayToken() {
        return pay_token;
    }
}
