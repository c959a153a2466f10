/*
 * Exposes one method to JavaScript, under the module name "maunalUpdate", that starts a manual
 * update check by passing the current activity to UpdateFunGO.manualStart. The constructor also
 * stores the React context in a static field that getContext returns.
 */
package com.lanbebex.manualUpdatePackage;

import cn.hugeterry.updatefun.UpdateFunGO;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.lanbebex.MainActivity;

public class manualUpdate extends ReactContextBaseJavaModule {

  private static ReactContext context = null;

  public manualUpdate(ReactApplicationContext reactContext) {
    super(reactContext);
    context = reactContext;
  }

  public static ReactContext getContext() {
    return context;
  }

  @Override
  public String getName() {
    return "maunalUpdate";
  }

  @ReactMethod
  public void updateFunGo() {
    MainActivity mainActivity = (MainActivity) getCurrentActivity();
    UpdateFunGO.manualStart(mainActivity);
  }



}
