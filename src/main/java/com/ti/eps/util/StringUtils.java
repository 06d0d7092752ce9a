package com.ti.eps.util;

public final class StringUtils
{
    private StringUtils()
    {
    }

    /**
     * The value in double quotes, e.g. abc gives "abc"; null gives null without quotes.
     */
    public static String quotify(String value)
    {
        if (value == null)
            return "null";
        return "\"" + value + "\"";
    }
}
