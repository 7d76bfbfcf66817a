package com.example.aypro.voicecontrol.AsyncSocket;

// Callback for Connecting Task
public interface OnTaskCompleted {
    /**
     * Invoked from the background thread, once when the socket connects and again when the remote
     * side ends the stream.
     */
    void onTaskCompleted();
}
