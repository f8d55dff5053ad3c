/*
 * Plain mutable holder for a connection's mode, state, code, length, last id and level, with the
 * address set only through its setter.
 */
package com.elsavia.tjmsdk.intranet.model;

public class ConnectionStatus {

    /**
     * mode stays 1 and code stays 0 because neither has a setter; lastId is -1 until setLastId is
     * called.
     */
    private int mode = 1;
    private int state;
    private int code;
    private int length;
    private int lastId = -1;
    private int level = 1;
    private String address;

    private int offset = 0;

    public void setAddress(String address) {
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMode() {
        return mode;
    }

    public int getCode() {
        return code;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int id) {
        this.lastId = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
