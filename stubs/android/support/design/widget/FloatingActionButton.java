// Stand-in for the Android design library's FloatingActionButton, which no registry here serves:
// a plain button that shows the background and word its layout gives it.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The library's is an ImageButton.
 */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
