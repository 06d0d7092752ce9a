package com.ti.eps.content.dataModel.utilities;

import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.eps.util.StringUtils;

import java.util.Vector;

/**
 * Class used to convert any buttons to SVG format.
 * 
 * 
 * 
 */
public class SVGWriter
{
	private SVGWriter()
	{
	}

	/**
	 * Converts the buttons defined as a vector to SVG and wraps them in an SVG
	 * XML tag. The image data is referenced by the given image path.
	 * Additional information about how the image should fit is also set.
	 * 
	 * @param buttonVect
	 *            buttons converted to SVG.
	 * @param imagePath
	 *            path to image data.
	 * @param width
	 *            width of final image.
	 * @param height
	 *            height of final image.
	 * @param fit
	 *            the fit mode defined on the image to be stored; 1 means
	 *            scale and crop, anything else scale to fit.
	 * 
	 * @return full SVG for the image including any buttons in an XML String.
	 */
	public static String createSVG(Vector buttonVect, String imagePath, int width,
			int height, int fit)
	{
		StringBuffer buff = new StringBuffer(
				"<?xml version=\"1.0\" standalone=\"no\" ?>");
		buff.append("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\" "
				+ "\"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">");
		// The same width and height are used for the canvas and the image, so the image fills the
		// whole SVG.
		buff
				.append("<svg width=\""
						+ width
						+ "\" height=\""
						+ height
						+ "\" xmlns=\"http://www.w3.org/2000/svg\""
						+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\">");
		buff.append("<image xlink:href=\"" + StringUtils.escapeXml(imagePath) + "\" class=\""
				+ (fit == 1 ? "scaleandcrop" : "scaletofit")
				+ "\" x=\"0\" y=\"0\" " + "width=\"" + width + "\" height=\""
				+ height + "\" />");
		int size = 0;
		// A null vector is treated as empty, giving an image with no labels.
		if (buttonVect != null)
		{
			size = buttonVect.size();
		}
		for (int i = 0; i < size; i++)
		{
			// Every element must be an ImageLabel; anything else throws ClassCastException.
			ImageLabel button = (ImageLabel) buttonVect.get(i);
			buff.append("<text x=\"" + button.getCoordinate().x + "\" y=\""
					+ button.getCoordinate().y + "\">");
			String text = button.getText();
			// Null or empty text is written as a single space, so no label produces an empty text
			// element.
			if( text == null || text.equals( "" ) )
				text = " ";
			buff.append( StringUtils.escapeXml(text) );
			buff.append("</text>");
		}
		buff.append("</svg>");

		return buff.toString();
	}

}
