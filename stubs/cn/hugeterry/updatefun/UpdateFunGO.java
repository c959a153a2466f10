// Stand-in for the UpdateFun library, which no registry serves here.
package cn.hugeterry.updatefun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Reads the newest release from the address in the system property "updatefun.url", as JSON with
 * "versionCode", "versionName" and "url" (the download), and offers it when it is newer than the
 * installed app.
 */
public class UpdateFunGO {

  public static void manualStart(final Context context) {
    Handler ui = new Handler(context.getMainLooper());
    try (Scanner in = new Scanner(new URL(System.getProperty("updatefun.url")).openStream(), "UTF-8")) {
      final JSONObject release = new JSONObject(in.useDelimiter("\\A").next());
      int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      if (release.getInt("versionCode") > installed) {
        ui.post(() -> new AlertDialog.Builder(context)
            .setTitle("New version " + release.optString("versionName"))
            .setMessage("A newer version is ready to download.")
            .setPositiveButton("Download", (dialog, which) -> context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(release.optString("url")))))
            .setNegativeButton("Later", null)
            .show());
      } else {
        ui.post(() -> Toast.makeText(context, "This is the newest version.", Toast.LENGTH_SHORT).show());
      }
    } catch (Exception e) {
      ui.post(() -> Toast.makeText(context, "Cannot check for updates: " + e, Toast.LENGTH_SHORT).show());
    }
  }
}
