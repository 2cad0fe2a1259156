// Stand-in for Tencent YSDK (sign-in and billing service, not rebuilt): a relation notice (never sent).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
