package android.support.v7.app;

/** Stand-in for the support library's ActionBar; it hands on to android.app.ActionBar. */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Display home as up. */
    public void b(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Display show home. */
    public void c(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }
}
