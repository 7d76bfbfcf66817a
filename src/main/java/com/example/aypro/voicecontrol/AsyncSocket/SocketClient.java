/*
 * Keeps one TCP connection to a host and port, reads from it on an AsyncTask worker thread, and
 * writes framed hex commands to it. connect() stores the address and starts a ConnectTask. The
 * task opens the socket, sets the shared connectStatus flag, calls the OnTaskCompleted listener,
 * and then blocks reading until the stream ends or fails. When the stream ends or fails, the flag
 * is cleared and mReconnectTask is scheduled on mHandler. That runnable starts a new ConnectTask
 * each second with the stored context, address and listeners until it sees the flag set. The
 * binding methods write through the out stream the task creates, so they reach the device only
 * after a connection has been made.
 */
package com.example.aypro.voicecontrol.AsyncSocket;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.example.aypro.voicecontrol.Helper.SocketHelper;
import com.example.aypro.voicecontrol.Helper.StaticValuesHelper;
import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.R;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SocketClient {
    private final static String TAG = SocketClient.class.getSimpleName();

    /**
     * The address that doInBackground and each reconnect dial; disconnect() clears it to an empty
     * host and port 0.
     */
    private String hostValue;
    private int portValue;
    /**
     * Bound to the looper of the thread that constructs this SocketClient, so reconnect runs are
     * posted there; the no-argument Handler constructor needs that thread to have a Looper.
     */
    private Handler mHandler = new Handler();
    private Context contextValue;
    /**
     * The streams and socket are assigned on the task's worker thread and used by disconnect() and
     * the binding methods from the caller's thread.
     */
    private DataInputStream in;
    private Socket socket = null;
    private BufferedOutputStream out = null;

    // Call back for connect Task
    private OnTaskCompleted listenerValue;
    // Call back for feedback
    private FeedBack feedBackListenerValue;


    public SocketClient() {
        // connectStatus lives in a shared singleton, so building a new client resets the flag for
        // any other code reading it.
        StaticValuesHelper.getInstance().connectStatus = false;
    }

    // this method is used for connect to socket and get data from socket
    public void connect(Context context, String host, int port, OnTaskCompleted listener, FeedBack feedBackListener) {

        // doInBackground connects using these fields rather than its params, so they are set
        // before the task starts.
        hostValue = host;
        portValue = port;
        // The port travels as a string because AsyncTask takes one varargs type; doInBackground
        // parses it back.
        new SocketClient.ConnectTask(context, listener, feedBackListener).execute(host, String.valueOf(port));
    }

    // this method is used for scheduling the reconnect task
    private void scheduleReconnect() {
        // Removing first means repeated failures leave a single pending run rather than stacking
        // several retry chains.
        mHandler.removeCallbacks(mReconnectTask);
        // The first retry comes 100 ms after a failure; later ones follow every 1000 ms from
        // mReconnectTask itself.
        mHandler.postDelayed(mReconnectTask, 100);
    }

    // this method is used for create reconnecting procedure
    public void reconnect(Context context, String host, int port, OnTaskCompleted onTaskCompleted, FeedBack feedBack) {

        // Unlike connect(), this does not store host and port, and the task dials hostValue and
        // portValue, so values passed here that differ from those fields are not used.
        new ConnectTask(context, onTaskCompleted, feedBack).execute(host, String.valueOf(port));
    }

    // this method is used for closing socket connection
    public void disconnect(Context context) {

        // Acts only while the flag says connected; otherwise the streams and socket are left as
        // they are.
        if (StaticValuesHelper.getInstance().connectStatus) {
            hostValue = "";
            portValue = 0;

            try {

                // Closes output, then input, then socket; an IOException from an earlier close
                // skips the later ones, and the flag is still cleared below.
                out.close();
                in.close();
                socket.close();

            } catch (IOException ex) {

                showToast(context, "Couldn't get I/O for the connection");

                Log.e(TAG, ex.getMessage());
            }

            StaticValuesHelper.getInstance().connectStatus = false;
        }
    }

    // this method is used for controlling openDevice
    public void openBinding(String connectId) {
        try {

            // The payload is command byte 01, then 01 and the device id, which is produced by
            // passing connectId through decimalToHexadecimal and convertTwoCharacter.
            byte[] commandBytes = StringHelper.getInstance().hexStringToByteArray("0101" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(connectId)));

            // The checksum is the low byte of the unsigned sum of the payload bytes. The 00 00
            // sent later adds nothing, so it equals the sum of every byte between FF and the
            // checksum. For id byte 0x0A: 0x01 + 0x01 + 0x0A = 0x0C, and toHexString gives "c".
            int sum = 0;

            for (byte a : commandBytes) {
                // & 0xff reads each byte as 0..255; without it, bytes above 0x7F would count as
                // negative.
                sum += a & 0xff;
            }

            // Masking keeps only the low byte: id byte 0xFF gives a sum of 0x101, and 0x101 & 0xff
            // = 0x01, written as "1".
            String checksum = Integer.toHexString(sum & 0xff);

            // The frame is start byte FF, command 01 01, id, two zero bytes, checksum, then end
            // byte FE.
            String hex = "FF0101" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(connectId)) + "0000" + StringHelper.getInstance().convertTwoCharacter(checksum) + "FE";
            // out is null until a ConnectTask has opened the socket; that case lands in the
            // NullPointerException branch and is only logged.
            out.write(SocketHelper.getInstance().hexStringToByteArray(hex));
            out.flush();

            Log.e("openDevice", hex);

        } catch (NullPointerException ex) {

            Log.e("openDevice", "write(): " + ex.toString());
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    // this method is used for controlling closeDevice
    public void closeBinding(String connectId) {
        try {

            // Same frame and checksum as openBinding, with command byte 02 in place of 01; for id
            // 0x0A the sum is 0x02 + 0x01 + 0x0A = 0x0D.
            byte[] commandBytes = StringHelper.getInstance().hexStringToByteArray("0201" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(connectId)));

            int sum = 0;

            for (byte a : commandBytes) {
                sum += a & 0xff;
            }

            String checksum = Integer.toHexString(sum & 0xff);

            String hex = "FF0201" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(connectId)) + "0000" + StringHelper.getInstance().convertTwoCharacter(checksum) + "FE";
            out.write(SocketHelper.getInstance().hexStringToByteArray(hex));
            out.flush();

            Log.e("closeDevice", hex);

        } catch (NullPointerException ex) {

            Log.e("closeDevice", "write(): " + ex.toString());
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    // this method is used for controlling toggleDevice
    public void toggleBinding(String connectId) {
        try {

            // Unlike the other binding methods, connectId here is the whole command as a hex
            // string, written unchanged with no start byte, checksum or end byte added.
            out.write(SocketHelper.getInstance().hexStringToByteArray(connectId));
            out.flush();

        } catch (NullPointerException ex) {

            Log.e(TAG, "write(): " + ex.toString());
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    // this method is used for triggering a scene
    public void sceneBinding(String connectId){
        try {

            // The scene payload is 60 01, the id, then 00 01 00, and all six bytes are summed, so
            // the checksum again covers every byte between FF and the checksum. For id 0x0A: 0x60
            // + 0x01 + 0x0A + 0x01 = 0x6C.
            byte[] commandBytes = StringHelper.getInstance().hexStringToByteArray("6001" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(connectId)) + "000100");

            int sum = 0;

            for (byte a : commandBytes) {

                sum += a & 0xff;
            }

            String checksum = Integer.toHexString(sum & 0xff);

            String hex = "FF6001" + StringHelper.getInstance().convertTwoCharacter(StringHelper.getInstance().decimalToHexadecimal(connectId)) + "000100" + StringHelper.getInstance().convertTwoCharacter(checksum) + "FE";

            Log.e("scene", hex);

            out.write(SocketHelper.getInstance().hexStringToByteArray(hex));
            out.flush();

            Log.e("scene", hex);

        } catch (NullPointerException ex) {

            Log.e("scene", "write(): " + ex.toString());
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    // Connect Task Class
    private class ConnectTask extends AsyncTask<String, Void, Void> {
        private Context context;

        // Call back for connect Task
        private OnTaskCompleted listener;

        // Call back for feedback
        private FeedBack feedBackListener;

        /**
         * Also copies context and listeners to the outer fields, so mReconnectTask can build the
         * next task with the same ones.
         */
        public ConnectTask(Context context, OnTaskCompleted listener, FeedBack feedBackListener) {
            this.context = context;
            SocketClient.this.contextValue = context;
            this.listener = listener;
            SocketClient.this.listenerValue = listener;
            this.feedBackListener = feedBackListener;
            SocketClient.this.feedBackListenerValue = feedBackListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // doInBackground returns only after the read loop ends or fails, so this runs once per
            // connection, after it is gone.
            super.onPostExecute(aVoid);

        }

        @Override
        protected Void doInBackground(final String... params) {
            try {

                // host and port are parsed from params, but the socket below dials hostValue and
                // portValue.
                String host = params[0];

                int port = Integer.parseInt(params[1]);

                // When the flag is already set, no new socket is made, and the existing one is
                // reused for the stream setup below.
                if (!StaticValuesHelper.getInstance().connectStatus) {

                    socket = new Socket();
                    // The connect attempt gives up after 10000 ms with SocketTimeoutException,
                    // which the first catch turns into a retry.
                    socket.connect(new InetSocketAddress(hostValue, portValue), 10000);
                }


                if (socket.isConnected()) {

                    // Goes through showToast because this runs on the worker thread, and the Toast
                    // must be shown from the main looper.
                    showToast(context, context.getResources().getString(R.string.connected) + SocketClient.this.hostValue + ":" + SocketClient.this.portValue);

                    StaticValuesHelper.getInstance().connectStatus = true;

                    if (listener != null) {

                        // The listener is called on the worker thread, not the UI thread.
                        listener.onTaskCompleted();
                    }
                }

                // send output to the socket

                out = new BufferedOutputStream(socket.getOutputStream());

                int c;
                // Each read takes up to 1024 bytes; c is the count read, and -1 marks the end of
                // the stream.
                byte[] b = new byte[1024];

                in = new DataInputStream(socket.getInputStream());

                do {

                    // Blocks until data arrives, so this task stays busy for the life of the
                    // connection.
                    c = in.read(b);

                    Log.e(TAG, String.valueOf(b));

                    // bytesToHex gets the whole buffer, so bytes past c left from an earlier,
                    // longer read appear in the log too.
                    Log.e(TAG, SocketHelper.getInstance().bytesToHex(b));

                } while (c != -1);

                // the remote side closed the stream: this socket is closed and a reconnect is
                // scheduled, as after a failure
                StaticValuesHelper.getInstance().connectStatus = false;
                socket.close();
                scheduleReconnect();
                // The listener is called a second time here, so callers also hear when the
                // connection has ended.
                if (listener != null) {

                    listener.onTaskCompleted();
                }

            } catch (SocketTimeoutException ste) {

                // A timeout during connect or read ends up here; the flag is cleared and a retry
                // is scheduled, as in the two catches below.
                Log.e(TAG, "Socket is timeout");

                StaticValuesHelper.getInstance().connectStatus = false;

                disconnect(context);

                scheduleReconnect();

            } catch (UnknownHostException uex) {

                StaticValuesHelper.getInstance().connectStatus = false;

                disconnect(context);

                scheduleReconnect();

                // UnknownHostException is caught before IOException, its superclass, so it takes
                // this branch.
                Log.e(TAG, uex.getMessage());

            } catch (IOException ex) {

                StaticValuesHelper.getInstance().connectStatus = false;

                disconnect(context);

                scheduleReconnect();

                Log.e(TAG, ex.getMessage());

            }

            return null;
        }
    }

    // inner class for auto connecting procedure
    private Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {

            Log.e(TAG, "reconnect");

            // Uses the fields saved by ConnectTask's constructor, so each retry reuses the last
            // context, address and listeners.
            reconnect(SocketClient.this.contextValue, SocketClient.this.hostValue, SocketClient.this.portValue, SocketClient.this.listenerValue, SocketClient.this.feedBackListenerValue);
            // Reposts itself every 1000 ms. The check below reads the flag before the new task has
            // connected, so the loop stops only on a run that sees a connection made by an earlier
            // task.
            mHandler.postDelayed(this, 1000);

            if (StaticValuesHelper.getInstance().connectStatus) {

                mHandler.removeCallbacks(mReconnectTask);
            }
        }
    };

    private void showToast(final Context context, final String message) {

        // Posting to the context's main looper lets callers on any thread show a Toast.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });

    }
}
