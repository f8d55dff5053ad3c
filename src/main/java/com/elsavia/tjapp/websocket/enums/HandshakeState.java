package com.elsavia.tjapp.websocket.enums;

/**
 * Result of checking a handshake against a draft.
 */
public enum HandshakeState {
  /**
   * Handshake matched this Draft successfully
   */
  MATCHED,
  /**
   * Handshake does not match this Draft
   */
  NOT_MATCHED
}
