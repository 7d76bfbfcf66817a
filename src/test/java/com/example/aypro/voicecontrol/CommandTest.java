/*
 * Exercises command management end to end: the add screen's dialogs and speech input, the field
 * checks on save, the scene switch rule, the limit without activation and multi-select delete.
 * Each test works on the command and location tables through the same data sources the screens
 * use, so its assertions read what the screens stored. The checks on first rows and row counts
 * rely on each test starting from empty tables.
 */
package com.example.aypro.voicecontrol;

import static com.example.aypro.voicecontrol.AppTestSupport.actionMode;
import static com.example.aypro.voicecontrol.AppTestSupport.enterInDialog;
import static com.example.aypro.voicecontrol.AppTestSupport.latestToast;
import static com.example.aypro.voicecontrol.AppTestSupport.speak;
import static com.example.aypro.voicecontrol.AppTestSupport.string;
import static com.example.aypro.voicecontrol.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.example.aypro.voicecontrol.Activity.AddCommandActivity;
import com.example.aypro.voicecontrol.Activity.CommandActivity;
import com.example.aypro.voicecontrol.Command.Command;
import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Location.Location;
import com.example.aypro.voicecontrol.Location.LocationDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the same tables the screens write, so stored rows can be checked directly.
     */
    private final CommandDataSource commands = new CommandDataSource(context);

    /**
     * Opens the type dialog, checks the radio button with the given id and confirms, then idles so
     * the chosen type reaches the screen.
     */
    private static void chooseType(AddCommandActivity screen, int typeId) {
        screen.findViewById(R.id.type_card_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(typeId)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commandIsAddedThroughTheDialogsAndEditedFromTheList() {
        LocationDataSource locations = new LocationDataSource(context);
        // A second location gives the radio list a second entry; Office is later expected to be
        // stored as location id "2".
        locations.addLocation(new Location("Home", "127.0.0.1", "5000", "", "", "home"));
        locations.addLocation(new Location("Office", "127.0.0.1", "5001", "", "", "office"));
        CommandActivity list = Robolectric.buildActivity(CommandActivity.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        // The add screen is built from the intent that the list's button started, as the app would
        // open it.
        AddCommandActivity screen = Robolectric.buildActivity(AddCommandActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        chooseType(screen, R.id.device);
        enterInDialog(screen, R.id.name_card_view, "lamp");
        // Speech runs after the typed name and its phrase replaces it: the saved name is "lamp
        // on", not "lamp".
        speak(screen, R.id.microphoneImageView, "lamp on");
        enterInDialog(screen, R.id.command_id_card_view, "10");
        ((Switch) screen.findViewById(R.id.statusSwitch)).setChecked(false);
        screen.findViewById(R.id.location_card_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's radioGroup holds one child group of radio buttons labelled with upper-cased
        // location names; child 0 is HOME, the first location added.
        ViewGroup radioGroup = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.radioGroup)).getChildAt(0);
        assertEquals("HOME", ((RadioButton) radioGroup.getChildAt(0)).getText().toString());
        // Clicking the second button picks Office, and the following assertion shows that its name
        // reached the screen.
        radioGroup.getChildAt(1).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("OFFICE", text(screen, R.id.locationNameTextView));

        shadowOf(screen).clickMenuItem(R.id.save);
        assertEquals(string(R.string.saved), latestToast());
        // With empty tables, this is the row just saved: the type comes from the chosen radio as
        // "Device", the location is stored by id rather than by name, and the unchecked switch
        // gives "false".
        Command saved = commands.getAllCommands().get(0);
        assertEquals("lamp on", saved.getName());
        assertEquals("Device", saved.getType());
        assertEquals("10", saved.getCommandId());
        assertEquals("false", saved.getStatus());
        assertEquals("2", saved.getLocationId());

        list = Robolectric.buildActivity(CommandActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        AddCommandActivity edit = Robolectric.buildActivity(AddCommandActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("OFFICE", text(edit, R.id.locationNameTextView));
        assertFalse(((Switch) edit.findViewById(R.id.statusSwitch)).isChecked());
        enterInDialog(edit, R.id.command_id_card_view, "11");
        shadowOf(edit).clickMenuItem(R.id.save);

        List<Command> all = commands.getAllCommands();
        // There is still one row after the second save, so editing updates the command instead of
        // adding one, and its status and location are kept.
        assertEquals(1, all.size());
        assertEquals("11", all.get(0).getCommandId());
        assertEquals("false", all.get(0).getStatus());
        assertEquals("2", all.get(0).getLocationId());
    }

    @Test
    public void saveNeedsAllFieldsAndAnIdFrom1To255() {
        new LocationDataSource(context).addLocation(new Location("Home", "127.0.0.1", "5000", "", "", "home"));
        AddCommandActivity screen = Robolectric.buildActivity(AddCommandActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.commandTypeTextView)).setText("Device");
        ((TextView) screen.findViewById(R.id.commandNameTextView)).setText("lamp");
        ((TextView) screen.findViewById(R.id.locationNameTextView)).setText("HOME");

        shadowOf(screen).clickMenuItem(R.id.save);
        // An empty command id blocks the save with enter_all_fields.
        assertEquals(string(R.string.enter_all_fields), latestToast());

        ((TextView) screen.findViewById(R.id.commandIDTextView)).setText("256");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertEquals(string(R.string.check_command_id), latestToast());
        assertTrue(commands.getAllCommands().isEmpty());
    }

    @Test
    public void sceneTypeDisablesTheStatusSwitch() {
        AddCommandActivity screen = Robolectric.buildActivity(AddCommandActivity.class).setup().get();
        Switch status = screen.findViewById(R.id.statusSwitch);

        // Scene disables the status switch, matching MainActivity ignoring status for scenes;
        // choosing Device again enables it.
        chooseType(screen, R.id.scene);
        assertEquals("Scene", text(screen, R.id.commandTypeTextView));
        assertFalse(status.isEnabled());
        chooseType(screen, R.id.device);
        assertTrue(status.isEnabled());
    }

    @Test
    public void withoutActivationAFifthCommandCannotBeAdded() {
        // Four stored commands are enough to reach the limit without activation.
        for (int i = 1; i <= 4; i++) {
            commands.addCommand(new Command("lamp " + i, "Device", Integer.toString(i), "true", "1"));
        }
        CommandActivity list = Robolectric.buildActivity(CommandActivity.class).setup().get();

        list.findViewById(R.id.fab).performClick();

        assertEquals(string(R.string.activation_text), latestToast());
        // The add screen was not opened; only the activation_text toast was shown.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesOnlyTheRowsSelectedWhenItIsChosen() {
        for (String name : new String[]{"lamp", "fan", "door"}) {
            commands.addCommand(new Command(name, "Device", "10", "true", "1"));
        }
        CommandActivity list = Robolectric.buildActivity(CommandActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.listView);

        // Checking a row starts the list's action mode; finishing it ends that selection, so row 0
        // is no longer selected.
        listView.setItemChecked(0, true);
        actionMode(listView).finish();
        listView.setItemChecked(1, true);
        listView.setItemChecked(2, true);
        // Delete runs from the action mode's menu while rows 1 and 2 are checked.
        assertTrue(actionMode(listView).getMenu().performIdentifierAction(R.id.delete, 0));

        List<Command> left = commands.getAllCommands();
        assertEquals(1, left.size());
        assertEquals("lamp", left.get(0).getName());
        // The adapter shrinks too, so the visible list matches the table.
        assertEquals(1, listView.getAdapter().getCount());
    }
}
