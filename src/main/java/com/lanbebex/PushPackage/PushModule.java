package com.lanbebex.PushPackage;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * JS module "PushModule": hands JS the pushed sid, the extra "skip" that SecondActivity starts
 * MainActivity with.
 */
public class PushModule extends ReactContextBaseJavaModule {

  public PushModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "PushModule";
  }

  /** Calls back with the "skip" that started the current activity; null if not opened by a push. */
  @ReactMethod
  public void getSkip(Callback callback) {
    Activity activity = getCurrentActivity();
    callback.invoke(activity == null ? null : activity.getIntent().getStringExtra("skip"));
  }
}
