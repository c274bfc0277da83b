// Stand-in for the Toasty library, which no registry here serves: toasts tinted by kind.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

public class Toasty {
    private static int successColor = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");

    public static Toast success(Context context, CharSequence message, int duration) {
        return tinted(context, message, duration, successColor);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return tinted(context, message, duration, WARNING_COLOR);
    }

    private static Toast tinted(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        // Toasty draws its own icon layout; this shows no icon, and no tint where the platform's
        // getView gives null.
        if (view != null && view.getBackground() != null) view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return toast;
    }

    public static class Config {
        private static final Config instance = new Config();
        private int pendingSuccessColor = successColor;

        public static Config getInstance() {
            return instance;
        }

        public Config setSuccessColor(int color) {
            pendingSuccessColor = color;
            return this;
        }

        public void apply() {
            successColor = pendingSuccessColor;
        }
    }
}
