/*
 * Reads and writes rows of the SQLite table command through a DbHelper, turning each row into a
 * Command and back. Each query method first puts a database into the shared db field, via open()
 * or read(). It then returns a new list built from a cursor whose columns follow the order _id,
 * name, type, command_id, status, location_id. The delete methods use whatever db an earlier call
 * left in the field, so a fetching method must run first and db must still be open. addCommand
 * closes db after inserting.
 */
package com.example.aypro.voicecontrol.Command;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.aypro.voicecontrol.Database.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class CommandDataSource {

    private SQLiteDatabase db;
    private DbHelper dbHelper;

    private String[] allColumns = { "name", "type", "command_id", "status", "location_id"};

    public CommandDataSource(Context context) {
        // Only builds the helper; no database is opened until open() or read().
        dbHelper = new DbHelper(context);
    }

    public void open() throws SQLException {
        // The returned database is kept in db for the methods below.
        db = dbHelper.getWritableDatabase();
    }

    public void read() throws SQLException{
        db = dbHelper.getReadableDatabase();
    }
    public void close() {
        // Closes the helper and, with it, the database it handed out.
        dbHelper.close();
    }


    // getAllCommands
    public List<Command> getAllCommands() {

        open();

        List<Command> commands = new ArrayList<Command>();

        // Columns are listed explicitly so that cursor indexes 0 to 5 below line up with them.
        Cursor cursor = db.query("command", new String[] {
                        "_id", "name", "type", "command_id", "status", "location_id" },
                null, null, null, null, null, null);

        // moveToNext starts before the first row, so an empty table returns an empty list.
        while (cursor.moveToNext()) {

            Command command = new Command();

            command.setId(cursor.getInt(0));
            command.setName(cursor.getString(1));
            command.setType(cursor.getString(2));
            command.setCommandId(cursor.getString(3));
            command.setStatus(cursor.getString(4));
            command.setLocationId(cursor.getString(5));

            commands.add(command);
        }
        cursor.close();
        return commands;
    }

    // getSingleCommand
    public List<Command> getCommandId(int id) {
        read();
        List<Command> commands = new ArrayList<>();

        String[] projection = {
                "_id",
                "name",
                "type",
                "command_id",
                "status",
                "location_id"
        };

        // The id is a bound argument, compared as a value rather than spliced into the SQL; no
        // matching row yields an empty list.
        String selection = "_id = ?";

        String[] selectionArgs = {Integer.toString(id)};

        Cursor cursor = db.query("command", projection, selection, selectionArgs, null, null, null);

        while (cursor.moveToNext()) {

            Command command = new Command();

            command.setId(cursor.getInt(0));
            command.setName(cursor.getString(1));
            command.setType(cursor.getString(2));
            command.setCommandId(cursor.getString(3));
            command.setStatus(cursor.getString(4));
            command.setLocationId(cursor.getString(5));

            commands.add(command);
        }
        cursor.close();

        return commands;
    }

    //getSingleCommand by location_id
    public List<Command> getCommandLocationId(String locationId) {

        read();

        List<Command> commands = new ArrayList<>();

        String[] projection = {
                "_id",
                "name",
                "type",
                "command_id",
                "status",
                "location_id"
        };

        // locationId is bound the same way; a location with no commands gives an empty list.
        String selection = "location_id = ?";

        String[] selectionArgs = new String[]{locationId};

        Cursor cursor = db.query("command", projection, selection, selectionArgs, null, null, null);

        while (cursor.moveToNext()) {

            Command command = new Command();

            command.setId(cursor.getInt(0));
            command.setName(cursor.getString(1));
            command.setType(cursor.getString(2));
            command.setCommandId(cursor.getString(3));
            command.setStatus(cursor.getString(4));
            command.setLocationId(cursor.getString(5));

            commands.add(command);
        }
        cursor.close();

        return commands;
    }

    // addCommand
    public void addCommand(Command command) {

        open();

        ContentValues values = new ContentValues();

        values.put("name", command.getName());
        values.put("type", command.getType());
        values.put("command_id", command.getCommandId());
        values.put("status", command.getStatus());
        values.put("location_id", command.getLocationId());

        db.insert("command", null, values);
        // This closes the shared db, so a method that uses db without fetching it, such as the
        // deletes, needs open() or read() called again first.
        db.close();
    }

    // deleteCommandId
    public void deleteCommandId(int id) {

        // LIKE with an argument holding no % or _ matches the exact text, so the integer id
        // selects the row whose _id equals it.
        String selection = "_id LIKE ?";

        String[] selectionArgs = {Integer.toString(id)};

        // Uses db as left by an earlier open(), read() or query; it doesn't fetch one itself.
        db.delete("command", selection, selectionArgs);

    }

    // deleteCommandList
    public void deleteCommandList(List<Command> commands, int commandListLength) {

        String selection = "_id LIKE ?";

        // Only the first commandListLength entries are deleted, one statement each; the count must
        // not exceed commands.size(), or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < commandListLength; i++) {
            String[] selectionArgs = {Integer.toString(commands.get(i).getId())};

            db.delete("command", selection, selectionArgs);
        }
    }

    // deleteCommandLocationId
    public void deleteCommandLocationId(String locationId) {

        // LIKE matches ignoring ASCII case, and % or _ inside locationId act as wildcards, so such
        // a value can match other location ids too.
        String selection = "location_id LIKE ?";

        String[] selectionArgs = {locationId};

        db.delete("command", selection, selectionArgs);
    }

    // updateCommand
    public void updateCommand(Command command, int id) {
        read();

        ContentValues values = new ContentValues();
        values.put("name", command.getName());
        values.put("type", command.getType());
        values.put("command_id", command.getCommandId());
        values.put("status", command.getStatus());
        values.put("location_id", command.getLocationId());

        // Which row to update, based on the ID
        String selection = "_id LIKE ?";
        String[] selectionArgs = {Integer.toString(id)};

        // All five columns are overwritten from command, so the caller must pass a fully filled
        // Command; the row is chosen by the id argument, not by command's own id.
        db.update(
                "command",
                values,
                selection,
                selectionArgs);
    }
}
