package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for the support library's obfuscated AlertDialog pair: b is a shown dialog, b.a_2 its
 * builder. Both hand on to android.app.AlertDialog.
 */
public class b {
    private final android.app.AlertDialog dialog;

    b(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
