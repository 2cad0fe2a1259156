// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): an item to buy.
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    /** Price of one item in the billing currency (ten to a yuan). */
    public int price;
    public int num;
}
