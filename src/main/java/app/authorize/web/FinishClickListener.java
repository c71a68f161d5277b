/*
 * Finishes the AuthorizeActivity fixed at construction whenever the view this listener is attached
 * to is clicked.
 */
package app.authorize.web;

import android.view.View;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;

public class FinishClickListener implements View.OnClickListener {

    public final AuthorizeActivity activity;

    public FinishClickListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
