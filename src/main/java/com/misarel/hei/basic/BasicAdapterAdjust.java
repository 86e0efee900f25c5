/*
 * Starts the Adjust SDK when the application is created. It reads an app token, an environment and
 * a log level from the basic config in assets, and tags the device with its Android ID. Every
 * other lifecycle hook is either empty or passes straight to the base class, so all of this
 * adapter's work happens once, in onCreateApplication.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.PropertiesUtils;
import com.misarel.hei.android.utils.UDIDUtils;

public class BasicAdapterAdjust extends BasicAdapterBase {
    @Override
    public void onCreateApplication(Application app) {
        String appToken =
                PropertiesUtils.getInstance().getBasicConfigValueFromAssets(app, SdkConfigAdjust.APPTOKEN);
        String environment =
                PropertiesUtils.getInstance().getBasicConfigValueFromAssets(app, SdkConfigAdjust.ENV);
        String logLevel =
                PropertiesUtils.getInstance().getBasicConfigValueFromAssets(app, SdkConfigAdjust.LEVEL);
        // Sandbox is chosen only when the configured value equals AdjustConfig.ENVIRONMENT_SANDBOX
        // exactly. Null, empty or any other text, including the same word in another case, gives
        // production.
        String adjustEnvironment;
        if (!TextUtils.isEmpty(environment)) {
            adjustEnvironment = environment.equals(AdjustConfig.ENVIRONMENT_SANDBOX) ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        } else {
            adjustEnvironment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        HeLog.d("Adjust appToken " + appToken + "  udid: " + UDIDUtils.getAndroidId(app));
        AdjustConfig config = new AdjustConfig(app, appToken, adjustEnvironment);
        // Only the exact value "v" turns on verbose logging; any other value, or none, leaves the
        // config's default log level.
        if (!TextUtils.isEmpty(logLevel) && logLevel.equals("v")) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        // The same Android ID is set twice, as the external device ID on the config and as a
        // global callback parameter named udid. Both are set before initSdk so they are in place
        // when the SDK starts.
        config.setExternalDeviceId(UDIDUtils.getAndroidId(app));
        Adjust.addGlobalCallbackParameter("udid", UDIDUtils.getAndroidId(app));
        // Initialisation comes last, once the config holds the environment, log level and device
        // ID.
        Adjust.initSdk(config);
    }
    
    @Override
    public void attachBaseContextApplication(Application app, Context base) {
        
    }
    
    /**
     * The configuration and trim-memory overrides add nothing of their own; they only delegate to
     * the base class.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
    }
    
    @Override
    public void onConfigurationChanged(Application app, Configuration newConfig) {
        super.onConfigurationChanged(app, newConfig);
    }
    
    @Override
    public void onTrimMemoryApplication(Application app, int level) {
        super.onTrimMemoryApplication(app, level);
    }
    
    @Override
    public void onRequestPermissionsResult(
            Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
    
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        
    }
    
    @Override
    public void onCreate(Activity activity) {
        
    }
    
    @Override
    public void onStart(Activity activity) {
    
    }
    
    @Override
    public void onStop(Activity activity) {
    
    }
    
    @Override
    public void onResume(Activity activity) {
    
    }
    
    @Override
    public void onPause(Activity activity) {
    
    }
    
    @Override
    public void onRestart(Activity activity) {
    
    }
    
    @Override
    public void onDestroy(Activity activity) {
        
    }
    
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    
    }
}
