/*
 * Lifecycle states a websocket connection can report, from unconnected to closed.
 */
package com.elsavia.tjapp.websocket.enums;

public enum ReadyState {
  NOT_YET_CONNECTED, OPEN, CLOSING, CLOSED
}
