package com.example.aypro.voicecontrol.AsyncSocket;

// Callback for getting Socket Status
public interface FeedBack {
    /**
     * Declared for callers of connect and reconnect; the client keeps the listener but never
     * invokes it itself.
     */
    void getFeedBack();
}
