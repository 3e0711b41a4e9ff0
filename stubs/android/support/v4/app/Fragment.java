package android.support.v4.app;

/** Stand-in for the support library's Fragment; it hands on to android.app.Fragment. */
public class Fragment extends android.app.Fragment {
}
