// Stand-in for the Alibaba cloud-push SDK, which no registry serves here.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Opened from a push notification: the intent's extras "title" and "summary" are the notice, its
 * other string extras the map.
 */
public abstract class AndroidPopupActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Map<String, String> extMap = new HashMap<>();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      for (String key : extras.keySet()) {
        if (extras.get(key) instanceof String) {
          extMap.put(key, extras.getString(key));
        }
      }
    }
    onSysNoticeOpened(extMap.remove("title"), extMap.remove("summary"), extMap);
  }

  protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
