/*
 * Handles a push notification opened through the push SDK's popup activity and forwards the
 * notification's sid to MainActivity as the "skip" extra.
 */
package com.lanbebex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

import org.json.JSONObject;

public class SecondActivity extends AndroidPopupActivity {

    static final String TAG = "PopupPushActivity";
    private final int requestCode = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {

        Log.e("ERROR", "Receive notification, title: " + title + ", content: " + summary + ", extraMap: " + extMap);

        try {
            // The summary must be a JSON object with a sid string; for example {"sid":"A1"} gives
            // skip = "A1". Anything else throws, the exception is printed, and no activity starts.
            JSONObject content = new JSONObject(summary);
            Intent mainIntent = new Intent(this, MainActivity.class);
            String skip = content.getString("sid");
            mainIntent.putExtra("skip", skip);
            startActivityForResult(mainIntent,requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
