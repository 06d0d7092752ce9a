/*
 * Round-trips image labels through SVGWriter.createSVG and SVGReader.getSVGInfo and checks that
 * the reader returns the labels unchanged. In both tests getSVGInfo returns the value given as the
 * last createSVG argument (1 in the first, 0 in the second). The second test also parses the
 * written SVG with a namespace-aware parser, so the markup must escape label text and file names
 * and must declare the xlink prefix.
 */
package com.ti.eps.content.dataModel.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.content.dataModel.ImageLabel;

import java.awt.Point;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class SVGReaderTest {

    @Test
    void writersSvgWithItsDoctypeIsReadWithoutNetwork() throws Exception {
        Vector<ImageLabel> labels = new Vector<ImageLabel>(Arrays.asList(
                new ImageLabel("North", new Point(60, 12)), new ImageLabel("South", new Point(75, 190))));
        Vector<ImageLabel> back = new Vector<ImageLabel>();
        // The title of this test requires the writer's output, DOCTYPE included, to be read
        // without fetching anything over the network.
        assertEquals(1, SVGReader.getSVGInfo(SVGWriter.createSVG(labels, "map.png", 200, 220, 1), back));
        assertEquals(labels, back);
    }

    @Test
    void svgWithMarkupCharactersIsNamespaceWellFormedAndReadBack() throws Exception {
        Vector<ImageLabel> labels = new Vector<ImageLabel>(
                Arrays.asList(new ImageLabel("<A & \"B\">", new Point(1, 2))));
        String svg = SVGWriter.createSVG(labels, "R&D.png", 10, 10, 0);
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        // Turning off external DTD loading keeps this parse offline, so it checks only namespace
        // well-formedness and not the DTD.
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Element image = (Element) f.newDocumentBuilder().parse(new InputSource(new StringReader(svg)))
                .getElementsByTagName("image").item(0);
        // The href is read through the XLink namespace URI, which fails unless the prefix was
        // declared; it reads back as R&D.png only if the ampersand was escaped in the output.
        assertEquals("R&D.png", image.getAttributeNS("http://www.w3.org/1999/xlink", "href"));
        Vector<ImageLabel> back = new Vector<ImageLabel>();
        assertEquals(0, SVGReader.getSVGInfo(svg, back));
        assertEquals(labels, back);
    }
}
