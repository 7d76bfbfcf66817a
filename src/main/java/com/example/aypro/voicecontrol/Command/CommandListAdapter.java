/*
 * Adapts the command list to rows of list_item_layout. Each row shows the name in upper case in
 * TextViewHelper's font and, below it, the type and command id joined by a space.
 */
package com.example.aypro.voicecontrol.Command;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.aypro.voicecontrol.Helper.TextViewHelper;
import com.example.aypro.voicecontrol.R;

import java.util.List;

// Shows a row per command: its name, then its type and command id. The row background marks the
// rows checked during multi-select.
public class CommandListAdapter extends ArrayAdapter<Command> {

    public CommandListAdapter(Context context, List<Command> commands) {
        super(context, R.layout.list_item_layout, commands);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its texts are reset, so every shown field
        // must be written on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_layout, parent, false);
        }
        Command command = getItem(position);

        TextView nameTextView = convertView.findViewById(R.id.listNameTextView);
        TextView detailTextView = convertView.findViewById(R.id.listDetailTextView);
        TextViewHelper.setFontFamily(nameTextView, getContext());
        nameTextView.setText(command.getName().toUpperCase());
        // A Device with command id 10 reads "Device 10".
        detailTextView.setText(command.getType() + " " + command.getCommandId());

        return convertView;
    }
}
