/*
 * Builds the QTI item for a connect-points question from its first answer. The image goes into a
 * hotspot renderer under an ordered response with identity "1", with one ellipse response label
 * per target point. The correct-response condition is an OR of AND groups, one per user path
 * followed by its generated paths. A "connectPointsPathInfo" metadata string records, in the same
 * order, which AND groups are parents, children or childless, so the parser can rebuild the
 * grouping.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IAnd;
import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IFactory;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialImage;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IOr;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IRenderHotspot;
import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.datamodel.asi.v1.IResponseLid;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ConnectPointsAnswer;
import com.ti.xml.binder.bind.PCData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class QTIConnectPointsItemBuilder extends QTIItemBuilder {

	/**
	 * Adds nothing; the target points are written as response labels by addImageToPresentation.
	 */
	protected void addAnswersToPresentation(IPresentation p,
					ComponentDataModel inputModel) {
	}

	protected void addImageToPresentation(IPresentation p,
					ComponentDataModel inputModel) {

		IFactory factory = new com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory();
		IResponseLid responseLid = factory.createResponseLid();
		// Identity "1" is the response that every condition built in BuildCorrectCondition refers
		// to.
		responseLid.setIdentity("1");
		responseLid.setResponseCardinality("Ordered");
		responseLid.setResponseTiming(new Boolean(false));

		IRenderHotspot renderHotspot = factory.createRenderHotspot();
		IMaterial material = factory.createMaterial();
		IMaterialImage image = factory.createMaterialImage();
		addImageInfo(image, inputModel);
		image.setUri(inputModel.getQuestionImageFile());

		material.getMaterials().add(image);

		renderHotspot.getContent().add(material);
		renderHotspot.setShowDraw(Boolean.TRUE);

		List renderHotspotContent = renderHotspot.getContent();

		// one response label per target point
		Vector answers = inputModel.getAnswers();
		if (answers != null) {
			if (answers != null && answers.size() > 0
							&& answers.get(0) instanceof ConnectPointsAnswer) {
				ConnectPointsAnswer answer = (ConnectPointsAnswer) answers
								.get(0);
				Map allPoints = answer.getAllPoints();

				Iterator it = allPoints.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					ConnectPointsAnswer.TargetPoint point = (ConnectPointsAnswer.TargetPoint) entry
									.getValue();

					IResponseLabel responseLabel = factory
									.createResponseLabel();
					responseLabel.setIdentity(point.getID());
					responseLabel.setResponseArea("Ellipse");
					// The area string has the form "x,y,1,1"; a point at (40,25) gives
					// "40,25,1,1". The parser reads only the first two values.
					StringBuffer area = new StringBuffer();
					area.append(point.getX());
					area.append(',');
					area.append(point.getY());
					area.append(',');
					area.append(1); // width and height?
					area.append(',');
					area.append(1);
					PCData pcd = new PCData(area.toString());
					responseLabel.getContent().add(pcd);

					String text = point.getText();
					// Label text is attached only when non-empty, so the parser reads "" for
					// points without it.
					if (text != null && !text.equals("")) {
						IMaterial mt = factory.createMaterial();
						responseLabel.getContent().add(mt);
						IMaterialText mtxt = factory.createMaterialText();
						mtxt.setTextData(point.getText());
						mt.getMaterials().add(mtxt);
					}
					renderHotspotContent.add(responseLabel);
				}
			}
		}

		responseLid.setQuestionRenderer(renderHotspot);
		p.getContent().add(responseLid);
	}

	/**
	 * builds the conditionVariable section of response processing for the
	 * correct answers.
	 */
	protected IConditionVariable BuildCorrectCondition(ComponentDataModel inputModel) {

		IFactory factory = new com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory();
		IConditionVariable conditionVariable = factory
						.createConditionVariable();
		List conditionVariableChildList = conditionVariable.getContent();

		Vector answers = inputModel.getAnswers();
		if (answers != null) {
			if (answers != null && answers.size() > 0
							&& answers.get(0) instanceof ConnectPointsAnswer) {
				IOr or = factory.createOr();
				ConnectPointsAnswer answer = (ConnectPointsAnswer) answers
								.get(0);

				if (answer.getPaths() != null) {
					Iterator it = answer.getPaths().iterator();
					while (it.hasNext()) {
						ConnectPointsAnswer.Path p = (ConnectPointsAnswer.Path) it
										.next();
						Iterator it1 = p.getUserPath().iterator();
						IAnd and = factory.createAnd();
						while (it1.hasNext()) {
							String target = (String) it1.next();
							IVariableEqualTo variableA = factory
											.createVariableEqualTo();
							variableA.setResponseIdentity("1");
							variableA.setContent(target);
							and.getContent().add(variableA);
						}
						or.getContent().add(and);

						if (p.hasGenPaths()) {
							Iterator it2 = p.getGenPaths().iterator();
							while (it2.hasNext()) {
								Vector pp = (Vector) it2.next();
								Iterator it3 = pp.iterator();
								IAnd and1 = factory.createAnd();
								while (it3.hasNext()) {
									String target = (String) it3.next();
									IVariableEqualTo variableA = factory
													.createVariableEqualTo();
									variableA.setResponseIdentity("1");
									variableA.setContent(target);
									and1.getContent().add(variableA);
								}
								or.getContent().add(and1);
							}
						}
					}
					conditionVariableChildList.add(or);
				}
			}
		}

		return conditionVariable;
	}

	/**
	 * build metadata section of a single item
	 */
	protected IItemMetaData BuildQTIMetaData(ComponentDataModel inputModel) {
		IItemMetaData md = super.BuildQTIMetaData(inputModel);

		// add the parent/child path info
		List answers = inputModel.getAnswers();
		if (answers == null) {
			return md;
		}

		Iterator it = answers.iterator();

		StringBuffer sb = new StringBuffer("");
		while (it.hasNext()) {
			Object uA = it.next();
			if (uA instanceof ConnectPointsAnswer) {
				ConnectPointsAnswer answer = (ConnectPointsAnswer) uA;
				if (answer.getPaths() != null) {
					Iterator it2 = answer.getPaths().iterator();
					while (it2.hasNext()) {
						ConnectPointsAnswer.Path p = (ConnectPointsAnswer.Path) it2
										.next();
						if (p.hasGenPaths()) {
							sb.append("parent");
							sb.append(',');
							int n = p.getGenPaths().size();
							for (int i = 0; i < n; i++) {
								sb.append("child");
								sb.append(',');
							}
						} else {
							sb.append("childless");
							sb.append(',');
						}
					}
				}
			}
			// Drops the trailing comma left by the last token, so splitting on ',' yields no empty
			// entry.
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		// The field is added only when at least one path was described; the base metadata must
		// already hold a first block at index 0.
		if (sb.length() > 0) {
			// assume 1 qti metadata field 'root'
			IFactory factory = new com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory();
			List rootFields = md.getQtiMetaData().get(0)
							.getMetaDataFields();
			// This label is the one the parser searches for to fill its path-info array.
			addMetaDataField("connectPointsPathInfo", sb.toString(),
							rootFields);

		}

		return md;
	}

}
