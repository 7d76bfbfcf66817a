package com.example.aypro.voicecontrol.Location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.aypro.voicecontrol.Database.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the location table; db is set by open() or read() and must be set
 * before the delete methods.
 */
public class LocationDataSource {
    // Database fields
    private SQLiteDatabase db;
    private DbHelper dbHelper;
    // the location columns without the id
    private String[] allColumns = { "name", "lan_ip", "lan_port", "wan_ip", "wan_port", "keyword" };

    // constructor
    public LocationDataSource(Context context) {
        dbHelper = new DbHelper(context);
    }

    public void open() throws SQLException {
        db = dbHelper.getWritableDatabase();
    }

    public void read() throws SQLException {
        db = dbHelper.getReadableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    // get all the locations stored in the table
    public List<Location> getAllLocations() {
        open();
        List<Location> locationList = new ArrayList<>();
        // The projection order fixes the cursor indices read below, with _id at 0 and keyword at
        // 6.
        Cursor cursor = db.query("location", new String[] {"_id", "name", "lan_ip", "lan_port", "wan_ip", "wan_port", "keyword"}, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Location location = new Location();
            location.setId(cursor.getInt(0));
            location.setName(cursor.getString(1));
            location.setLanIp(cursor.getString(2));
            location.setLanPort(cursor.getString(3));
            location.setWanIp(cursor.getString(4));
            location.setWanPort(cursor.getString(5));
            location.setKeyword(cursor.getString(6));
            locationList.add(location);
        }
        cursor.close();
        // An empty table gives an empty list.
        return locationList;
    }

    // get location where the id is queried
    public List<Location> getLocationId(int id) {
        Location location = null;
        read();
        List<Location> locationListSingle = new ArrayList<>();
        String[] projection = {
                "_id",
                "name",
                "lan_ip",
                "lan_port",
                "wan_ip",
                "wan_port",
                "keyword"
        };
        String selection = "_id = ?";
        String[] selectionArgs = {Integer.toString(id)};
        Cursor cursor = db.query(
                "location",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        while (cursor.moveToNext()) {
            location = new Location();
            location.setId(cursor.getInt(0));
            location.setName(cursor.getString(1));
            location.setLanIp(cursor.getString(2));
            location.setLanPort(cursor.getString(3));
            location.setWanIp(cursor.getString(4));
            location.setWanPort(cursor.getString(5));
            location.setKeyword(cursor.getString(6));
            locationListSingle.add(location);
        }
        cursor.close();
        return locationListSingle;
    }

    // get the last location id
    public int getLastLocationID() {
        Location location = null;
        read();
        String[] projection = {
                "_id",
                "name",
                "lan_ip",
                "lan_port",
                "wan_ip",
                "wan_port",
                "keyword"
        };
        String sortOrder = "_id ASC";
        Cursor cursor = db.query(
                "location",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        while (cursor.moveToNext()) {
            location = new Location();
            location.setId(cursor.getInt(0));
        }
        cursor.close();
        // With an empty table location stays null and this throws NullPointerException.
        return location.getId();
    }

    // insert query
    public void addLocation(Location location) {
        open();
        ContentValues content = new ContentValues();
        content.put("name", location.getName());
        content.put("lan_ip", location.getLanIp());
        content.put("lan_port", location.getLanPort());
        content.put("wan_ip", location.getWanIp());
        content.put("wan_port", location.getWanPort());
        content.put("keyword", location.getKeyword());
        db.insert("location", null, content);
        // Closing here leaves db closed, so the delete methods need open() or read() first.
        db.close();
    }

    // delete rows with the argument id
    public void deleteLocationId(int id) {
        // Define 'where' part of query.
        String selection = "_id LIKE ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { Integer.toString(id) };
        // Issue SQL statement.
        db.delete("location", selection, selectionArgs);
    }


    // same as deleteLocationId but the argument is a list
    // the number of entries deleted is defined with the parameter 'locationListLength'
    public void deleteLocationList(List<Location> locationList, int locationListLength) {
        // Deletes the first locationListLength entries; a length above the list size throws
        // IndexOutOfBoundsException.
        String selection = "_id LIKE ?";
        for (int i = 0; i < locationListLength; i++) {
            String[] selectionArgs = { Integer.toString(locationList.get(i).getId()) };
            db.delete("location", selection, selectionArgs);
        }
    }

    // update query
    // get the location id and update based on the location object and ID
    public void updateLocation(Location location, int id) {
        // Writes go through the handle from getReadableDatabase; update relies on it being
        // writable.
        read();
        // New values for the columns
        ContentValues values = new ContentValues();
        values.put("name", location.getName());
        values.put("lan_ip", location.getLanIp());
        values.put("lan_port", location.getLanPort());
        values.put("wan_ip", location.getWanIp());
        values.put("wan_port", location.getWanPort());
        values.put("keyword", location.getKeyword());
        // Which row to update, based on the id
        String selection = "_id LIKE ?";
        String[] selectionArgs = { Integer.toString(id) };
        db.update(
                "location",
                values,
                selection,
                selectionArgs);
    }
}
