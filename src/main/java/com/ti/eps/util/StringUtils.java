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

    /**
     * The value as XML text or double-quoted attribute value: & < > " as entities, e.g. a<b gives
     * a&lt;b; null stays null.
     */
    public static String escapeXml(String value)
    {
        if (value == null)
            return null;
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }
}
