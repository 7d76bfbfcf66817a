/*
 * Defines the names of the app's two SQLite tables, command and location, and their columns. It
 * builds the CREATE and DROP statements from those same constants, so the schema text and the
 * names used in queries stay in step. Each nested class inherits _ID from BaseColumns, which
 * becomes the autoincrement integer key. Every other column is TEXT. DbHelper runs these
 * statements to create or rebuild the database.
 */
package com.example.aypro.voicecontrol.Database;

import android.provider.BaseColumns;

public final class DbContract {

    /**
     * The private constructor stops the contract from being instantiated, since it only holds
     * constants.
     */
    private DbContract() {
    }

    public static class Command implements BaseColumns{
        public static final String TABLE_NAME = "command";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_COMMAND_ID = "command_id";
        public static final String COLUMN_NAME_STATUS = "status";
        /**
         * Holds a location row's _ID as TEXT. The schema declares no foreign key, so SQLite does
         * not check that the referenced location exists.
         */
        public static final String COLUMN_NAME_LOCATION_ID = "location_id";
    }

    public static class Location implements BaseColumns{
        public static final String TABLE_NAME = "location";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_LAN_IP = "lan_ip";
        /**
         * Ports are stored as TEXT, like every non-key column, so readers get strings back and
         * must parse them before using them as numbers.
         */
        public static final String COLUMN_NAME_LAN_PORT = "lan_port";
        public static final String COLUMN_NAME_WAN_IP = "wan_ip";
        public static final String COLUMN_NAME_WAN_PORT = "wan_port";
        public static final String COLUMN_NAME_KEYWORD = "keyword";
    }

    public static final String SQL_CREATE_TABLE_COMMAND =
            "CREATE TABLE " + Command.TABLE_NAME + " (" +
                    Command._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Command.COLUMN_NAME_NAME + " TEXT," +
                    Command.COLUMN_NAME_TYPE + " TEXT," +
                    Command.COLUMN_NAME_COMMAND_ID + " TEXT," +
                    Command.COLUMN_NAME_STATUS + " TEXT," +
                    Command.COLUMN_NAME_LOCATION_ID + " TEXT)";

    public static final String SQL_CREATE_TABLE_LOCATION =
            "CREATE TABLE " + Location.TABLE_NAME + " (" +
                    Location._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Location.COLUMN_NAME_NAME + " TEXT," +
                    Location.COLUMN_NAME_LAN_IP + " TEXT," +
                    Location.COLUMN_NAME_LAN_PORT + " TEXT," +
                    Location.COLUMN_NAME_WAN_IP + " TEXT," +
                    Location.COLUMN_NAME_WAN_PORT + " TEXT," +
                    Location.COLUMN_NAME_KEYWORD + " TEXT)";

    /**
     * IF EXISTS lets the drop run without error on a database where the table was never created.
     */
    public static final String SQL_DELETE_TABLE_COMMAND =
            "DROP TABLE IF EXISTS " + Command.TABLE_NAME;

    public static final String SQL_DELETE_TABLE_LOCATION =
            "DROP TABLE IF EXISTS " + Location.TABLE_NAME;
}
