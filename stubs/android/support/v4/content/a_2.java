package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the support library's ContextCompat drawable lookup (obfuscated name a). */
public class a_2 {

    /** A drawable. */
    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
