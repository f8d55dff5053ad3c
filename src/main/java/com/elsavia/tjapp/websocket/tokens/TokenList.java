package com.elsavia.tjapp.websocket.tokens;

/**
 * Comma-separated header field-value that can be searched for a single token.
 */
public interface TokenList {

  /**
   * Gets the field-value defined in the message header.
   *
   * @return The field-value.
   */
  String getValue();

  /**
   * Check whether one of the tokens of this list matches the given {@code token}.
   *
   * @param token The {@code token} to match.
   * @return Wether it matches.
   */
  boolean containsToken(String token);

  /**
   * Make a copy of this {@link TokenList} instance.
   *
   * @return A copy of this TokenList instance
   */
  TokenList copy();

  /**
   * Gives the field-value defined in the message header.
   *
   * @return The field-value.
   */
  String toString();
}
