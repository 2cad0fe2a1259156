/*
 * A Unity player activity that shows the adapter's logo when created. It forwards each lifecycle
 * event, new intents and activity results to YSDKApi, always after calling the superclass. Each
 * YSDK call sits in a try block whose exceptions are dropped, so an exception from YSDK does not
 * interrupt the Unity activity's own lifecycle.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Intent;
import android.os.Bundle;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayerActivity;

public class YSDKActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            FALog.e("YSDKActivity onCreate 1");
            // initLogo runs after super.onCreate so the activity is set up first; an exception
            // from it is ignored and creation continues.
            PlatformAdapter.initLogo(this);
            FALog.e("YSDKActivity onCreate 2");
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        FALog.e("MainActivity onResume");
        super.onResume();
        try {
            YSDKApi.onResume(this);
        } catch (Exception ex) {}
    }

    @Override
    protected void onPause() {
        FALog.e("MainActivity onResume");
        super.onPause();
        try {
            YSDKApi.onPause(this);
        } catch (Exception ex) {}
    }

    @Override
    protected void onStop() {
        FALog.e("MainActivity onStop");
        super.onStop();
        try {
            YSDKApi.onStop(this);
        } catch (Exception ex) {}
    }

    @Override
    protected void onDestroy() {
        FALog.e("MainActivity onDestroy");
        super.onDestroy();
        try {
            YSDKApi.onDestroy(this);
        } catch (Exception ex) {}
    }

    @Override
    protected void onRestart() {
        FALog.e("MainActivity onRestart");
        super.onRestart();
        try {
            YSDKApi.onRestart(this);
        } catch (Exception ex) {}

    }

    @Override
    protected void onNewIntent(Intent intent) {
        FALog.e("MainActivity onNewIntent");
        super.onNewIntent(intent);
        try {
            // New intents go to handleIntent, whereas the adapter's onNewIntent does nothing.
            YSDKApi.handleIntent(intent);
        } catch (Exception ex) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        FALog.e("MainActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        try {
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {}
    }

}
