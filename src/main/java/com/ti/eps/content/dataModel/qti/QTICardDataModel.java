/*
 * Converts a card's data model to and from a QTI section, in both directions. updateDataModel
 * reads identity, title and the first metadata block's fields, then the image and text from the
 * presentation material. updateQTIModel writes the same values back. It emits a metadata field
 * only when its value is non-empty, and orders image and text by the image position that getImage
 * records. Image labels and filter travel as SVG wrapped in CDATA: addImageInfo writes it and
 * getImageInfo strips the wrapper and any DOCTYPE before reading it back.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IFactory;
import com.ti.datamodel.asi.v1.IFlowMaterial;
import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialImage;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IPresentationMaterial;
import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.datamodel.asi.v1.ISection;
import com.ti.eps.content.dataModel.adapters.CardDataModelAdapter;
import com.ti.eps.content.dataModel.utilities.SVGParsingException;
import com.ti.eps.content.dataModel.utilities.SVGReader;
import com.ti.eps.content.dataModel.utilities.SVGWriter;
import com.ti.xml.binder.bind.LocalValidationException;

import java.awt.Component;
import java.awt.Image;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QTICardDataModel extends CardDataModelAdapter {

	private static final long serialVersionUID = 1336453019170303265L;

	/**
	 * Encodes the image size, labels, file and filter as SVG in the material's image data;
	 * getImage() must return a loaded, non-null image.
	 */
	protected void addImageInfo(IMaterialImage data) {
		Vector labels = getImageLabels();
		String imageAsSVG;
		// A throwaway AWT component used only as the ImageObserver for the size queries; per AWT,
		// a dimension not yet known comes back as -1.
		Component c = new Component() {
			private static final long serialVersionUID = 1L;
		};
		Image image = getImage();
		int w = image.getWidth(c);
		int h = image.getHeight(c);
		int ssf = getImageFilter();

		imageAsSVG = SVGWriter.createSVG(labels, getImageFile(), w, h,
				ssf);
		// The CDATA wrapper is what getImageInfo checks for and strips, 9 characters in front and
		// 3 behind, so both sides must change together.
		imageAsSVG = "<![CDATA[" + imageAsSVG + "]]>";
		data.setImageData(imageAsSVG);
	}

	/**
	 * Nests a single image inside a material inside a flow material, the same three levels
	 * getImage walks; nothing is added when there is no image file.
	 */
	protected void addImageToPresentation(IPresentationMaterial p) {
		if (getImageFile() != null && !getImageFile().equals("")) {
			IFactory factory = new com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory();
			IFlowMaterial fm = factory.createFlowMaterial();
			IMaterial m = factory.createMaterial();
			IMaterialImage mi = factory.createMaterialImage();

			addImageInfo(mi);

			mi.setUri(getImageFile());

			m.getMaterials().add(mi);
			fm.getMaterialsFlow().add(m);
			p.getFlowMaterial().add(fm);
		}
	}

	/**
	 * Null or empty entries are skipped, so a value cleared in the model produces no field at all
	 * rather than an empty one.
	 */
	protected void addMetaDataField(String label, String entry,
					List<IQtiMetaDataField> metaList) {

		if (entry != null && !entry.equals("")) {
			IFactory f = new com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory();
			IQtiMetaDataField rf = f.createQtiMetaDataField();
			rf.setLabel(label);
			rf.setEntry(entry);

			metaList.add(rf);
		}
	}

	protected void addTextToPresentation(IPresentationMaterial p) {
		String txt = getText();

		if (txt != null && !txt.equals("")) {
			IFactory factory = new com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory();
			IFlowMaterial fm = factory.createFlowMaterial();
			IMaterial mat = factory.createMaterial();
			IMaterialText mt = factory.createMaterialText();
			mt.setTextData(txt);
			mat.getMaterials().add(mt);
			fm.getMaterialsFlow().add(mat);
			p.getFlowMaterial().add(fm);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Finds the first image at any depth and records whether text came before it. Position 1 means
	 * image first and 0 means text first, matching the branch in updateQTIModel. For example, flow
	 * [text, image] sets foundText, then firstInstance becomes false, giving position 0. With no
	 * image the file becomes "" and the position 1.
	 */
	protected void getImage(IPresentationMaterial m)
					throws QTIParsingException {
		boolean foundText = false;
		boolean firstInstance = true;
		boolean foundImage = false;
		String imageUri = "";
		Iterator fm_iter = m.getFlowMaterial().iterator();

		while (fm_iter.hasNext() && !foundImage) {
			Object flowMaterial = fm_iter.next();
			if (flowMaterial instanceof IFlowMaterial) {
				Iterator mf_iter = ((IFlowMaterial) flowMaterial)
								.getMaterialsFlow().iterator();

				while (mf_iter.hasNext() && !foundImage) {
					Object material = mf_iter.next();
					if (material instanceof IMaterial) {
						Iterator m_iter = ((IMaterial) material)
										.getMaterials().iterator();

						while (m_iter.hasNext() && !foundImage) {
							Object content = m_iter.next();
							if (content instanceof IMaterialText) {
								foundText = true;
							} else if (content instanceof IMaterialImage) {
								if (foundText) {
									firstInstance = false;
								}
								imageUri = ((IMaterialImage) content)
												.getUri();
								getImageInfo((IMaterialImage) content);

								// Setting the flag ends all three nested loops, so later images
								// are ignored.
								foundImage = true; // need to break...
							}
						}
					}
				}
			}
		}

		setImagePosition(firstInstance ? 1 : 0);
		setImageFile(imageUri);
	}

	/**
	 * Image data that is null, or not wrapped in CDATA, leaves the current filter and labels as
	 * they are.
	 */
	protected void getImageInfo(IMaterialImage mi)
					throws QTIParsingException {
		String svgData = mi.getImageData();

		if (svgData == null)
			return;

		if ((svgData.startsWith("<![CDATA[") && svgData.endsWith("]]>"))) {

			// Removes the 9-character "<![CDATA[" prefix and the 3-character "]]>" suffix added by
			// addImageInfo.
			svgData = svgData.substring(9, svgData.length() - 3);

			StringBuffer tmpSVGStringBuffer = new StringBuffer(
							svgData);
			// Deletes the DOCTYPE declaration up to the first following '>' before the SVG is
			// handed to the reader.
			int index = tmpSVGStringBuffer.indexOf("<!DOCTYPE");
			if (index >= 0) {
				int endIndex = tmpSVGStringBuffer.indexOf(">",
								index);
				if (endIndex >= 0) {
					tmpSVGStringBuffer.delete(index, endIndex + 1);
				}
			}

			try {
				// The model's label vector is passed in along with the SVG, and the reader's
				// return value becomes the image filter.
				setImageFilter(SVGReader.getSVGInfo(
								tmpSVGStringBuffer.toString(),
								getImageLabels()));
			} catch (SVGParsingException e) {
				// Wraps the SVG failure so callers only deal with QTIParsingException.
				throw new QTIParsingException(
								"Unable to read image information.  SVG Parsing Problem",
								e);
			}
		}
	}

	/**
	 * Joins every text piece in document order with no separator; for example "Hello " and "world"
	 * give "Hello world". The text is always reset, to "" when there are none.
	 */
	protected void getText(IPresentationMaterial m) {
		String text = "";
		Iterator fm_iter = m.getFlowMaterial().iterator();
		while (fm_iter.hasNext()) {
			Object flowMaterial = fm_iter.next();
			if (flowMaterial instanceof IFlowMaterial) {
				Iterator mf_iter = ((IFlowMaterial) flowMaterial)
								.getMaterialsFlow().iterator();
				while (mf_iter.hasNext()) {
					Object material = mf_iter.next();
					if (material instanceof IMaterial) {
						Iterator m_iter = ((IMaterial) material)
										.getMaterials().iterator();
						while (m_iter.hasNext()) {
							Object content = m_iter.next();
							if (content instanceof IMaterialText) {
								text = text
												.concat(((IMaterialText) content)
																.getTextData());
							}
						}
					}
				}
			}
		}
		setText(text);
	}

	/**
	 * A null section is rejected. Only the first metadata block is read; unknown labels are
	 * ignored.
	 */
	void updateDataModel(ISection instance) throws QTIParsingException {

		if (instance == null) {
			throw new QTIParsingException(
							"Internal Error - updateDataModel(ISection null)");
		}

		setGUID(instance.getIdentity());
		setTitle(instance.getTitle());
		setTitleUserSpecified(true); // since the title is in here, the
		// title MUST have been user
		// specified!

		List qtiMetaDataList = instance.getQtiMetaData();
		if (qtiMetaDataList != null) {
			if (qtiMetaDataList.size() > 0) {
				Iterator md_iter = ((IQtiMetaData) qtiMetaDataList
								.get(0)).getMetaDataFields().iterator();

				try {
					String metaDataLabel = null;
					while (md_iter.hasNext()) {
						IQtiMetaDataField mdf = (IQtiMetaDataField) md_iter
										.next();
						metaDataLabel = mdf.getLabel();
						// A field with a null label throws here; the catch below turns that into a
						// QTIParsingException.
						if (metaDataLabel.equals("author")) {
							setAuthor(mdf.getEntry());
						} else if (metaDataLabel
										.equals("copyrightOwner")) {
							setCopyrightOwner(mdf.getEntry());
						} else if (metaDataLabel
										.equals("copyrightYear")) {
							setCopyrightYear(mdf.getEntry());
						} else if (metaDataLabel
										.equals("curriculumObjective")) {
							setCurriculumObj(mdf.getEntry());
						} else if (metaDataLabel.equals("date")) {
							setDate(mdf.getEntry());
						} else if (metaDataLabel
										.equals("gradeLevel")) {
							setGradeLevel(mdf.getEntry());
						} else if (metaDataLabel
										.equals("learningTool")) {
							setLearningTool(mdf.getEntry());
						} else if (metaDataLabel.equals("note")) {
							setNote(mdf.getEntry());
						} else if (metaDataLabel.equals("rubric")) {
							setRubric(mdf.getEntry());
						} else if (metaDataLabel.equals("source")) {
							setSource(mdf.getEntry());
						} else if (metaDataLabel.equals("topic")) {
							setTopic(QTIItemParser.getFieldAsVector(mdf));
						} else if (metaDataLabel.equals("version")) {
							setVersion(mdf.getEntry());
						} else if (metaDataLabel.equals("complete")) {
							// Boolean.valueOf yields true only for "true", ignoring case; any
							// other entry, including null, gives false.
							setComplete((Boolean.valueOf((mdf
											.getEntry())).booleanValue()));
						}
					}
				} catch (Exception e) {
					throw new QTIParsingException(
									"Internal Error - " + e.getMessage(), e);
				}
			}
		}

		// Image is read before text. Without presentation material both keep their earlier values.
		if (instance.getPresentationMaterial() != null) {
			getImage(instance.getPresentationMaterial());
			getText(instance.getPresentationMaterial());
		}
	}

	/**
	 * Does nothing for a null section. Metadata is appended as a new block, while updateDataModel
	 * reads only block 0.
	 */
	void updateQTIModel(ISection instance) {

		if (instance != null) {
			instance.setIdentity(getGUID());
			instance.setTitle(getTitle());

			IFactory factory = new com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2.Factory();
			IQtiMetaData md = factory.createQtiMetaData();
			List metaDataFields = md.getMetaDataFields();

			addMetaDataField("author", getAuthor(), metaDataFields);
			addMetaDataField("copyrightOwner", getCopyrightOwner(),
							metaDataFields);
			addMetaDataField("copyrightYear", getCopyrightYear(),
							metaDataFields);
			addMetaDataField("curriculumObjective", getCurriculumObj(),
							metaDataFields);
			addMetaDataField("date", getDate(), metaDataFields);
			addMetaDataField("gradeLevel", getGradeLevel(), metaDataFields);
			addMetaDataField("learningTool", getLearningTool(),
							metaDataFields);
			addMetaDataField("note", getNote(), metaDataFields);
			addMetaDataField("rubric", getRubric(), metaDataFields);
			addMetaDataField("source", getSource(), metaDataFields);
			addMetaDataField("topic", QTIItemBuilder
							.getFieldAsString(getTopic().iterator()), metaDataFields);
			addMetaDataField("version", getVersion(), metaDataFields);
			// Always emitted, since Boolean.toString never returns an empty string.
			addMetaDataField("complete", Boolean.toString(getComplete()),
							metaDataFields);
			instance.getQtiMetaData().add(md);

			// Presentation material is created only when there is an image or text to put in it.
			if ((getImageFile() != null && !getImageFile().equals(""))
							|| (getText() != null && !getText().equals(""))) {
				IPresentationMaterial material = factory
								.createPresentationMaterial();

				// Position 1, as set by getImage when the image came first, puts the image ahead
				// of the text so a round trip keeps the order.
				if (getImagePosition() == 1) {
					addImageToPresentation(material);
					addTextToPresentation(material);
				} else {
					addTextToPresentation(material);
					addImageToPresentation(material);
				}

				instance.getContent().add(material);
			}

			try {
				// A validation failure is only printed; the section stays modified and the caller
				// is not told.
				instance.validateThis();
			} catch (LocalValidationException e) {

				e.printStackTrace();
			}
		}
	}
}
