/*
 * Rebuilds a connect-points answer from a QTI item. Hotspot response labels become target points
 * keyed by identity. The path-info metadata is split into m_pathInfoArray. The AND groups under
 * each "Correct" condition are turned back into paths, using those tokens to decide whether each
 * group starts a path or belongs to the previous parent. getMetaData must therefore have filled
 * m_pathInfoArray before parseResponseProcessing meets an OR of ANDs.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IAnd;
import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IMarshallableObject;
import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IOr;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.datamodel.asi.v1.IRenderHotspot;
import com.ti.datamodel.asi.v1.IResponseCondition;
import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.datamodel.asi.v1.IResponseLid;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ConnectPointsAnswer;
import com.ti.xml.binder.bind.PCData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QTIConnectPointsItemParser extends QTIMCOnImageItemParser {

	/**
	 * Tokens such as "parent", "child" and "childless", one per AND group in the correct
	 * condition; null until getMetaData finds the path-info field.
	 */
	protected String m_pathInfoArray[];

	/**
	 * Always produces exactly one ConnectPointsAnswer, whose point map is empty if there are no
	 * hotspots. Its paths are filled only when response processing is present.
	 */
	protected void getAnswers(IPresentation p, IResponseProcessing rp,
					ComponentDataModel cm) {

		Vector answers = new Vector();
		ConnectPointsAnswer answer = new ConnectPointsAnswer();

		HashMap hotSpots = new HashMap();

		Iterator itPresentation = p.getContent().iterator();
		while (itPresentation.hasNext()) {
			Object presentationItem = itPresentation.next();
			if (presentationItem instanceof IResponseLid) {
				cm.setResponseType(2);
				IResponseLid r = (IResponseLid) presentationItem;

				IMarshallableObject renderer = r.getQuestionRenderer();
				if (renderer instanceof IRenderHotspot) {

					IRenderHotspot rh = (IRenderHotspot) renderer;
					Iterator itHotspotContent = rh.getContent().iterator();
					while (itHotspotContent.hasNext()) {
						Object hotspotItem = itHotspotContent.next();
						if (hotspotItem instanceof IResponseLabel) {
							int x = 0; // placeholders textlabel position
							int y = 0;
							String text = ""; // placeholder for label

							IResponseLabel rl = (IResponseLabel) hotspotItem;

							Iterator itLabelContent = rl.getContent()
											.iterator();
							while (itLabelContent.hasNext()) {
								Object labelItem = itLabelContent.next();
								if (labelItem instanceof IMaterial) {
									IMaterial m = (IMaterial) labelItem;
									Iterator itMaterialContent = m
													.getMaterials().iterator();
									while (itMaterialContent.hasNext()) {
										Object materialItem = itMaterialContent.next();
										if (materialItem instanceof IMaterialText) {
											// All text pieces in the label are joined with no
											// separator.
											text = text
															.concat(((IMaterialText) materialItem)
																			.getTextData());
										}
									}
								} else if (labelItem instanceof PCData) {
									PCData pcData = (PCData) labelItem;
									String areaCSV = pcData.getChars();
									areaCSV = areaCSV.trim();
									// An area like "40,25,1,1" gives x=40 and y=25. With fewer
									// than two values the point stays at (0,0). Non-integer values
									// throw NumberFormatException.
									String[] labelInfo = areaCSV.split(",");
									if (labelInfo.length >= 2) {
										x = Integer.parseInt(labelInfo[0]);
										y = Integer.parseInt(labelInfo[1]);
									}
								}
							}

							ConnectPointsAnswer.TargetPoint point = answer.new TargetPoint();
							point.setID(rl.getIdentity());
							point.setText(text);
							point.setX(x);
							point.setY(y);

							// A duplicate identity replaces the earlier point in the map.
							hotSpots.put(point.getID(), point);
						}
					}
				}
			}
		}

		answer.setAllPoints(hotSpots);

		answers.add(answer);
		if (rp != null) { // get parts of correct answer
			parseResponseProcessing(rp, answers);
		}
		cm.setAnswers(answers);
	}

	/**
	 * Requires at least one metadata block. Only the first is scanned, and a later path-info field
	 * overwrites an earlier one; any failure is rethrown as QTIParsingException.
	 */
	protected void getMetaData(IItemMetaData md, ComponentDataModel cm)
					throws QTIParsingException {
		super.getMetaData(md, cm); // get normal

		// now get specific to this file
		List qtiMetaDataList = md.getQtiMetaData();
		if (qtiMetaDataList == null || qtiMetaDataList.size() == 0)
			throw new QTIParsingException("No metadata present");

		Iterator md_iter = ((IQtiMetaData) qtiMetaDataList.get(0))
						.getMetaDataFields().iterator();

		try {
			String metaDataLabel = null;
			while (md_iter.hasNext()) {
				IQtiMetaDataField mdf = (IQtiMetaDataField) md_iter
								.next();
				metaDataLabel = mdf.getLabel();
				if (metaDataLabel
								.equals("connectPointsPathInfo")) {
					m_pathInfoArray = (mdf.getEntry()).split(",");
				}
			}
		} catch (Exception e) {

			throw new QTIParsingException(
							"Internal Error - " + e.getMessage(), e);
		}
	}

	/**
	 * Create simple path from and content
	 */
	protected Vector<String> makeSimplePath(IAnd and) {
		Vector path = new Vector();

		Iterator itAnd = (and.getContent().iterator());
		while (itAnd.hasNext()) {
			IVariableEqualTo et = (IVariableEqualTo) itAnd.next();
			path.add(et.getContent());
		}

		return path;
	}

	/**
	 * Each child of response processing must be an IResponseCondition, and the first list element
	 * a ConnectPointsAnswer.
	 */
	protected void parseResponseProcessing(IResponseProcessing rp, Vector aList) {
		if (rp == null) {
			return;
		}

		int pathCounter = 0; // traverse multiple paths, get parent/child
		// info

		ConnectPointsAnswer solutionInfo = (ConnectPointsAnswer) aList.get(0);
		solutionInfo.getAllPoints();

		List responseProcessingChildren = rp.getContent();
		int numResponseProcessingChildren = responseProcessingChildren
						.size();

		for (int j = 0; j < numResponseProcessingChildren; j++) {
			IResponseCondition rc = (IResponseCondition) responseProcessingChildren
							.get(j);

			// Only conditions titled "Correct" are used; each one replaces any paths read before.
			if (rc.getTitle().equals("Correct")) {
				IConditionVariable cv = rc.getConditionVariable();
				Iterator conditionIterator = cv.getContent()
								.iterator();
				solutionInfo.setPaths(new Vector());
				while (conditionIterator.hasNext()) {
					IMarshallableObject next = (IMarshallableObject) conditionIterator
									.next();
					// A bare AND is taken as a childless path without consulting the metadata.
					if (next instanceof IAnd) {
						Vector path = makeSimplePath((IAnd) next);

						ConnectPointsAnswer.Path morePaths = solutionInfo.new Path();
						morePaths.setUserPath(path);
						solutionInfo.getPaths().add(morePaths);
					} else if (next instanceof IOr) {
						Iterator conditionsInsideOr = ((IOr) next)
										.getContent().iterator();
						ConnectPointsAnswer.Path pathElt = null;
						while (conditionsInsideOr.hasNext()) {
							IMarshallableObject or_next = (IMarshallableObject) conditionsInsideOr
											.next();
							if (or_next instanceof IAnd) {// or of and, get simple path
								Vector path = makeSimplePath((IAnd) or_next);

								// Each AND inside the OR consumes the next token. With
								// "parent,child,child,childless" and four ANDs, the first starts a
								// path, the next two become its generated paths, and the fourth is
								// a separate childless path. A "child" token must follow a parent,
								// and the counter carries on across conditions.
								if (m_pathInfoArray[pathCounter]
												.equals("childless")) {
									pathElt = solutionInfo.new Path();
									pathElt.setUserPath(path);

									solutionInfo.getPaths()
													.add(pathElt);
								} else if (m_pathInfoArray[pathCounter]
												.equals("parent")) {
									pathElt = solutionInfo.new Path();
									pathElt.setUserPath(path);
									pathElt.setGenPaths(new Vector());

									solutionInfo.getPaths()
													.add(pathElt);
								} else { // must be child of some parent
									pathElt.getGenPaths().add(
													path);
								}

								pathCounter++;
							}
						}
					}
				}
			}
		}
	}

}
