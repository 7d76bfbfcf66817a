/*
 * Tests the voice path against a local ServerSocket acting as the controller. A spoken location
 * keyword connects the shared socket client, spoken command names send fixed byte frames, an
 * unknown phrase sends nothing, and with no usable network or endpoint nothing connects. The last
 * test drives the client directly to check that it reconnects after a refused connect and after
 * the controller drops the connection. Waits combine idleUntil on the main looper with short real
 * sleeps, and the @After hook closes the shared client's connection between tests.
 */
package com.example.aypro.voicecontrol;

import static com.example.aypro.voicecontrol.AppTestSupport.idleUntil;
import static com.example.aypro.voicecontrol.AppTestSupport.latestToast;
import static com.example.aypro.voicecontrol.AppTestSupport.speak;
import static com.example.aypro.voicecontrol.AppTestSupport.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.example.aypro.voicecontrol.Activity.MainActivity;
import com.example.aypro.voicecontrol.AsyncSocket.SocketClient;
import com.example.aypro.voicecontrol.Command.Command;
import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Helper.SocketHelper;
import com.example.aypro.voicecontrol.Helper.StaticValuesHelper;
import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.Location.Location;
import com.example.aypro.voicecontrol.Location.LocationDataSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The singleton the app uses, so calls made here act on the connection the activity opened.
     */
    private final SocketClient socketClient = SocketHelper.getInstance().socketClient;

    @After
    public void closeConnection() throws InterruptedException {
        AppTestSupport.closeConnection();
    }

    private static byte[] frame(String hex) {
        // Two hex digits per byte, so a string of n digits gives n / 2 bytes, which
        // acceptAndReceiveToggle relies on.
        return StringHelper.getInstance().hexStringToByteArray(hex);
    }

    private static byte[] receive(DataInputStream in, int length) throws Exception {
        byte[] frame = new byte[length];
        // Blocks until exactly length bytes arrive, so a short frame fails by the socket timeout
        // and extra bytes are left for the next read.
        in.readFully(frame);
        return frame;
    }

    // the client's reconnect, which it schedules 100 ms ahead, is on the main looper
    private static boolean reconnectScheduled() {
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // A zero time means nothing is queued; otherwise it is an uptime, so with uptime 5000 a
        // task at 5100 counts as the reconnect and one at 5200 does not.
        return !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + 100;
    }

    // accepts the client's connection and checks that a raw toggle frame reaches it over it
    private void acceptAndReceiveToggle(ServerSocket controller, String hex) throws Exception {
        // The socket closes when this block ends, which is how the reconnect test makes the
        // controller drop the connection.
        try (Socket connection = controller.accept()) {
            idleUntil(() -> StaticValuesHelper.getInstance().connectStatus);
            // After connectStatus turns true, a short real wait before sending lets the client
            // finish setting up.
            Thread.sleep(200);
            socketClient.toggleBinding(hex);
            // For FF0301 this reads 6 / 2 = 3 bytes and compares them with the helper's conversion
            // of the same string.
            assertArrayEquals(frame(hex), receive(new DataInputStream(connection.getInputStream()), hex.length() / 2));
        }
    }

    @Test
    public void spokenKeywordConnectsAndSpokenCommandsSendTheirFrames() throws Exception {
        try (ServerSocket controller = new ServerSocket(0)) {
            controller.setSoTimeout(10000);
            // The listening port becomes the location's LAN port; with Wi-Fi connected below, the
            // LAN endpoint is the one used.
            new LocationDataSource(context).addLocation(new Location("Home", "127.0.0.1", Integer.toString(controller.getLocalPort()), "", "", "home"));
            CommandDataSource commands = new CommandDataSource(context);
            commands.addCommand(new Command("lamp on", "Device", "10", "true", "1"));
            commands.addCommand(new Command("lamp off", "Device", "10", "false", "1"));
            commands.addCommand(new Command("movie", "Scene", "3", "false", "1"));
            AppTestSupport.setWifiConnected();

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Home differs in case from the stored keyword home yet still connects, and the
            // location becomes the default with id 1.
            speak(main, R.id.microphoneImageView, "Home");
            try (Socket connection = controller.accept()) {
                idleUntil(() -> StaticValuesHelper.getInstance().connectStatus);
                Thread.sleep(200);
                assertEquals("1", StringHelper.getInstance().getLocationDefaults(context));
                assertTrue(latestToast().startsWith(string(R.string.connected)));
                // From here each read waits at most 5 s, so a missing frame fails instead of
                // hanging.
                connection.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(connection.getInputStream());

                speak(main, R.id.microphoneImageView, "lamp on");
                // Device commands give 8-byte frames and the scene a 9-byte one; LAMP OFF shows
                // command names match regardless of case.
                assertArrayEquals(frame("FF01010A00000CFE"), receive(in, 8));
                speak(main, R.id.microphoneImageView, "LAMP OFF");
                assertArrayEquals(frame("FF02010A00000DFE"), receive(in, 8));
                speak(main, R.id.microphoneImageView, "movie");
                assertArrayEquals(frame("FF60010300010065FE"), receive(in, 9));

                speak(main, R.id.microphoneImageView, "open the door");
                assertEquals(string(R.string.no_match), latestToast());
                // A 300 ms window in which any arriving byte fails the test; the
                // SocketTimeoutException is the passing path.
                connection.setSoTimeout(300);
                try {
                    in.read();
                    fail("a frame was sent for an unknown phrase");
                } catch (SocketTimeoutException expected) {
                }
            }
        }
    }

    @Test
    public void locationWithoutTheEndpointOfTheNetworkIsNotConnected() {
        // without Wi-Fi the WAN endpoint is used, and this location has only a LAN one
        new LocationDataSource(context).addLocation(new Location("Office", "127.0.0.1", "5000", "", "", "office"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        speak(main, R.id.microphoneImageView, "office");

        // The refusal shows as a toast, and neither the network flag nor the connect flag of the
        // shared helper is set.
        assertEquals(string(R.string.check_location), latestToast());
        assertFalse(StaticValuesHelper.getInstance().networkStatus);
        assertFalse(StaticValuesHelper.getInstance().connectStatus);
    }

    @Test
    public void microphoneWithoutNetworkStartsNoRecognition() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking the mobile network disconnected makes the microphone click show no_internet, and
        // the null intent below shows no recognizer was started.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.microphoneImageView).performClick();

        assertEquals(string(R.string.no_internet), latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clientReconnectsAfterAFailedConnectAndAfterTheControllerClosesTheConnection() throws Exception {
        int port;
        // Binding port 0 and closing it at once gives a port with nothing listening, so the first
        // connect fails; the same port is bound for the controller later.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        socketClient.connect(context, "127.0.0.1", port, null, null);
        // Waits until the failed connect has queued its retry on the main looper, with the connect
        // flag still false.
        idleUntil(VoiceControlTest::reconnectScheduled);
        assertFalse(StaticValuesHelper.getInstance().connectStatus);

        try (ServerSocket controller = new ServerSocket(port)) {
            controller.setSoTimeout(10000);
            // The port is bound before the queued retry runs; advancing 150 ms, past its 100 ms
            // delay, runs it so it connects here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            acceptAndReceiveToggle(controller, "FF0301");

            // the controller has closed that connection: the client reconnects
            idleUntil(() -> !StaticValuesHelper.getInstance().connectStatus && reconnectScheduled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            acceptAndReceiveToggle(controller, "FF0302");
        }
    }
}
