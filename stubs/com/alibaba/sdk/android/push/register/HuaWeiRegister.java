// Stand-in for the Alibaba cloud-push SDK, which no registry serves here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {

  /** Registers the vendor channel only on a Huawei phone, and logs what it did. */
  public static void register(Context context) {
    if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
      Log.i("HuaWeiRegister", "Huawei channel registered for " + context.getPackageName());
    } else {
      Log.i("HuaWeiRegister", "not a Huawei phone (" + Build.MANUFACTURER + "): Huawei channel skipped");
    }
  }
}
