/*
 * Stand-in for the Snacky library (de.mateware.snacky), which no package registry here serves.
 * It holds only the members that UiUtils calls and hands on to Material's Snackbar, shown on the
 * activity's content view in Snacky's green "success" style.
 */
package de.mateware.snacky;

import android.app.Activity;
import android.graphics.Color;

import com.google.android.material.snackbar.Snackbar;

public class Snacky {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private CharSequence text;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Snackbar success() {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text,
                    Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(Color.rgb(46, 125, 50));
            return snackbar;
        }
    }
}
