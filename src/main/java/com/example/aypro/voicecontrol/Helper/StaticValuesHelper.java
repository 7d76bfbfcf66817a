/*
 * A process-wide singleton of public, freely writable state: network and command flags, the
 * location chosen for a command, and four dialog service factories, each wrapping one concrete
 * service. Values set at runtime stay until the process ends. The next start reinitialises them to
 * the defaults below.
 */
package com.example.aypro.voicecontrol.Helper;

import com.example.aypro.voicecontrol.Helper.DialogHelper.DialogServiceFactory;
import com.example.aypro.voicecontrol.Helper.DialogHelper.NumberDialogService;
import com.example.aypro.voicecontrol.Helper.DialogHelper.TextDialogService;
import com.example.aypro.voicecontrol.Helper.RadioDialogHelper.CommandTypeRadioDialogService;
import com.example.aypro.voicecontrol.Helper.RadioDialogHelper.DynamicRadioDialogService;
import com.example.aypro.voicecontrol.Helper.RadioDialogHelper.RadioDialogServiceFactory;

public class StaticValuesHelper {

    private static StaticValuesHelper sharedInstance = new StaticValuesHelper();

    // Tags
    public final String TAG_MAIN_ACTIVITY = "MainActivity";

    //network status
    public Boolean networkStatus = true;
    public Boolean commandStatus = true;

    // location
    public String command_locationId = "0";

    public Boolean connectStatus = false;

    // Dialog Service
    public DialogServiceFactory dialogTextServiceFactory;
    public DialogServiceFactory dialogNumberServiceFactory;
    public RadioDialogServiceFactory commandTypeRadioDialogServiceFactory;
    public RadioDialogServiceFactory dynamicRadioDialogServiceFactory;

    public static StaticValuesHelper getInstance(){
        return sharedInstance;
    }

    /**
     * The factories are created once, eagerly, because sharedInstance is built in the static
     * initializer when the class is first used.
     */
    private StaticValuesHelper(){
        this.dialogTextServiceFactory = new DialogServiceFactory(new TextDialogService());
        this.dialogNumberServiceFactory = new DialogServiceFactory(new NumberDialogService());
        this.commandTypeRadioDialogServiceFactory = new RadioDialogServiceFactory(new CommandTypeRadioDialogService());
        this.dynamicRadioDialogServiceFactory = new RadioDialogServiceFactory(new DynamicRadioDialogService());
    }
}
