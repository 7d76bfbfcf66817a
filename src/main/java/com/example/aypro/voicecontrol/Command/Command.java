/*
 * Plain holder for one stored command, which the list adapter displays and MainActivity matches by
 * name; every field is text except the row id.
 */
package com.example.aypro.voicecontrol.Command;

// one row of the command table
public class Command {

    /**
     * Stays 0 until setId is called, since the field constructor leaves it unset.
     */
    private int id;
    private String name;
    private String type;
    private String commandId;
    /**
     * Kept as text; MainActivity treats only "true", with case ignored, as on.
     */
    private String status;
    /**
     * The owning location's id as text, such as "2".
     */
    private String locationId;

    public Command() {
    }

    public Command(String name, String type, String commandId, String status, String locationId) {
        this.name = name;
        this.type = type;
        this.commandId = commandId;
        this.status = status;
        this.locationId = locationId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCommandId() {
        return commandId;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }
}
