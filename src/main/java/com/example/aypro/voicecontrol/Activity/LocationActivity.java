/*
 * Lists the stored locations and lets the user open one for editing, add one, or check several and
 * delete them together with their commands. The rows live in the locations field, which onCreate,
 * onStart and the delete action each reload from LocationDataSource with a new
 * LocationListAdapter. Click and check positions index that field, so the two are always replaced
 * together. The multi-choice listener collects checked rows in count and deleteSelectedItemsList
 * but never takes the location whose id is 1. Before the rows are deleted, the delete action
 * resets the stored default location where needed and removes the commands tied to each deleted
 * location.
 */
package com.example.aypro.voicecontrol.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Helper.ActivationHelper;
import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.Location.Location;
import com.example.aypro.voicecontrol.Location.LocationDataSource;
import com.example.aypro.voicecontrol.Location.LocationListAdapter;
import com.example.aypro.voicecontrol.R;

import java.util.ArrayList;
import java.util.List;

public  class LocationActivity extends AppCompatActivity {
    ListView customListView;
    LocationDataSource locationDataSource;
    FloatingActionButton fab;
    /**
     * Locations checked for deletion; the location with id 1 is never added to it.
     */
    List<Location> deleteSelectedItemsList;
    /**
     * Rows in the order the list shows them; the positions passed to the click and check listeners
     * index into it.
     */
    List<Location> locations;

    /**
     * Number of rows counted as checked in the current action mode, shown in its title and reset
     * when the mode ends.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_location);
        ActionBar actionBar = getSupportActionBar();
        StringHelper.getInstance().setupActionBar(actionBar);

        deleteSelectedItemsList = new ArrayList<Location>();
        customListView = findViewById(R.id.listView);
        locationDataSource = new LocationDataSource(this.getApplicationContext());

        locations = locationDataSource.getAllLocations();

        LocationListAdapter myListAdapter = new LocationListAdapter(this, locations);
        customListView.setAdapter(myListAdapter);

        customListView.setOnItemClickListener(new ListClickHandler());
        customListView.setOnItemLongClickListener(new ListLongClickHandler());

        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is open without limit only when the activation default reads exactly
                // "true". Otherwise only one location may be stored: with none the add screen
                // opens, and with one or more a toast shows the activation text.
                if(ActivationHelper.getInstance().getDefault(LocationActivity.this).equals("true")) {
                    startActivity(new Intent(v.getContext(), AddLocationActivity.class));
                } else if(locationDataSource.getAllLocations().size() >= 1) {
                    alertMessage(getResources().getString(R.string.activation_text));
                } else {
                    startActivity(new Intent(v.getContext(), AddLocationActivity.class));
                }

            }
        });



        customListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        customListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The location with id 1 cannot be selected: a toast shows access_denied, and
                // neither count nor the selection list changes. Because it never enters
                // deleteSelectedItemsList, the "1" written below as the new default names a
                // location this screen can never remove.
                if (locations.get(position).getId() == 1) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.access_denied), Toast.LENGTH_SHORT).show();

                } else {
                    if (checked) {
                        count++;
                        // After checking two rows, the title reads "2 " followed by the
                        // items_selected text.
                        mode.setTitle(count + " " + getResources().getString(R.string.items_selected));
                        deleteSelectedItemsList.add(locations.get(position));

                    } else {
                        count--;
                        mode.setTitle(count + " " + getResources().getString(R.string.items_selected));
                        deleteSelectedItemsList.remove(locations.get(position));
                    }
                }
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Respond to clicks on the actions in the CAB
                boolean returnValue = true;
                switch (item.getItemId()) {

                    case R.id.delete:
                        // Runs before the rows are deleted. If a selected location is the stored
                        // default, the default is switched to "1" so it never points at a removed
                        // row. The ids are compared as text, as the stored default may be "None".
                        // The commands of each deleted location are deleted with it.
                        CommandDataSource commandDataSource = new CommandDataSource(getApplicationContext());
                        // The command source is opened before its delete call is used in the loop.
                        commandDataSource.open();
                        // For example, if locations 3 and 5 are checked and the stored default is
                        // "5", the default becomes "1", and the commands with location id "3" and
                        // "5" are deleted.
                        for (int i = 0; i < deleteSelectedItemsList.size(); i++) {
                            if (Integer.toString(deleteSelectedItemsList.get(i).getId()).equals(StringHelper.getInstance().getLocationDefaults(LocationActivity.this))) {
                                StringHelper.getInstance().setLocationDefaults(LocationActivity.this, "1");
                            }
                            commandDataSource.deleteCommandLocationId(Integer.toString(deleteSelectedItemsList.get(i).getId()));
                        }

                        // Only after that are the location rows removed. The list is then reloaded
                        // and the adapter replaced, so positions match the database again.
                        locationDataSource.deleteLocationList(deleteSelectedItemsList, deleteSelectedItemsList.size());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();

                        locations = locationDataSource.getAllLocations();

                        LocationListAdapter myListAdapter = new LocationListAdapter(LocationActivity.this, locations);
                        customListView.setAdapter(myListAdapter);
                        count = 0;

                        // Ending the mode calls onDestroyActionMode, which empties the selection
                        // list.
                        mode.finish();
                        return true;
                    default:
                        // Any other menu item resets the counter and is reported as not handled.
                        count = 0;
                        returnValue = false;
                        break;
                }
                return returnValue;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate the menu for the CAB
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.context_menu, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                count = 0;
                deleteSelectedItemsList.clear();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }
        });

    }

    /**
     * Runs after onCreate and whenever the activity comes back into view, for example on return
     * from AddLocationActivity, so additions and edits show up.
     */
    @Override
    protected void onStart() {

        super.onStart();
        locations = locationDataSource.getAllLocations();
        LocationListAdapter myListAdapter = new LocationListAdapter(this, locations);
        customListView.setAdapter(myListAdapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        int id = item.getItemId();
        // The action bar's home arrow is handled the same way as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Opens AddLocationActivity filled with the tapped location's fields: the id as a string under
     * "ID", and the name, LAN and WAN addresses and ports, and keyword.
     */
    public class ListClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            // The position is valid here because the adapter was built from this same list.
            Location location = locations.get(position);

            Intent addLocationActivityIntent = new Intent(LocationActivity.this, AddLocationActivity.class);
            addLocationActivityIntent.putExtra("ID", Integer.toString(location.getId()));
            addLocationActivityIntent.putExtra("NAME", location.getName());
            addLocationActivityIntent.putExtra("LAN_IP", location.getLanIp());
            addLocationActivityIntent.putExtra("LAN_PORT", location.getLanPort());
            addLocationActivityIntent.putExtra("WAN_IP", location.getWanIp());
            addLocationActivityIntent.putExtra("WAN_PORT", location.getWanPort());
            addLocationActivityIntent.putExtra("KEYWORD", location.getKeyword());

            startActivity(addLocationActivityIntent);
        }
    }

    public class ListLongClickHandler implements AdapterView.OnItemLongClickListener {


        @Override
        public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {

            // Shows a fixed message and returns true, so the long press counts as handled.
            Toast.makeText(getApplicationContext(), "Sorry! Speech recognition is not supported in this device.",
                    Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Shows the given text as a short toast.
     */
    public void alertMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
