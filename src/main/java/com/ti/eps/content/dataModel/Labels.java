package com.ti.eps.content.dataModel;

public final class Labels
{
    /** Choice letters, in choice order */
    public static final char[] LABELS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private Labels()
    {
    }
}
