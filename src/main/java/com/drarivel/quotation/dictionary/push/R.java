package com.drarivel.quotation.dictionary.push;

public final class R {
  private R() {}
}
