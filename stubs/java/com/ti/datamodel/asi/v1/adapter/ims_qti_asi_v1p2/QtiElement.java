// Stand-in for the QTI 1.2 ASI binding library (outside code): the shared base of every bound
// element. It holds the element name, the attributes and the children (elements and PCData) in
// document order; the typed classes map their getters and setters onto these.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IMarshallableObject;
import com.ti.xml.binder.bind.LocalValidationException;
import com.ti.xml.binder.bind.PCData;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QtiElement implements IMarshallableObject {
    private final String m_name;
    private final List<String> m_order;
    final Map<String, String> m_attributes = new TreeMap<String, String>();
    final List<Object> m_children = new ArrayList<Object>();

    /**
     * @param name the element name
     * @param order the names of the child elements in the order the DTD gives them; a child added
     *            to a list goes after those that come before it in this order
     */
    public QtiElement(String name, String... order) {
        m_name = name;
        m_order = Arrays.asList(order);
    }

    public String getName() {
        return m_name;
    }

    public String getAttribute(String name) {
        return m_attributes.get(name);
    }

    /** A null value removes the attribute. */
    public void setAttribute(String name, String value) {
        if (value == null) {
            m_attributes.remove(name);
        } else {
            m_attributes.put(name, value);
        }
    }

    /** The live list of all children, QtiElement or PCData, in document order. */
    public List<Object> getChildren() {
        return new Children(new String[0]);
    }

    /** The character data of this element, or null when it has none. */
    public String getText() {
        StringBuilder buf = null;
        for (Object o : m_children) {
            if (o instanceof PCData) {
                buf = (buf == null ? new StringBuilder() : buf).append(((PCData) o).getChars());
            }
        }
        return buf == null ? null : buf.toString();
    }

    public void setText(String text) {
        m_children.removeIf(o -> o instanceof PCData);
        if (text != null) {
            m_children.add(new PCData(text));
        }
    }

    public void validateThis() throws LocalValidationException {
    }

    /** Throws unless each name is present as an attribute or a child element. */
    protected void require(String... names) throws LocalValidationException {
        for (String n : names) {
            if (getAttribute(n) == null && child(n) == null) {
                throw new LocalValidationException("<" + m_name + "> requires " + n);
            }
        }
    }

    /** The live list of the child elements with one of the given names. */
    @SuppressWarnings("unchecked")
    protected <T> List<T> list(String... names) {
        return (List<T>) (List<?>) new Children(names);
    }

    /** The first child element with one of the given names, or null. */
    protected QtiElement child(String... names) {
        List<Object> l = new Children(names);
        return l.isEmpty() ? null : (QtiElement) l.get(0);
    }

    /** Replaces the child elements with the given names by value (none when null). */
    protected void setChild(Object value, String... names) {
        new Children(names).clear();
        if (value != null) {
            insert(value);
        }
    }

    protected String getChildText(String name) {
        QtiElement c = child(name);
        return c == null ? null : c.getText();
    }

    protected void setChildText(String name, String text) {
        QtiElement c = new QtiElement(name);
        c.setText(text);
        setChild(text == null ? null : c, name);
    }

    /** A (Yes|No) attribute as Boolean.TRUE / Boolean.FALSE, or null when absent. */
    protected Boolean getFlag(String name) {
        String v = getAttribute(name);
        return v == null ? null : Boolean.valueOf(v.trim().equalsIgnoreCase("Yes"));
    }

    protected void setFlag(String name, Boolean value) {
        setAttribute(name, value == null ? null : value.booleanValue() ? "Yes" : "No");
    }

    protected Integer getNumber(String name) {
        String v = getAttribute(name);
        return v == null ? null : Integer.valueOf(v.trim());
    }

    protected void setNumber(String name, Integer value) {
        setAttribute(name, value == null ? null : value.toString());
    }

    private int rank(Object o) {
        int r = o instanceof QtiElement ? m_order.indexOf(((QtiElement) o).m_name) : -1;
        return r < 0 ? m_order.size() : r;
    }

    private void insert(Object o) {
        int r = rank(o);
        int i = m_children.size();
        while (i > 0 && rank(m_children.get(i - 1)) > r) {
            i--;
        }
        m_children.add(i, o);
    }

    /** A live view of the children: all of them, or the elements with the given names. */
    private class Children extends AbstractList<Object> {
        private final List<String> m_names;

        Children(String[] names) {
            m_names = names.length == 0 ? null : Arrays.asList(names);
        }

        private boolean takes(Object o) {
            return m_names == null || (o instanceof QtiElement && m_names.contains(((QtiElement) o).m_name));
        }

        private int at(int index) {
            for (int i = 0, n = 0; i < m_children.size(); i++) {
                if (takes(m_children.get(i)) && n++ == index) {
                    return i;
                }
            }
            throw new IndexOutOfBoundsException("Index: " + index);
        }

        public Object get(int index) {
            return m_children.get(at(index));
        }

        public int size() {
            int n = 0;
            for (Object o : m_children) {
                if (takes(o)) {
                    n++;
                }
            }
            return n;
        }

        public Object set(int index, Object o) {
            return m_children.set(at(index), o);
        }

        public Object remove(int index) {
            modCount++;
            return m_children.remove(at(index));
        }

        /** Adding at the end puts the child in its DTD place among the children. */
        public void add(int index, Object o) {
            if (index < size()) {
                m_children.add(at(index), o);
            } else {
                insert(o);
            }
            modCount++;
        }
    }
}
