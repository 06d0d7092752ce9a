// Stand-in for the QTI 1.2 ASI binding library (outside code):
// writes a tree of bound elements (a questestinterop document) as XML and reads one back.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.xml.binder.bind.PCData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QtiDocument {
    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";

    /** Writes the tree as UTF-8 XML; the stream is left open. */
    public static void write(QtiElement root, OutputStream out) throws IOException {
        try {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            w.writeStartDocument("UTF-8", "1.0");
            write(root, w);
            w.writeEndDocument();
            w.close();
            out.flush();
        } catch (XMLStreamException e) {
            throw new IOException("Unable to write QTI document: " + e.getMessage(), e);
        }
    }

    private static void write(QtiElement e, XMLStreamWriter w) throws XMLStreamException {
        w.writeStartElement(e.getName());
        for (Map.Entry<String, String> a : e.m_attributes.entrySet()) {
            w.writeAttribute(a.getKey(), a.getValue());
        }
        for (Object o : e.m_children) {
            if (o instanceof PCData) {
                // Text held as "<![CDATA[...]]>" (matimage data) is written as that CDATA section.
                String s = ((PCData) o).getChars();
                int end = s.length() - CDATA_END.length();
                if (s.startsWith(CDATA_START) && s.endsWith(CDATA_END) && end >= CDATA_START.length()
                        && !s.substring(CDATA_START.length(), end).contains(CDATA_END)) {
                    w.writeCData(s.substring(CDATA_START.length(), end));
                } else {
                    w.writeCharacters(s);
                }
            } else {
                write((QtiElement) o, w);
            }
        }
        w.writeEndElement();
    }

    /**
     * Reads a document: each element the Factory knows becomes its bound class, any other a plain
     * QtiElement. A malformed document throws IOException.
     */
    public static QtiElement read(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // A DOCTYPE naming the QTI DTD is not fetched.
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = f.newDocumentBuilder();
            // Errors are thrown, not printed.
            builder.setErrorHandler(new DefaultHandler());
            Document doc = builder.parse(in);
            return read(doc.getDocumentElement());
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Malformed QTI document: " + e.getMessage(), e);
        }
    }

    private static QtiElement read(Element e) {
        QtiElement q = Factory.create(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            q.setAttribute(a.getName(), a.getValue());
        }
        boolean hasElements = false;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            hasElements |= n instanceof Element;
        }
        // Text beside child elements is kept as PCData unless it is only layout whitespace.
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof CDATASection) {
                text.append(CDATA_START).append(((Text) n).getData()).append(CDATA_END);
            } else if (n instanceof Text) {
                text.append(((Text) n).getData());
            } else if (n instanceof Element) {
                addText(q, text, hasElements);
                q.m_children.add(read((Element) n));
            }
        }
        addText(q, text, hasElements);
        return q;
    }

    private static void addText(QtiElement q, StringBuilder text, boolean hasElements) {
        if (text.length() > 0 && !(hasElements && text.toString().trim().isEmpty())) {
            q.m_children.add(new PCData(text.toString()));
        }
        text.setLength(0);
    }
}
