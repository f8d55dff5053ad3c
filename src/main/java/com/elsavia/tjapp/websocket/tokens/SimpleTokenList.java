/*
 * Holds one header token and tests whether it appears in a comma-separated list passed in.
 * Equality, hash and string form all use that token alone.
 */
package com.elsavia.tjapp.websocket.tokens;

import java.util.regex.Pattern;

public class SimpleTokenList implements TokenList {
  private static final Pattern SPACE_PATTERN = Pattern.compile(" ");
  private static final Pattern COMMA_PATTERN = Pattern.compile(",");

  private final String value;

  public SimpleTokenList(String value) {
    // A null token is rejected, so value is never null in equals or containsToken.
    if (value == null)
      throw new IllegalArgumentException();
    this.value = value;
  }

  @Override
  public boolean containsToken(String token) {
    // Spaces are removed from the argument, not from the stored value. For value "websocket" and
    // token "Upgrade, websocket", the argument becomes "Upgrade,websocket" and splits into
    // "Upgrade" and "websocket". The second piece matches, so the result is true. The comparison
    // is case-sensitive.
    String stripped = SPACE_PATTERN.matcher(token).replaceAll("");
    for (String s : COMMA_PATTERN.split(stripped)) {
      if (value.equals(s))
        return true;
    }
    return false;
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public TokenList copy() {
    return new SimpleTokenList(getValue());
  }

  @Override
  public String toString() {
    return getValue();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SimpleTokenList that = (SimpleTokenList) o;

    return value.equals(that.value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }
}
