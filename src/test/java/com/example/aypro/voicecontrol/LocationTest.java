/*
 * Robolectric tests of the location screens. They add a location through the field dialogs with a
 * picked picture, then edit it from the list, which makes the app connect to the new port. They
 * check the rules that block saving or adding, and multi-select deletion that also removes the
 * commands tied to the deleted rows. Each test builds its activities over one LocationDataSource
 * on the application context and expects to start with no saved rows, and
 * AppTestSupport.closeConnection runs after every test.
 */
package com.example.aypro.voicecontrol;

import static com.example.aypro.voicecontrol.AppTestSupport.actionMode;
import static com.example.aypro.voicecontrol.AppTestSupport.enterInDialog;
import static com.example.aypro.voicecontrol.AppTestSupport.latestToast;
import static com.example.aypro.voicecontrol.AppTestSupport.speak;
import static com.example.aypro.voicecontrol.AppTestSupport.string;
import static com.example.aypro.voicecontrol.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.aypro.voicecontrol.Activity.AddLocationActivity;
import com.example.aypro.voicecontrol.Activity.LocationActivity;
import com.example.aypro.voicecontrol.Command.Command;
import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Helper.StaticValuesHelper;
import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.Helper.StringValuesHelper;
import com.example.aypro.voicecontrol.Location.Location;
import com.example.aypro.voicecontrol.Location.LocationDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same application context the activities use, so rows saved through the screens
     * are read back here and rows added here appear in the lists.
     */
    private final LocationDataSource locations = new LocationDataSource(context);

    @After
    public void closeConnection() throws InterruptedException {
        // Runs after each test, including a failing one, so the next test starts after this
        // cleanup.
        AppTestSupport.closeConnection();
    }

    @Test
    public void locationIsAddedThroughTheDialogsWithAPictureAndEditedFromTheList() throws Exception {
        LocationActivity list = Robolectric.buildActivity(LocationActivity.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        // The shadow records the intent the floating button fires instead of launching it, so the
        // add screen is built from that intent by hand.
        Intent add = shadowOf(list).getNextStartedActivity();
        AddLocationActivity screen = Robolectric.buildActivity(AddLocationActivity.class, add).setup().get();

        // The three card dialogs and the spoken keyword fill the fields read back below; the IP is
        // not checked on screen but only after saving.
        enterInDialog(screen, R.id.name_card_view, "Home");
        enterInDialog(screen, R.id.lan_ip_card_view, "127.0.0.1");
        enterInDialog(screen, R.id.lan_port_card_view, "5000");
        speak(screen, R.id.microphoneImageView, "home");
        assertEquals("Home", text(screen, R.id.nameTextView));
        assertEquals("5000", text(screen, R.id.lanPortTextView));
        assertEquals("home", text(screen, R.id.keywordTextView));

        // An 8x4 solid PNG is registered as the content behind a media URI, so decoding the picked
        // image reads these bytes; width 8 is what later checks use to tell this picture was
        // loaded.
        Bitmap picture = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2E7D32);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        screen.findViewById(R.id.fab).performClick();
        // The picker is started for a result, and receiveResult hands back RESULT_OK with the
        // registered URI as if the user had chosen it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(8, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.location_background)).getDrawable()).getBitmap().getWidth());

        // The file name 1.png and getLocationId(1) below both assume the single saved row got id 1
        // in the empty table.
        shadowOf(screen).clickMenuItem(R.id.save);
        assertEquals(string(R.string.saved), latestToast());
        List<Location> saved = locations.getAllLocations();
        assertEquals(1, saved.size());
        assertEquals("127.0.0.1", saved.get(0).getLanIp());
        assertEquals("home", saved.get(0).getKeyword());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "VoiceControl/1.png").isFile());

        // editing the default location reconnects the socket to its new address
        StringHelper.getInstance().setLocationDefaults(context, "1");
        // Set directly on the shared helper, so the save path sees the network as up without any
        // connectivity change.
        StaticValuesHelper.getInstance().networkStatus = true;
        try (ServerSocket controller = new ServerSocket(0)) {
            // Port 0 lets the OS pick a free port; the 10 s timeout makes accept fail the test
            // instead of hanging if the app never connects.
            controller.setSoTimeout(10000);
            list = Robolectric.buildActivity(LocationActivity.class).setup().get();
            ((ListView) list.findViewById(R.id.listView)).performItemClick(null, 0, 0);
            AddLocationActivity edit = Robolectric.buildActivity(AddLocationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
            assertEquals("Home", text(edit, R.id.nameTextView));
            // The editor also loads the stored picture into the shared StringValuesHelper bitmap,
            // and width 8 shows it came from the saved PNG.
            assertEquals(8, StringValuesHelper.getInstance().bm.getWidth());

            // Only the port changes to the listening one, so a successful accept below can only
            // come from the edited address.
            enterInDialog(edit, R.id.lan_port_card_view, Integer.toString(controller.getLocalPort()));
            shadowOf(edit).clickMenuItem(R.id.save);
            try (Socket connection = controller.accept()) {
                // accept returns once the app has connected to the new port, and by then the row
                // stores that port as text.
                assertEquals(Integer.toString(controller.getLocalPort()), locations.getLocationId(1).get(0).getLanPort());
            }
        }
    }

    @Test
    public void saveNeedsNameKeywordAndOneWholeEndpoint() {
        // Fields are set directly rather than through dialogs: a LAN IP with only a WAN port makes
        // neither endpoint whole, so saving is refused and no row is written.
        AddLocationActivity screen = Robolectric.buildActivity(AddLocationActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.nameTextView)).setText("Home");
        ((TextView) screen.findViewById(R.id.keywordTextView)).setText("home");
        ((TextView) screen.findViewById(R.id.lanIpTextView)).setText("127.0.0.1");
        ((TextView) screen.findViewById(R.id.wanPortTextView)).setText("5000");

        shadowOf(screen).clickMenuItem(R.id.save);

        assertEquals(string(R.string.enter_all_fields), latestToast());
        assertTrue(locations.getAllLocations().isEmpty());
    }

    @Test
    public void portDialogRefusesNonDigits() {
        AddLocationActivity screen = Robolectric.buildActivity(AddLocationActivity.class).setup().get();

        enterInDialog(screen, R.id.wan_port_card_view, "80a");

        assertEquals(string(R.string.enter_number), latestToast());
        // 80a is rejected as a whole, so the field stays empty rather than keeping the digits 80.
        assertEquals("", text(screen, R.id.wanPortTextView));
    }

    @Test
    public void withoutActivationASecondLocationCannotBeAdded() {
        locations.addLocation(new Location("Home", "127.0.0.1", "5000", "", "", "home"));
        LocationActivity list = Robolectric.buildActivity(LocationActivity.class).setup().get();

        list.findViewById(R.id.fab).performClick();

        assertEquals(string(R.string.activation_text), latestToast());
        // A null next intent shows the add screen was not started once the activation toast
        // appeared.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesOnlyTheSelectedLocationsAndTheirCommands() {
        for (String name : new String[]{"Home", "Office", "Garage"}) {
            // The rows get ids 1 to 3 in insertion order; the last Command argument ties lamp to
            // Home (1) and door to Garage (3).
            locations.addLocation(new Location(name, "127.0.0.1", "5000", "", "", name));
        }
        CommandDataSource commands = new CommandDataSource(context);
        commands.addCommand(new Command("lamp", "Device", "10", "true", "1"));
        commands.addCommand(new Command("door", "Device", "11", "true", "3"));
        LocationActivity list = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.listView);

        listView.setItemChecked(0, true);
        // Checking Home is refused, and the result below shows it is not deleted.
        assertEquals(string(R.string.access_denied), latestToast());
        listView.setItemChecked(1, true);
        // Office is checked and the mode finished before Garage is checked; the asserts below show
        // Office survives the delete.
        actionMode(listView).finish();
        listView.setItemChecked(2, true);
        // True means the delete item was handled by the action mode's callback.
        assertTrue(actionMode(listView).getMenu().performIdentifierAction(R.id.delete, 0));

        List<Location> left = locations.getAllLocations();
        assertEquals(2, left.size());
        assertEquals("Home", left.get(0).getName());
        assertEquals("Office", left.get(1).getName());
        // Only door, tied to Garage, goes; lamp stays with Home, and the adapter shows the same
        // two rows as the table.
        assertEquals(1, commands.getAllCommands().size());
        assertEquals("lamp", commands.getAllCommands().get(0).getName());
        assertEquals(2, listView.getAdapter().getCount());
    }
}
