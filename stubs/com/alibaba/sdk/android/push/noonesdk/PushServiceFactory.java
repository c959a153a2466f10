// Stand-in for the Alibaba cloud-push SDK, which no registry serves here.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

  private static Context context = null;

  public static void init(Context appContext) {
    context = appContext;
  }

  /** The push service bound to the context given to init; unbound before init. */
  public static CloudPushService getCloudPushService() {
    return new CloudPushService(context);
  }
}
