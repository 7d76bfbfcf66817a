// Stand-in for the Android support library's CardView, which no registry here serves: a plain
// frame that shows the background and padding its layout gives it.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * cardCornerRadius is ignored, unlike the library.
 */
public class CardView extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
