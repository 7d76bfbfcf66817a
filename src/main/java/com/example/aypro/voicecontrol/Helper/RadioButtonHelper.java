/*
 * Fills the view with id radioGroup inside the given AlertDialog with one radio button per stored
 * location. When the user checks one, its upper-cased name goes into the TextView and its row id
 * into StaticValuesHelper.command_locationId. The list of ids is filled in the same order as the
 * buttons, and the listener maps a checked child's position back to an id through it. If the
 * dialog has no view with id radioGroup, the cast result is null and addView throws.
 */
package com.example.aypro.voicecontrol.Helper;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.aypro.voicecontrol.Location.Location;
import com.example.aypro.voicecontrol.Location.LocationDataSource;
import com.example.aypro.voicecontrol.R;

import java.util.ArrayList;
import java.util.List;

public class RadioButtonHelper {

    private static RadioButtonHelper sharedInstance = new RadioButtonHelper();

    public static RadioButtonHelper getInstance(){
        return sharedInstance;
    }

    private RadioButtonHelper(){
    }

    public void createRadioGroup(Context context, AlertDialog alertDialog, final TextView textView) {
        LocationDataSource locationDataSource = new LocationDataSource(context);
        final List<Location> locations = locationDataSource.getAllLocations();
        final List<String> list = new ArrayList<String>();
        String[] locationId= new String[1];

            int len=1;
            // Queries the data source a second time just for the count. The inner loop indexes the
            // first result, so both queries must return the same number of rows.
            int locationCount=locationDataSource.getAllLocations().size();
            // len is 1, so exactly one RadioGroup is built and i is always 0.
            for(int i=0; i<len; i++){
                RadioGroup rg = new RadioGroup(context);
                rg.setOrientation(LinearLayout.VERTICAL);
                for(int j=0; j<locationCount; j++){
                    RadioButton rdbtn = new RadioButton(context);
                    // With i fixed at 0 the id is just j, so button ids run 0 to n-1 in insertion
                    // order.
                    rdbtn.setId((i * 2) + j);

                    rdbtn.setTextSize(16);
                    rdbtn.setText(locations.get(j).getName().toUpperCase());

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(context, null);
                    params.setMargins(0, 8, 0, 0);
                    rdbtn.setLayoutParams(params);

                    list.add(String.valueOf(locations.get(j).getId()));
                    rg.addView(rdbtn);
                }
                ((ViewGroup) alertDialog.findViewById(R.id.radioGroup)).addView(rg);
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup rg, int checkedId) {
                        // Finds the checked button by id. Its position k is also the index into
                        // list, because buttons and ids were added together in the same loop.
                        for (int k = 0; k < rg.getChildCount(); k++) {
                            RadioButton btn = (RadioButton) rg.getChildAt(k);
                            if (btn.getId() == checkedId) {
                                textView.setText(btn.getText());

                                // Stores the chosen location's id as a string in the shared
                                // singleton, where later code reads the selected location.
                                StaticValuesHelper.getInstance().command_locationId =locationId[0] = list.get(k);

                                break;
                            }
                        }
                    }

                });

            }
    }


}
