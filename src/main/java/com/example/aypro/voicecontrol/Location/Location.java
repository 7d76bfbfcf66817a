/*
 * Plain holder for one stored location: a name, a keyword matched against speech, and two ip and
 * port pairs, LAN for Wi-Fi and WAN otherwise.
 */
package com.example.aypro.voicecontrol.Location;

// one row of the location table
public class Location {

    /**
     * Stays 0 until setId is called; MainActivity stores it as text as the default location id.
     */
    private int id;
    private String name;
    private String lanIp;
    /**
     * Ports are text and go through Integer.parseInt when connecting, so they must be digits; an
     * empty ip or port blocks the connection.
     */
    private String lanPort;
    private String wanIp;
    private String wanPort;
    /**
     * Compared with the spoken phrase, ignoring case.
     */
    private String keyword;

    public Location() {
    }

    public Location(String name, String lanIp, String lanPort, String wanIp, String wanPort, String keyword) {
        this.name = name;
        this.lanIp = lanIp;
        this.lanPort = lanPort;
        this.wanIp = wanIp;
        this.wanPort = wanPort;
        this.keyword = keyword;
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

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public String getLanPort() {
        return lanPort;
    }

    public void setLanPort(String lanPort) {
        this.lanPort = lanPort;
    }

    public String getWanIp() {
        return wanIp;
    }

    public void setWanIp(String wanIp) {
        this.wanIp = wanIp;
    }

    public String getWanPort() {
        return wanPort;
    }

    public void setWanPort(String wanPort) {
        this.wanPort = wanPort;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
