package com.ti.eps.content.dataModel.utilities;

import com.ti.eps.content.dataModel.ImageLabel;

import java.awt.Point;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads back the SVG that SVGWriter writes for an image and its labels.
 */
public class SVGReader
{
	private SVGReader()
	{
	}

	/**
	 * Adds one ImageLabel per text element of the SVG to the labels, in document order.
	 * 
	 * @param svg
	 *            the SVG; a doctype declaration is not fetched.
	 * @param labels
	 *            the list the labels are added to.
	 * @return the fit of the image: 1 for scale and crop, 0 otherwise.
	 */
	public static int getSVGInfo(String svg, Vector<ImageLabel> labels)
			throws SVGParsingException
	{
		try
		{
			// Without namespaces: the elements are looked up by their plain names.
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(svg)));
			NodeList texts = doc.getElementsByTagName("text");
			for (int i = 0; i < texts.getLength(); i++)
			{
				Element text = (Element) texts.item(i);
				labels.add(new ImageLabel(text.getTextContent(), new Point(Integer
						.parseInt(text.getAttribute("x")), Integer.parseInt(text
						.getAttribute("y")))));
			}
			NodeList images = doc.getElementsByTagName("image");
			if (images.getLength() > 0
					&& ((Element) images.item(0)).getAttribute("class").equals("scaleandcrop"))
				return 1;
			return 0;
		}
		catch (Exception e)
		{
			throw new SVGParsingException("Unable to read SVG: " + e.getMessage(), e);
		}
	}
}
