/*
 * Shows the stored commands in a list and lets the user open one for editing, add a new one, or
 * check several and delete them. The rows live in the shared StringValuesHelper commands field,
 * which onCreate, onStart and the delete action each reload from CommandDataSource and wrap in a
 * new CommandListAdapter. Click and check positions index that same field, so the list and the
 * adapter are always replaced together. The multi-choice listener fills count and
 * deleteSelectedItemsList while rows are checked, and both are emptied when the action mode ends.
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

import com.example.aypro.voicecontrol.Command.Command;
import com.example.aypro.voicecontrol.Command.CommandDataSource;
import com.example.aypro.voicecontrol.Command.CommandListAdapter;
import com.example.aypro.voicecontrol.Helper.ActivationHelper;
import com.example.aypro.voicecontrol.Helper.StringHelper;
import com.example.aypro.voicecontrol.Helper.StringValuesHelper;
import com.example.aypro.voicecontrol.R;

import java.util.ArrayList;
import java.util.List;

public class CommandActivity extends AppCompatActivity {

    ListView customListView;
    CommandDataSource commandDataSource;
    CommandListAdapter myListAdapter;
    private FloatingActionButton fab;

    /**
     * Number of rows checked in the current action mode, shown in its title; it is set back to
     * zero whenever the mode ends.
     */
    int count=0;
    /**
     * Commands checked for deletion, taken from the shared list, so the same object is passed to
     * remove when a row is unchecked.
     */
    List<Command> deleteSelectedItemsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command);
        ActionBar actionBar = getSupportActionBar();
        StringHelper.getInstance().setupActionBar(actionBar);

        deleteSelectedItemsList = new ArrayList<Command>();
        customListView = findViewById(R.id.listView);
        // Built on the application context, so the data source is not tied to this activity's own
        // context.
        commandDataSource = new CommandDataSource(this.getApplicationContext());

        // The list is kept in the shared helper field; the adapter, the check listener and the
        // click handler all read positions from it.
        StringValuesHelper.getInstance().commands = commandDataSource.getAllCommands();

        myListAdapter = new CommandListAdapter(this, StringValuesHelper.getInstance().commands);
        customListView.setAdapter(myListAdapter);

        customListView.setOnItemClickListener(new ListClickHandler());
        customListView.setOnItemLongClickListener(new ListLongClickHandler());

        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is open without limit only when the activation default reads exactly
                // "true". Otherwise the stored count is read fresh on each tap: with 3 commands
                // the add screen opens, and with 4 or more a toast shows the activation text
                // instead.
                if(ActivationHelper.getInstance().getDefault(CommandActivity.this).equals("true")) {
                    startActivity(new Intent(v.getContext(), AddCommandActivity.class));
                } else if (commandDataSource.getAllCommands().size() >= 4) {
                    alertMessage(getResources().getString(R.string.activation_text));
                } else {
                    startActivity(new Intent(v.getContext(), AddCommandActivity.class));
                }

            }
        });

        // Modal multiple choice lets the user enter a contextual action mode and check rows; the
        // listener below tracks which ones.
        customListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        customListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                if (checked) {
                    count++;
                    // After checking two rows, the title reads "2 " followed by the items_selected
                    // text.
                    mode.setTitle(count + " " + getResources().getString(R.string.items_selected));
                    deleteSelectedItemsList.add(StringValuesHelper.getInstance().commands.get(position));

                } else {
                    count--;
                    mode.setTitle(count + " " + getResources().getString(R.string.items_selected));
                    deleteSelectedItemsList.remove(StringValuesHelper.getInstance().commands.get(position));
                }
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.delete:

                        // Deletes every checked command, then reloads the shared list and swaps in
                        // a new adapter, so positions match the database again.
                        commandDataSource.deleteCommandList(deleteSelectedItemsList, deleteSelectedItemsList.size());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                        StringValuesHelper.getInstance().commands = commandDataSource.getAllCommands();
                        CommandListAdapter myListAdapter = new CommandListAdapter(CommandActivity.this, StringValuesHelper.getInstance().commands);
                        customListView.setAdapter(myListAdapter);
                        // The counter is reset here and again in onDestroyActionMode, which also
                        // clears deleteSelectedItemsList.
                        count = 0;

                        // Ending the mode calls onDestroyActionMode, which empties the selection
                        // list.
                        mode.finish();
                        return true;
                    default:
                        // Any other menu item is reported as not handled.
                        count = 0;
                        return false;
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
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
     * Runs after onCreate and again whenever the activity comes back into view, for example on
     * return from AddCommandActivity, so additions and edits show up. On first launch the list is
     * therefore loaded twice.
     */
    @Override
    protected void onStart() {

        super.onStart();
        StringValuesHelper.getInstance().commands = commandDataSource.getAllCommands();
        myListAdapter = new CommandListAdapter(this, StringValuesHelper.getInstance().commands);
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
     * Opens AddCommandActivity filled with the tapped command's fields; the id is sent as a string
     * under "ID".
     */
    public class ListClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            // The position is valid here because the adapter was built from this same list.
            Command command = StringValuesHelper.getInstance().commands.get(position);

            Intent addCommandActivityIntent = new Intent(CommandActivity.this, AddCommandActivity.class);
            addCommandActivityIntent.putExtra("ID", Integer.toString(command.getId()));
            addCommandActivityIntent.putExtra("NAME", command.getName());
            addCommandActivityIntent.putExtra("TYPE", command.getType());
            addCommandActivityIntent.putExtra("COMMAND_ID", command.getCommandId());
            addCommandActivityIntent.putExtra("STATUS", command.getStatus());
            addCommandActivityIntent.putExtra("LOCATION_ID", command.getLocationId());
            startActivity(addCommandActivityIntent);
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
