/*
 * Checks activation through ActivationActivity and the ActivationHelper parsing steps, using one
 * code whose validity period has passed. A refused code must show activation_check, keep the
 * screen open and leave the stored default at "None". The other tests read the tolerance letter
 * and the embedded time straight from an EditText.
 */
package com.example.aypro.voicecontrol;

import static com.example.aypro.voicecontrol.AppTestSupport.latestToast;
import static com.example.aypro.voicecontrol.AppTestSupport.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import com.example.aypro.voicecontrol.Activity.ActivationActivity;
import com.example.aypro.voicecontrol.Helper.ActivationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    // 14 characters, B at the ninth place, F tolerance, and a date long past
    private static final String EXPIRED_CODE = "526103XFB3417X";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The helper methods read from a view, so each string is wrapped in a fresh EditText.
     */
    private EditText code(String text) {
        EditText editText = new EditText(context);
        editText.setText(text);
        return editText;
    }

    @Test
    public void wrongShortAndEmptyCodesAreRefusedAndTheAppStaysUnactivated() {
        ActivationActivity screen = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        EditText field = screen.findViewById(R.id.editText);

        // An expired code, a nine-character prefix and empty text each take the same refusal path.
        for (String text : new String[]{EXPIRED_CODE, "526103XFB", ""}) {
            field.setText(text);
            screen.findViewById(R.id.activate_button).performClick();
            assertEquals(string(R.string.activation_check), latestToast());
            assertFalse(screen.isFinishing());
        }
        assertEquals("None", ActivationHelper.getInstance().getDefault(context));
        // No activity was started, so a refused code never leaves the activation screen.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void toleranceLettersGiveTheirMinutesAndOtherLettersNone() {
        String[] letters = {"C", "d", "E", "f", "A", "Z"};
        int[] minutes = {5, 10, 60, 1440, 0, 0};
        for (int i = 0; i < letters.length; i++) {
            // Only the character at index 7 is swapped, so the tolerance letter is tested alone;
            // lowercase d and f are accepted as well, and A and Z give 0.
            String text = EXPIRED_CODE.substring(0, 7) + letters[i] + EXPIRED_CODE.substring(8);
            assertEquals(letters[i], minutes[i], ActivationHelper.getInstance().tolerance(code(text)));
        }
    }

    @Test
    public void codeDateIsReadFromItsPlaces() {
        ActivationHelper helper = ActivationHelper.getInstance();
        assertEquals("16-05-23 14:37", helper.getCodeDate(code(EXPIRED_CODE)));
        // Adding 1440 minutes adds 1440 × 60000 = 86,400,000 ms, one day, to the parsed time.
        assertEquals(helper.stringToDate("16-05-23 14:37").getTime() + 1440 * 60000L,
                helper.getAddingMinutes(helper.stringToDate(helper.getCodeDate(code(EXPIRED_CODE))), 1440).getTime());
    }
}
