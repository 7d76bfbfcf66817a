/*
 * A singleton of unrelated utilities: action bar setup, digit validation, short toasts and hex
 * conversions. It also keeps a location value in the default SharedPreferences, checks a trial
 * cutoff at day precision, and runs two connectivity checks. One check asks ConnectivityManager
 * about mobile or Wi-Fi links; the other resolves a public host name. The instance keeps no state.
 */
package com.example.aypro.voicecontrol.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.widget.Toast;

import java.net.InetAddress;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringHelper {

    private static StringHelper sharedInstance = new StringHelper();

    public static StringHelper getInstance(){
        return sharedInstance;
    }

    private StringHelper(){
    }

    public void setupActionBar(ActionBar actionBar) {
        // Show the Up button in the action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * True only for one or more ASCII digits. The empty string fails because + needs at least one
     * character. A match says nothing about whether the number fits in an int.
     */
    public Boolean numberRegex(String str){
        String NUMBER = "[0-9]+";
        Boolean result = false;
        if(str.matches(NUMBER)) {
            result = true;
        }

        return result;
    }

    public void alertMessage(String message, Context ctx){
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each pair of hex characters becomes one byte, high nibble first, so "0aFF" gives {0x0A,
     * (byte)0xFF}. An odd length makes the last charAt(i+1) throw. Character.digit returns -1 for
     * a non-hex character, and that -1 is shifted and added like any other value.
     */
    public  byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public String decimalToHexadecimal(String decimal){
        if(decimal.equals("")){

        }
        // parseInt throws NumberFormatException on empty or non-numeric text. The output is
        // lower-case and unpadded: "255" gives "ff", "10" gives "a", and "-1" gives "ffffffff".
        return Integer.toHexString(Integer.parseInt(decimal));
    }

    /**
     * Only one-character input is padded, so "a" becomes "0a". Empty or longer strings pass
     * through unchanged.
     */
    public String convertTwoCharacter(String fromUser){
        String convertedText;

        if(fromUser.length() == 1){
            convertedText = "0"+fromUser;
        }else{
            convertedText = fromUser;
        }

        return convertedText;
    }

    public void setLocationDefaults(Context context,String value){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("location", value);
        editor.commit();
    }



    public String getLocationDefaults(Context context){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "None" until setLocationDefaults has stored a value.
        return sharedPref.getString("location","None");
    }

    public Boolean checkTrialVersion(Date date){


        Boolean state = false;
        if (date != null){
            // Both sides are cut to yyyy-MM-dd, so the time of day is ignored and any date on the
            // cutoff day itself returns false.
            if(stringToDate(_formatDate(date,"yyyy-MM-dd")).after(stringToDate("2017-11-01"))){
                state = true;
            }
        }
        return state;
    }

    private String _formatDate(Date _date,String _format){
        DateFormat dateFormat = new SimpleDateFormat(_format, Locale.ENGLISH);
        return String.valueOf(dateFormat.format(_date));
    }

    private Date stringToDate(String s){

        // Uses the default locale. On a ParseException it prints the trace and returns null.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = null;
        try {
            startDate = df.parse(s);
            String newDateString = df.format(startDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        return startDate;
    }

    /**
     * A connecting link also counts, so true means a mobile or Wi-Fi link is up or coming up, not
     * that traffic already flows.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo mobile_info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi_info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobile_info != null && mobile_info.isConnectedOrConnecting()) ||
                    (wifi_info != null && wifi_info.isConnectedOrConnecting()))
                return true;

        }
        return false;
    }

    /**
     * getByName performs a blocking DNS lookup, so this must run off the main thread, where
     * Android throws NetworkOnMainThreadException. That exception and any other failure return
     * false.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            return !ipAddr.equals("");
        } catch (Exception e) {
            return false;
        }
    }
}
