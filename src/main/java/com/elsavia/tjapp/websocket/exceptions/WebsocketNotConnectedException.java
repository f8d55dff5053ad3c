package com.elsavia.tjapp.websocket.exceptions;

/**
 * thrown when trying to send on an socket that is not open
 */
public class WebsocketNotConnectedException extends RuntimeException {

  /**
   * Fixed so the serialized form stays compatible across builds.
   */
  private static final long serialVersionUID = -785314021592982715L;

  /**
   * constructor for the exception
   */
  public WebsocketNotConnectedException() {
    // Unchecked, so send methods can throw it without declaring it.
    super();
  }
}
