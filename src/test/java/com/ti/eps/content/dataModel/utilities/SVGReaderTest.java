package com.ti.eps.content.dataModel.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.eps.content.dataModel.ImageLabel;

import java.awt.Point;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class SVGReaderTest {

    @Test
    void writersSvgWithItsDoctypeIsReadWithoutNetwork() throws Exception {
        Vector<ImageLabel> labels = new Vector<ImageLabel>(Arrays.asList(
                new ImageLabel("North", new Point(60, 12)), new ImageLabel("South", new Point(75, 190))));
        Vector<ImageLabel> back = new Vector<ImageLabel>();
        assertEquals(1, SVGReader.getSVGInfo(SVGWriter.createSVG(labels, "map.png", 200, 220, 1), back));
        assertEquals(labels, back);
    }
}
