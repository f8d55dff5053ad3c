package com.elsavia.tjapp.websocket.enums;

/**
 * Indicates the close mode.
 */
public enum CloseHandshakeType {
  /**
   * NONE, ONEWAY and TWOWAY are the close modes a connection can use.
   */
  NONE,
  ONEWAY,
  TWOWAY
}
