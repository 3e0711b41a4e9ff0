package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.r;
import android.support.v7.widget.Toolbar;

/** Stand-in for the support library's AppCompatActivity; it hands on to android.app.Activity. */
public class AppCompatActivity extends Activity {

    /** getSupportActionBar. */
    public ActionBar f() {
        return getSupportActionBar();
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** setSupportActionBar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportFragmentManager. */
    public r e() {
        return new r(getFragmentManager());
    }
}
