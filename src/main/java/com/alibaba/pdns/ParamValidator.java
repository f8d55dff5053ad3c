/*
 * Each overload returns false for null and for zero length alike, so a string of spaces or an
 * array holding only nulls still passes.
 */
package com.alibaba.pdns;

import java.util.Collection;

/**
 * Non-null and non-empty checks for the SDK's parameters.
 */
public final class ParamValidator {

    private ParamValidator() {
    }

    public static boolean isValid(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isValid(String[] values) {
        return values != null && values.length > 0;
    }

    public static boolean isValid(Collection<?> values) {
        return values != null && !values.isEmpty();
    }
}
