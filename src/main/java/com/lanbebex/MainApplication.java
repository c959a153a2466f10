/*
 * Sets up the app process. It supplies the React Native host with the list of native packages
 * whose modules JavaScript can call. Then onCreate loads native libraries, starts crash reporting
 * and registers two push channels. initCloudChannel registers with CloudPushService asynchronously
 * and only logs the outcome, so startup continues either way.
 */
package com.lanbebex;

import android.app.Application;
import android.util.Log;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.horcrux.svg.SvgPackage;
import com.lanbebex.AlarmNotificationPackage.AlarmPackage;
import com.lanbebex.PushPackage.PushPackage;
import com.lanbebex.manualUpdatePackage.manualPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecomponent.barcode.RCTCapturePackage;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private static final String DAMAO_BUGLY_APPID = "YOUR_DAMAO_BUGLY_APPID";          // Bugly APPID
  private static final String CHUNER_BUGLY_APPID = "YOUR_CHUNER_BUGLY_APPID";        // Bugly APPID
  private static final String LANBEBEX_BUGLY_APPID = "YOUR_LANBEBEX_BUGLY_APPID";        // Bugly APPID
  private static final boolean BUGLY_DEBUG_MODE_ENABLED = true;          // Bugly 调试模式开关


  private static final String TAG = MainApplication.class.getName();
  /**
   * Developer support is turned off, so this host does not enable the React Native developer
   * tools.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Modules from each package listed here are registered with the bridge; AlarmPackage,
      // manualPackage and PushPackage come from this app's own packages.
      return Arrays.asList(
          new MainReactPackage(),
          new RNFetchBlobPackage(),
          new SvgPackage(),
          new OrientationPackage(),
          new VectorIconsPackage(),
          new LinearGradientPackage(),
          new AlarmPackage(),
          new manualPackage(),
          new PushPackage(),
          new RCTCapturePackage()
      );
    }
  };


  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Loads React Native's native libraries and has to run before any React code starts.
    SoLoader.init(this, false);

    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
    // Version string reported along with each crash.
    strategy.setAppVersion("xx1233");
    // 设置 Bugly APPID
    String buglyAppId = DAMAO_BUGLY_APPID;

    // 以调试模式初始化 Bugly 崩溃上报
    CrashReport.initCrashReport(getApplicationContext(), buglyAppId, BUGLY_DEBUG_MODE_ENABLED, strategy);

    initCloudChannel();    // 初始化云推送
    HuaWeiRegister.register(getApplicationContext());  // 初始化华为推送


  }

  /**
   * 初始化云推送通道
   */
  private void initCloudChannel() {
    // The factory has to be initialised before getCloudPushService is called for the service.
    PushServiceFactory.init(getApplicationContext());
    CloudPushService pushService = PushServiceFactory.getCloudPushService();
    // Registration completes asynchronously; both outcomes are only logged, so a failed
    // registration does not stop the app.
    pushService.register(getApplicationContext(), new CommonCallback() {
      @Override
      public void onSuccess(String response) {
        Log.e("ERROR", "init cloudchannel success");
      }

      @Override
      public void onFailed(String errorCode, String errorMessage) {
        Log.e("ERROR", "init cloudchannel failed. errorCode:" + errorCode + ". errorMsg:" + errorMessage);
      }
    });
  }


}
