/*
 * Marks whether an endpoint acts as websocket client or server.
 */
package com.elsavia.tjapp.websocket.enums;

public enum Role {
  CLIENT, SERVER
}
