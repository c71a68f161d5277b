package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixbebex.recorder2021.R;

/**
 * Calls the service hotline (the number in R.string.service_hotline): opens the phone's dialer
 * with the number filled in, so the user places the call there.
 */
public class CallPhoneUtil {

    public void callPhone(Context context) {
        if (context == null) {
            return;
        }
        String number = context.getString(R.string.service_hotline);
        // ACTION_DIAL only fills in the number, so it needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task;
            // without this flag, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without a dialer, the number is shown in a toast instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.service_hotline_no_dialer, number), Toast.LENGTH_LONG).show();
        }
    }
}
