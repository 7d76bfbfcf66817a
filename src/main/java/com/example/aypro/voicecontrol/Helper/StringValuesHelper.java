/*
 * A singleton holding public fields for command and location data: data sources, fetched entity
 * lists and one string list per column, plus a command type number and a bitmap. No code here
 * fills them, so each starts as null, or 0 for commandType. Readers depend on another class having
 * assigned them first.
 */
package com.example.aypro.voicecontrol.Helper;

import android.graphics.Bitmap;

import com.example.aypro.voicecontrol.Command.Command;
import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Location.Location;
import com.example.aypro.voicecontrol.Location.LocationDataSource;

import java.util.List;

public class StringValuesHelper {

    private static StringValuesHelper sharedInstance = new StringValuesHelper();
    public String locationId;
    public CommandDataSource commandDataSource;
    public List<Command> commands;
    public List<String> commandNameArraylist;
    public List<String> commandTypeArraylist;
    public List<String> commandIdArrayList;
    public List<String> commandStatusArrayList;

    public LocationDataSource locationDataSource;
    public List<Location> locations;
    public List<String> locationNameArrayList;
    public List<String> locationLanIpArrayList;
    public List<String> locationLanPortArrayList;
    public List<String> locationWanIpArrayList;
    public List<String> locationWanPortArrayList;
    public List<String> locationKeywordArrayList;
    public List<String> locationIdArrayList;
    public int commandType;

    public Bitmap bm=null;
    public static StringValuesHelper getInstance(){
        return sharedInstance;
    }

    private StringValuesHelper(){
    }
}
