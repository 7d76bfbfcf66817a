/*
 * Holds the one SocketClient reached through getInstance and converts between bytes and upper-case
 * hex text.
 */
package com.example.aypro.voicecontrol.Helper;

import com.example.aypro.voicecontrol.AsyncSocket.SocketClient;

public class SocketHelper {

    private static SocketHelper sharedInstance = new SocketHelper();
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    // the one connection to the controller of the default location
    public SocketClient socketClient;

    public static SocketHelper getInstance(){
        return sharedInstance;
    }

    private SocketHelper(){
        // Built once with the singleton; callers reuse it by connecting and disconnecting rather
        // than replacing it.
        socketClient = new SocketClient();
    }

    public byte[] hexStringToByteArray(String s) {
        return StringHelper.getInstance().hexStringToByteArray(s);
    }

    public String bytesToHex(byte[] bytes) {
        // Writes two characters per byte, high nibble first: {0x0A, 0xFF} gives "0AFF". The & 0xff
        // keeps a negative byte from shifting in sign bits.
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hexChars[i * 2] = HEX_DIGITS[(bytes[i] & 0xff) >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(hexChars);
    }
}
