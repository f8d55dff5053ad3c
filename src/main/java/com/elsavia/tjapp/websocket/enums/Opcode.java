package com.elsavia.tjapp.websocket.enums;

/**
 * Enum which represents all framedata opcodes.
 */
public enum Opcode {
  /**
   * Frame kinds: CONTINUOUS carries a fragment of an earlier TEXT or BINARY message.
   */
  CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
}
