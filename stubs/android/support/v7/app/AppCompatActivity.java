// Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
// a framework Activity whose support action bar wraps the framework action bar of its theme.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // A new wrapper each call, unlike the library.
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
