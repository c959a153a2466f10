// Stand-in for the Alibaba cloud-push SDK, which no registry serves here.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * There is no push server here: registering gives this device an id, made once and kept in the
 * app's SharedPreferences. The callback answers on the main looper.
 */
public class CloudPushService {

  private final Context context;

  public CloudPushService(Context context) {
    this.context = context;
  }

  public void register(Context appContext, final CommonCallback callback) {
    Handler main = new Handler(Looper.getMainLooper());
    if (context == null) {
      main.post(() -> callback.onFailed("NOT_INIT", "PushServiceFactory.init was not called"));
      return;
    }
    SharedPreferences prefs = context.getSharedPreferences("cloudpush", Context.MODE_PRIVATE);
    String deviceId = prefs.getString("deviceId", null);
    if (deviceId == null) {
      deviceId = UUID.randomUUID().toString();
      prefs.edit().putString("deviceId", deviceId).apply();
    }
    final String registered = deviceId;
    main.post(() -> callback.onSuccess(registered));
  }
}
