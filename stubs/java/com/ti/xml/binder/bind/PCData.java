// Stand-in for the XML binder library (outside code): a run of character data (#PCDATA) among the
// children of a bound element.
package com.ti.xml.binder.bind;

public class PCData {
    private final String m_chars;

    public PCData(String chars) {
        m_chars = chars;
    }

    public String getChars() {
        return m_chars;
    }

    public String toString() {
        return m_chars;
    }
}
