// Stand-in for the Android design library's CollapsingToolbarLayout, which no registry here
// serves: a frame that shows its title over the bottom of its children. It does not collapse.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CollapsingToolbarLayout extends FrameLayout {
    private final TextView titleView;

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(24);
        titleView.setShadowLayer(4, 0, 0, Color.BLACK);
        titleView.setPadding(32, 0, 32, 24);
        // The title is a child view here; the library draws it without one.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the title stays above the children inflated after it
        titleView.bringToFront();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
