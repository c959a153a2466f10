/*
 * Robolectric tests that run the app's start-up, its React packages and its activities on the JVM.
 * reactContext gives a module a ReactApplicationContext whose CatalystInstance is a dynamic proxy,
 * so each call native code makes on a JS module is recorded in emitted. idleThenStarted drains the
 * main looper and then takes the next started activity, because callbacks, dialogs, toasts and
 * activity starts posted to that looper only run then. JUnit builds a new instance for each test,
 * so emitted starts empty in every test.
 */
package com.lanbebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.*;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.ReactChoreographer;
import com.lanbebex.AlarmNotificationPackage.*;
import com.lanbebex.PushPackage.*;
import com.lanbebex.manualUpdatePackage.*;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

  /**
   * The tests expect this to be MainApplication; see startRegistersCloudPush.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Holds one argument array per recorded JS module call, so a call emit(name, map) is stored as
   * [name, map].
   */
  private final List<Object[]> emitted = new ArrayList<>();

  /** The JS side stood in for: its modules record each call. MainActivity is made current. */
  private ReactApplicationContext reactContext(Intent intent) {
    ReactApplicationContext context = new ReactApplicationContext(app);
    ClassLoader loader = getClass().getClassLoader();
    // isDestroyed answers false, so the context treats the instance as alive. A method with no
    // arguments gets a ReactQueueConfiguration proxy. A method with arguments is taken to pass an
    // interface class first, as getJSModule does, and gets a proxy of that class. On those proxies
    // a call without arguments returns null, and any other call is recorded.
    context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(loader, new Class[] {CatalystInstance.class},
        (proxy, method, args) -> method.getName().equals("isDestroyed") ? false : Proxy.newProxyInstance(loader,
            new Class[] {args == null ? ReactQueueConfiguration.class : (Class<?>) args[0]},
            (module, call, values) -> values == null ? null : emitted.add(values))));
    // The activity is built but never created, and resuming the host with it makes it the current
    // activity, so getCurrentActivity sees the given intent.
    context.onHostResume(Robolectric.buildActivity(MainActivity.class, intent).get());
    return context;
  }

  private Intent idleThenStarted() {
    shadowOf(Looper.getMainLooper()).idle();
    // Returns null when nothing was started, and it removes what it returns, so each call also
    // clears the earlier start.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void startRegistersCloudPush() {
    assertTrue(app instanceof MainApplication);
    // The push service posts its register callback to the main looper, so the success log only
    // appears after idling.
    idleThenStarted();
    assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("init cloudchannel success")));
  }

  @Test
  public void hostHandsJsTheProjectsModules() throws Exception {
    ReactNativeHost host = ((MainApplication) app).getReactNativeHost();
    assertFalse(host.getUseDeveloperSupport());
    // getPackages is protected, so it is reached by reflection.
    Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
    getPackages.setAccessible(true);
    ReactChoreographer.initialize();
    List<String> names = new ArrayList<>();
    for (ReactPackage reactPackage : (List<ReactPackage>) getPackages.invoke(host)) {
      for (NativeModule module : reactPackage.createNativeModules(new ReactApplicationContext(app))) {
        names.add(module.getName());
      }
    }
    // containsAll lets other packages add modules too; the names must match exactly, including
    // "maunalUpdate".
    assertTrue(names.containsAll(List.of("AlarmNotification", "maunalUpdate", "PushModule")));
  }

  @Test
  public void launcherOpensMainActivity() {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.lanbebex");
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
  }

  @Test
  public void alarmNotificationsKeepTheNewestFive() throws Exception {
    AlarmNotification module = (AlarmNotification) new AlarmPackage().createNativeModules(reactContext(null)).get(0);
    for (int i = 0; i < 6; i++) {
      // The first post waits 0 ms and the others wait one second, so the six posts happen at
      // different times; five notifications are expected to remain, without A0, so the oldest one
      // is dropped.
      Thread.sleep(i == 0 ? 0 : 1000);
      // The second argument is expected as the title and as the tap's alarmSid, and the first
      // argument as the text.
      module.showAlarmNotification("Pump stopped", "A" + i, "A" + i);
    }
    List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(5, shown.size());
    for (Notification notification : shown) {
      String title = notification.extras.getString(Notification.EXTRA_TITLE);
      assertNotEquals("A0", title);
      assertEquals("Pump stopped", notification.extras.getString(Notification.EXTRA_TEXT));
      assertEquals(R.mipmap.shuanghualogo, notification.getSmallIcon().getResId());
      assertTrue(shadowOf(notification.contentIntent).isBroadcast());
      Intent click = shadowOf(notification.contentIntent).getSavedIntent();
      assertEquals("alarm_clicked", click.getAction());
      assertEquals(title, click.getStringExtra("alarmSid"));
    }
  }

  @Test
  public void alarmTapReachesJsAndBringsTheAppForward() {
    RunningAppProcessInfo process = new RunningAppProcessInfo();
    process.pkgList = new String[] {"com.lanbebex"};
    // A cached process puts the app in the background, which is the case where a tap should start
    // MainActivity.
    process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
    shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    // This context has no catalyst instance, so this tap starts an activity but nothing is
    // recorded, and emitted.get(0) below comes from A1.
    new AlarmPackage().createNativeModules(new ReactApplicationContext(app));
    app.sendBroadcast(new Intent("alarm_clicked").putExtra("alarmSid", "A0"));
    assertNotNull(idleThenStarted());
    new AlarmPackage().createNativeModules(reactContext(null));
    app.sendBroadcast(new Intent("alarm_clicked").putExtra("alarmSid", "A1"));
    Intent started = idleThenStarted();
    assertEquals("alarmNotificationOpen", emitted.get(0)[0]);
    assertEquals("A1", ((JavaOnlyMap) emitted.get(0)[1]).getString("extras"));
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    // The activity is started from a broadcast receiver and not from an activity, so it carries
    // FLAG_ACTIVITY_NEW_TASK.
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

    // In the foreground the tap still reaches JS, which makes the second recorded call, but it
    // starts no activity.
    process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    app.sendBroadcast(new Intent("alarm_clicked").putExtra("alarmSid", "A2"));
    assertNull(idleThenStarted());
    assertEquals(2, emitted.size());
  }

  @Test
  public void manualUpdateOffersOnlyANewerRelease() throws Exception {
    manualUpdate module = (manualUpdate) new manualPackage().createNativeModules(reactContext(null)).get(0);
    File release = File.createTempFile("release", ".json");
    // UpdateFunGO reads the release JSON from this property, so a file: URI of the temp file takes
    // the place of a server.
    System.setProperty("updatefun.url", release.toURI().toString());
    // The single-quoted JSON is accepted by org.json; the dialog appears only if 2 is above the
    // installed versionCode.
    Files.write(release.toPath(), "{'versionCode':2,'url':'http://localhost/a.apk'}".getBytes());
    module.updateFunGo();
    idleThenStarted();
    // Download starts ACTION_VIEW with the release "url" as its data, and that start is read after
    // idling again.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertEquals("http://localhost/a.apk", idleThenStarted().getDataString());

    // Without the reset, the first dialog would make the null check below fail.
    ShadowAlertDialog.reset();
    // versionCode 1 is not above the installed version, so a toast is shown instead of a dialog.
    Files.write(release.toPath(), "{'versionCode':1}".getBytes());
    module.updateFunGo();
    idleThenStarted();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("This is the newest version.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void openedPushStartsMainActivityAtItsSid() {
    // The summary is JSON holding a sid, and MainActivity is expected to start with that sid as
    // "skip".
    Robolectric.buildActivity(SecondActivity.class, new Intent().putExtra("summary", "{'sid':'A7'}")).create();
    Intent started = idleThenStarted();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("A7", started.getStringExtra("skip"));

    // A summary that is not JSON is expected to start nothing.
    Robolectric.buildActivity(SecondActivity.class, new Intent().putExtra("summary", "Pump stopped")).create();
    assertNull(idleThenStarted());
  }

  @Test
  public void jsReadsThePushedSid() {
    PushModule module = (PushModule) new PushPackage().createNativeModules(
        reactContext(new Intent().putExtra("skip", "A7"))).get(0);
    Object[] answer = new Object[1];
    module.getSkip(args -> answer[0] = args[0]);
    assertEquals("A7", answer[0]);
  }
}
