/*
 * Adapts the location list to rows of list_item_layout. Each row shows the name in upper case in
 * TextViewHelper's font, with the keyword below it; no other field is shown.
 */
package com.example.aypro.voicecontrol.Location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.aypro.voicecontrol.Helper.TextViewHelper;
import com.example.aypro.voicecontrol.R;

import java.util.List;

// Shows a row per location: its name, then its keyword. The row background marks the rows
// checked during multi-select.
public class LocationListAdapter extends ArrayAdapter<Location> {

    public LocationListAdapter(Context context, List<Location> locations) {
        super(context, R.layout.list_item_layout, locations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its two texts are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_layout, parent, false);
        }
        Location location = getItem(position);

        TextView nameTextView = convertView.findViewById(R.id.listNameTextView);
        TextView detailTextView = convertView.findViewById(R.id.listDetailTextView);
        TextViewHelper.setFontFamily(nameTextView, getContext());
        // A location named Home shows as HOME, while the keyword line is left as typed.
        nameTextView.setText(location.getName().toUpperCase());
        detailTextView.setText(location.getKeyword());

        return convertView;
    }
}
