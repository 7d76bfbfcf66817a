/*
 * Keeps activation and trial strings in the default SharedPreferences and turns a typed activation
 * code into a time. getCodeDate, stringToDate, tolerance and getAddingMinutes chain together. The
 * first rebuilds a "yy-MM-dd HH:mm" string from chosen character positions of the code, and the
 * second parses it. The third maps the character at index 7 to a number of minutes, and the last
 * moves the parsed date forward by that many minutes. checkTrialVersion separately compares a date
 * with a fixed cutoff minute. The single instance holds no fields of its own.
 */
package com.example.aypro.voicecontrol.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivationHelper {

    private static final ActivationHelper ourInstance = new ActivationHelper();
    /**
     * Turns a minute count into milliseconds for Date arithmetic in getAddingMinutes.
     */
    static final long ONE_MINUTE_IN_MILLIS = 60000;

    public static ActivationHelper getInstance() {
        return ourInstance;
    }

    private ActivationHelper() {
    }

    /**
     * commit() writes synchronously, so the value is stored when the method returns. getDefault
     * returns "None" until this has been called.
     */
    public void setDefault(Context context,String value){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("activation", value);
        editor.commit();
    }



    public String getDefault(Context context){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String locationIdValue = sharedPref.getString("activation","None");


        return locationIdValue;
    }



    public String getDate()
    {
        Calendar c = Calendar.getInstance();

      // Calendar.MONTH is zero-based and HOUR is the 12-hour field. A March afternoon at 15:05
      // therefore gives month 2 and hour 3, written "3:5" because no field is zero-padded.
      int day=  c.get(Calendar.DATE);
        int month=c.get(Calendar.MONTH);
        int year  = c.get(Calendar.YEAR);
        int hour  = c.get(Calendar.HOUR);
        int minute   = c.get(Calendar.MINUTE);
        int second=c.get(Calendar.SECOND);


        String d=String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day)+" "+String.valueOf(hour)+":"+String.valueOf(minute);
        return d;
    }







    public void setTrialDefault(Context context,String value){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("trial", value);
        editor.commit();
    }



    /**
     * Same lookup as getDefault but under the "trial" key, again falling back to "None" when
     * nothing was saved.
     */
    public String getTrialDefault(Context context){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String locationIdValue = sharedPref.getString("trial","None");


        return locationIdValue;
    }

    // Rebuilds a "yy-MM-dd HH:mm" date from scrambled positions of the activation code
    public String getCodeDate(EditText ek)
    {
        // Indices 3 and 2 give the year, 4 and 0 the month, 1 and 5 the day, 11 and 10 the hour,
        // and 9 and 12 the minute. Index 7 is read by tolerance instead. A code shorter than 13
        // characters makes charAt throw IndexOutOfBoundsException.
        String f=String.valueOf(ek.getText().charAt(3))+String.valueOf(ek.getText().charAt(2))+"-"+String.valueOf(ek.getText().charAt(4))+String.valueOf(ek.getText().charAt(0))+"-"+String.valueOf(ek.getText().charAt(1))+String.valueOf(ek.getText().charAt(5))+" "+String.valueOf(ek.getText().charAt(11))+String.valueOf(ek.getText().charAt(10))+":"+String.valueOf(ek.getText().charAt(9))+String.valueOf(ek.getText().charAt(12));


        return f;
    }



    public Date getAddingMinutes(Date d,int tolarence)
    {


        // The int tolerance is multiplied by a long constant, so the product is computed in long.
        // For example, 1440 minutes adds 86,400,000 ms, one day.
        Date d2=new Date (d.getTime() + tolarence * ONE_MINUTE_IN_MILLIS);

        return d2;
    }



    public int tolerance(EditText ek)
    {
        // The character at index 7 picks the window, case-insensitively: C gives 5, D gives 10, E
        // gives 60 and F gives 1440 minutes. Any other character leaves 0, so getAddingMinutes
        // then returns the same instant.
        int tol=0;
           Log.e("dfg",String.valueOf(ek.getText().charAt(7)));
      if(String.valueOf(ek.getText().charAt(7)).equals("C")||String.valueOf(ek.getText().charAt(7)).equals("c"))
      {
          tol=5;
      }
      else if(String.valueOf(ek.getText().charAt(7)).equals("D")||String.valueOf(ek.getText().charAt(7)).equals("d"))
      {
          tol=10;
      }
      else if(String.valueOf(ek.getText().charAt(7)).equals("E")||String.valueOf(ek.getText().charAt(7)).equals("e"))
      {
          tol=60;
      }
      else if(String.valueOf(ek.getText().charAt(7)).equals("F")||String.valueOf(ek.getText().charAt(7)).equals("f"))
      {
          tol=1440;
      }
        return tol;
    }

    public Date stringToDate(String s){

        // The two-digit yy is placed in the century around the current date. On a ParseException
        // the trace is printed and null is returned, so callers must check the result.
        DateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm");
        Date startDate = null;
        try {
            startDate = df.parse(s);
            String newDateString = df.format(startDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        return startDate;
    }

    private String _formatDate(Date _date,String _format){
        DateFormat dateFormat = new SimpleDateFormat(_format, Locale.ENGLISH);
        Log.e("wesrg", String.valueOf(dateFormat.format(_date)));
        return String.valueOf(dateFormat.format(_date));
    }

    public Boolean checkTrialVersion(Date date){


        Boolean state = false;
        if (date != null){
            Log.e("erg", String.valueOf(_formatDate(date,"yyyy-MM-dd HH:mm")));
            // The date is reformatted with a four-digit year and reparsed with the "yy" pattern,
            // which reads a year of more than two digits literally, so the year survives. Seconds
            // are dropped, so a date inside the cutoff minute compares equal and gives false; only
            // strictly later minutes give true.
            if(stringToDate(_formatDate(date,"yyyy-MM-dd HH:mm")).after(stringToDate("2017-11-15 00:00"))){
                state = true;
            }
        }
        return state;
    }





}
