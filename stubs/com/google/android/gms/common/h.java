// Stands in for Google Play services' GooglePlayServicesUtil: the error dialog for services missing, out of date or disabled.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class h {
    private h() {
    }

    /** A dialog whose button opens what fixes the error (the store page or the services' settings), or null. */
    public static Dialog a(int errorCode, final Activity activity, final int requestCode) {
        final Intent fix;
        String text;
        if (errorCode == 1 || errorCode == 2) {
            text = errorCode == 1 ? "Get Google Play services" : "Update Google Play services";
            fix = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PlayServer.PACKAGE));
        } else if (errorCode == 3) {
            text = "Enable Google Play services";
            fix = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PlayServer.PACKAGE));
        } else {
            return null;
        }
        return new AlertDialog.Builder(activity)
            .setMessage(text)
            .setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivityForResult(fix, requestCode);
                }
            })
            .create();
    }
}
