/*
 * Collects the steps that several Robolectric tests repeat against the app's screens and its
 * shared connection. The interaction helpers click a view, answer the activity or dialog it opens
 * and then run the main looper, so posted work lands before assertions. idleUntil and
 * closeConnection wait on state that changes off the main thread. The class has only static
 * members and cannot be instantiated.
 */
package com.example.aypro.voicecontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.aypro.voicecontrol.Helper.SocketHelper;
import com.example.aypro.voicecontrol.Helper.StaticValuesHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

// Shared steps of the tests: the network, speech results, toasts and waiting on the main looper.
final class AppTestSupport {

    private AppTestSupport() {
    }

    static void setWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi entry with the shadow ConnectivityManager, so MainActivity's
        // Wi-Fi check picks the LAN ip and port.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    // taps the microphone and answers the speech recognizer it starts with the phrase
    static void speak(Activity activity, int microphoneId, String phrase) {
        activity.findViewById(microphoneId).performClick();
        // Takes the intent that the tap started for a result and checks that it is the speech
        // recognizer before answering.
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(speech.getAction()));
        // The answer carries the phrase as the only result, which the screen reads as its first
        // entry.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase))));
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 s; the condition is checked first, so a condition that is
        // already true returns at once without idling.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Running the main looper each round lets work posted to it run and change the
            // condition.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // opens the card's dialog, types the text and presses OK
    static void enterInDialog(Activity activity, int cardId, String text) {
        activity.findViewById(cardId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling afterwards lets anything the OK listener posted run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the contextual action mode that a multi-select of the list started
    static ActionMode actionMode(ListView listView) {
        // Reads the framework list view's private field by reflection, since ListView offers no
        // public getter for it.
        return ReflectionHelpers.getField(listView, "mChoiceActionMode");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // a task blocked in its read would hold every later AsyncTask
    static void closeConnection() throws InterruptedException {
        SocketHelper.getInstance().socketClient.disconnect(RuntimeEnvironment.getApplication());
        // Waits until the shared connectStatus flag reports the disconnect.
        idleUntil(() -> !StaticValuesHelper.getInstance().connectStatus);
    }

    static String latestToast() {
        // Idling first lets a toast posted just before be recorded; null means no toast has been
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
