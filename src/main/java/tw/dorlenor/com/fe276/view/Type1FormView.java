/*
 * Builds a vertical, white LinearLayout whose first child is a title bar with white text on pink;
 * setTitle fills that bar.
 */
package tw.dorlenor.com.fe276.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The form of module moid on page apid of app aid, under a title bar.
 */
public class Type1FormView extends LinearLayout {

    private final TextView mTitle;

    public Type1FormView(Context context, String aid, String moid, String apid) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setBackgroundColor(Color.parseColor("#E91E63"));
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Converts 12 dp to pixels for the screen's density, for example 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mTitle.setPadding(padding, padding, padding, padding);
        // Added first at full width, so it is child 0 above any views added later.
        addView(mTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
