/*
 * Shows high-priority alarm notifications when JavaScript asks for them, and reports taps back to
 * JavaScript. showAlarmNotification gives each notification a broadcast PendingIntent that carries
 * the asset code. It also records the IDs it posts so that no more than five stay visible. The
 * nested receiver handles that broadcast. It emits the code through the React context that the
 * constructor saved in a static field, then brings MainActivity forward when
 * isApplicationRunningBackground reports that the app is not in the foreground.
 */
package com.lanbebex.AlarmNotificationPackage;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lanbebex.MainActivity;
import com.lanbebex.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmNotification extends ReactContextBaseJavaModule {

  private static MainActivity mainActivity = null;
  /**
   * Set by the constructor and read by the static receiver, which has no module instance through
   * which to reach the React context.
   */
  private static ReactApplicationContext clickContext = null;

  private int numberOfNotification = 0;
  /**
   * IDs of the notifications this instance has posted, oldest first; showAlarmNotification keeps
   * it at five entries or fewer.
   */
  private ArrayList<Integer> alarmIds = new ArrayList<Integer>();


  public AlarmNotification(ReactApplicationContext reactContext) {
    super(reactContext);
    clickContext = reactContext;
  }

  @Override
  public String getName() {
    return "AlarmNotification";
  }

  @ReactMethod
  public void showAlarmNotification(String content, String assetcode, String title) {
    this.mainActivity = (MainActivity) getCurrentActivity();
    Context mContext = this.mainActivity.getApplicationContext();
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
    //设置小图标
    mBuilder.setSmallIcon(R.mipmap.shuanghualogo);
    //设置标题
    mBuilder.setContentTitle(title);
    mBuilder.setDefaults(Notification.DEFAULT_ALL);
    mBuilder.setPriority(Notification.PRIORITY_HIGH);
    //设置内容
    mBuilder.setContentText(content);
    mBuilder.setAutoCancel(true);
    mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
    //意图
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
    // No target component is set, so the broadcast reaches receivers by its action alarm_clicked;
    // alarmSid is the key the receiver reads back.
    Intent clickIntent = new Intent();
    clickIntent.setAction("alarm_clicked");
    clickIntent.putExtra("alarmSid", assetcode);
    stackBuilder.addParentStack(MainActivity.class);
    stackBuilder.addNextIntent(clickIntent);

    // Seconds since the epoch, cast to int, serve as both the notification ID and the
    // PendingIntent request code. Two calls within the same second share an ID, so the later
    // notification replaces the earlier one and FLAG_UPDATE_CURRENT swaps in its asset code.
    int alarmID = (int) (System.currentTimeMillis() / 1000);

    PendingIntent resultPendingIntent = PendingIntent.getBroadcast(mContext, alarmID, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    mBuilder.setContentIntent(resultPendingIntent);

    NotificationManager mNotificationManager = (NotificationManager) this.mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
    // 最多保留 5 条通知，超出时移除最早的一条
    if(this.alarmIds.size() == 5) {
      int firstAlarmId = this.alarmIds.get(0);
      mNotificationManager.cancel(firstAlarmId);
      this.alarmIds.remove(0);
    }
    this.alarmIds.add(alarmID);
    Log.e("ERROR", "showAlarmNotification: " + this.alarmIds.size());
    mNotificationManager.notify(alarmID, mBuilder.build());

  }

  /**
   * Static nested class so the system can instantiate it. It forwards the clicked asset code to JS
   * as "extras" on "alarmNotificationOpen" when a React instance is up.
   */
  public static class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Requires extras on the intent, which the broadcast built by showAlarmNotification always
      // has.
      Bundle bundle = intent.getExtras();
      String alarmSid = bundle.getString("alarmSid");
      WritableMap map = Arguments.createMap();
      map.putString("extras", alarmSid);

      // If no React instance is active, the tap is not reported to JavaScript, but the app is
      // still brought forward below.
      if (clickContext != null && clickContext.hasActiveCatalystInstance()) {
        clickContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("alarmNotificationOpen", map);
      }

      if(isApplicationRunningBackground(context)) {
        Intent mainIntent = new Intent();
        mainIntent.setClass(context, MainActivity.class);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required to start an activity from a receiver's context; SINGLE_TOP reuses
        // MainActivity when it is already on top.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(mainIntent);
      }
    }
  }

  static private boolean isApplicationRunningBackground(final Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Starts as true, so the app counts as backgrounded unless a check below finds its package in
    // the foreground.
    boolean inBackground = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On Lollipop and later, any foreground-importance process whose package list contains this
      // app's package marks the app as foreground.
      List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
      for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
        if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          for (String activeProcess : processInfo.pkgList) {
            if (activeProcess.equals(context.getPackageName())) {
              inBackground = false;
            }
          }
        }
      }
    } else {
      // Before Lollipop, the package of the top activity of the most recent task decides.
      List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
      ComponentName componentInfo = taskInfo.get(0).topActivity;
      if (componentInfo.getPackageName().equals(context.getPackageName())) {
        inBackground = false;
      }
    }
    return inBackground;
  }


}
