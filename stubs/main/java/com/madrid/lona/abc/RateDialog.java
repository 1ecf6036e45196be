// Stand-in for the maker's rate dialog, which is not available: a small working replacement.
// It counts its calls and on every n-th call asks the user to rate the app on the Play Store.
package com.madrid.lona.abc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateDialog {

    private static final String PREFS = "rate_dialog";
    private static final String KEY_COUNT = "count";

    private final Activity activity;
    private int numberShow = 1;

    private RateDialog(Activity activity) {
        this.activity = activity;
    }

    public static RateDialog build(Activity activity) {
        return new RateDialog(activity);
    }

    public RateDialog setNumberShow(int n) {
        numberShow = n;
        return this;
    }

    public boolean showRate() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (count % numberShow != 0) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMarket();
                    }
                })
                .setNegativeButton("Later", null)
                .show();
        return true;
    }

    private void openMarket() {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
