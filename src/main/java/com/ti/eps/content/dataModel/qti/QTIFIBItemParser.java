/*
 * Builds fill-in-the-blank answer models from a QTI item. getAnswers walks the presentation
 * content in order, keeping a running count of material-text characters, and creates a drop-down,
 * text or number answer at that offset for each response it meets. Number answers read entries of
 * m_fibNumInfoArray, which getMetaData fills along with m_defaultListID, so getMetaData has to run
 * first for items with number responses. parseResponseProcessing then matches "Correct" conditions
 * to answers by identity. It adds accepted text, marks correct choices and sets numeric bounds,
 * and afterwards each number answer gets either a midpoint and tolerance or a value kept inside
 * its bounds.
 */
package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IMarshallableObject;
import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IOr;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.datamodel.asi.v1.IRenderChoice;
import com.ti.datamodel.asi.v1.IRenderFib;
import com.ti.datamodel.asi.v1.IResponseCondition;
import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.datamodel.asi.v1.IResponseLid;
import com.ti.datamodel.asi.v1.IResponseNumber;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.datamodel.asi.v1.IResponseString;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.datamodel.asi.v1.IVariableGreaterThan;
import com.ti.datamodel.asi.v1.IVariableGreaterThanOrEqualTo;
import com.ti.datamodel.asi.v1.IVariableLessThan;
import com.ti.datamodel.asi.v1.IVariableLessThanOrEqualTo;
import com.ti.eps.content.dataModel.ChoiceAnswer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.FIBAnswer;
import com.ti.eps.content.dataModel.FIBDropDownAnswer;
import com.ti.eps.content.dataModel.FIBNumberAnswer;
import com.ti.eps.content.dataModel.FIBTextAnswer;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QTIFIBItemParser extends QTIItemParser {

	/**
	 * Comma-split entries of the "fibNumInfo" metadata field, used in presentation order, one for
	 * each number response that has an IRenderFib renderer; null until getMetaData sees that
	 * field.
	 */
	protected String[] m_fibNumInfoArray;
	/**
	 * Identity of the drop-down list to flag as default, taken from "fibDefaultResponseLid"; while
	 * it stays empty no list is flagged, because getAnswers skips empty IDs.
	 */
	protected String m_defaultListID = "";

	/**
	 * Works in BigDecimal built from each double's decimal string, so inputs such as 0.1 add
	 * exactly, and divides at the sum's scale, rounding away from zero. Example: 1.5 and 2.0 sum
	 * to 3.5 at scale 1, and 3.5 / 2 = 1.75 rounds up to 1.8.
	 */
	protected double calcMiddle(double min, double max) {
		BigDecimal bdMin = new BigDecimal(Double.toString(min));
		BigDecimal bdMax = new BigDecimal(Double.toString(max));
		BigDecimal bdTwo = new BigDecimal(2);
		BigDecimal bdMiddle = bdMin.add(bdMax).divide(bdTwo, BigDecimal.ROUND_UP);
		return bdMiddle.doubleValue();
	}

	/**
	 * Half the width of the range, with the same scale and rounding as calcMiddle. Example: 1.5 to
	 * 2.0 gives 0.5 / 2 = 0.25, which rounds up to 0.3 at scale 1.
	 */
	protected double calcTolerance(double min, double max) {
		BigDecimal bdMin = new BigDecimal(Double.toString(min));
		BigDecimal bdMax = new BigDecimal(Double.toString(max));
		BigDecimal bdTwo = new BigDecimal(2);
		BigDecimal bdTolerance = bdMax.subtract(bdMin).divide(bdTwo, BigDecimal.ROUND_UP);
		return bdTolerance.doubleValue();
	}
	/**
	 * Collects one answer per response element, keeping presentation order, then fills in correct
	 * values and finishes the number answers before storing the list on itemDataModel.
	 */
	protected void getAnswers(IPresentation presentation,
			IResponseProcessing rp, ComponentDataModel itemDataModel) {
		Vector answers = new Vector();
		int numIndex = 0;
		// Character offset of the next response within the item's text, advanced only by material
		// text.
		int qtiPos = 0;
		List<Object> pObjects = presentation.getContent();
		for(Object o : pObjects) {
			if(o instanceof IMaterial) {
				int len = 0;
				for(Object mo : ((IMaterial)o).getMaterials()) {
					// Text parts with null data add nothing to the offset.
					if(mo instanceof IMaterialText && ((IMaterialText) mo).getTextData() != null) {
						len += (((IMaterialText) mo).getTextData().length());
					}
				}
				qtiPos += len;
			} else if(o instanceof IResponseLid) {
				IResponseLid responseLid = (IResponseLid) o;
				// Starts with an empty choice vector, which the label loop below fills.
				FIBDropDownAnswer listAnswer = new FIBDropDownAnswer(qtiPos, 0, 0, new Vector<ChoiceAnswer>());
				listAnswer.setID(responseLid.getIdentity());
				// The match ignores case, and the empty-ID check keeps the default empty
				// m_defaultListID from flagging a list.
				if(listAnswer.getID().equalsIgnoreCase(m_defaultListID) && !listAnswer.getID().equals("")) {
					listAnswer.setIsDefaultList(true);
				}
				// get the choices
				IMarshallableObject qRenderer = responseLid
				.getQuestionRenderer();
				if (qRenderer instanceof IRenderChoice) {
					IRenderChoice renderChoice = (IRenderChoice) qRenderer;
					List<Object> rcObjects = renderChoice.getContent();
					for(Object o2 : rcObjects) {

						if(o2 instanceof IResponseLabel) {
							IResponseLabel responseLabel = (IResponseLabel) o2;
							List<Object> rlObjects = responseLabel.getContent();
							
							for(Object o3 : rlObjects) {
								if(o3 instanceof IMaterial) {
									String answerBody = "";
									List<Object> m1Objects = ((IMaterial) o3).getMaterials();
									
									for(Object o4 : m1Objects) {
										
										if(o4 instanceof IMaterialText) {
											String txt = ((IMaterialText) o4).getTextData();
											
											if (txt != null) {
												answerBody = answerBody.concat(txt);
											}
										}
									}
									// The choice label joins all its text parts and is then cut to
									// its first 23 characters.
									if (answerBody != null && answerBody.length()>23) { 
					                	answerBody = answerBody.substring(0, 23);
					                }
									ChoiceAnswer answer = new ChoiceAnswer(answerBody, false);
									answer.setID(responseLabel.getIdentity());
									listAnswer.getChoices().add(answer);
								}
							}
						}
					}
				}
				// A list is added even when its renderer is not an IRenderChoice, in which case it
				// has no choices.
				answers.add(listAnswer);
			} else if(o instanceof IResponseString) {
				IResponseString fib = (IResponseString)o;
				// The accepted strings start empty and are filled by parseResponseProcessing.
				FIBTextAnswer fibAnswer = new FIBTextAnswer(qtiPos, 0, 0, new Vector<String>());
				IMarshallableObject mo = fib.getQuestionRenderer();
				if(mo instanceof IRenderFib) {
					IRenderFib renderFib = (IRenderFib)mo;
					fibAnswer.setFieldLength(renderFib.getColumns());
					fibAnswer.setMaxChars(renderFib.getMaxchars());
				}
				fibAnswer.setID(fib.getIdentity());
				answers.add(fibAnswer);
			}else if(o instanceof IResponseNumber) {
				IResponseNumber fibNum = (IResponseNumber)o;
				// Field length, max chars, position and range data are set only when the renderer
				// is an IRenderFib.
				FIBNumberAnswer fibNumAnswer = new FIBNumberAnswer();
				IMarshallableObject mo = fibNum.getQuestionRenderer();
				if(mo instanceof IRenderFib) {
					IRenderFib renderFib = (IRenderFib)mo;
					fibNumAnswer.setFieldLength(renderFib.getColumns());
					fibNumAnswer.setMaxChars(renderFib.getMaxchars());
					fibNumAnswer.setCharPosition(qtiPos);
					
					// check for the range info from metadata
					String rangeInfo = this.m_fibNumInfoArray[numIndex];
				
					// range case
					if(rangeInfo.indexOf("range") >= 0) {
						// An entry containing "range" marks a range answer; a value in parentheses
						// after at least one character, e.g. "range(2.5)", becomes its starting
						// number, and a value that does not parse is skipped.
						fibNumAnswer.setIsRange(true);

						int ndxO = rangeInfo.indexOf("(");
						if(ndxO > 0) {
							int ndxC = rangeInfo.indexOf(")");
							
							if(ndxC > ndxO) {
								String rangeStr = rangeInfo.substring(ndxO + 1, ndxC);
								try {
									double range = Double.parseDouble(rangeStr);
									fibNumAnswer.setNumber(range);
								} catch (java.lang.NumberFormatException e) {
									// ignore
								}
							}
						}
					} else {
						// not a range case
						fibNumAnswer.setIsRange(false);
					
					}
					// numIndex advances only for IRenderFib number responses, so m_fibNumInfoArray
					// needs an entry for each of them or the lookup above throws
					// ArrayIndexOutOfBoundsException.
					numIndex++;
				}
				fibNumAnswer.setID(fibNum.getIdentity());
				answers.add(fibNumAnswer);
				
			}			
		}
		
		
		// fill in the correct answers and the number ranges
		if (rp != null) {
			// Without response processing, text answers have no accepted strings and number bounds
			// stay unset.
			parseResponseProcessing(rp, answers);
		}

		// loop thru the answers: for non range case, find the number and tolerance. For range case, setup to show the min
		for (int i = 0; i < answers.size(); ++i){
			if(answers.get(i) instanceof FIBNumberAnswer) {
				FIBNumberAnswer fibAnswer = (FIBNumberAnswer)answers.get(i);
				
				// if we don't have the range
				if(!fibAnswer.getIsRange()) {
					// Non-range answers turn the bounds into a centre and half-width. Example:
					// bounds 1.5 and 2.0 give number 1.8 and tolerance 0.3.
					fibAnswer.setNumber(calcMiddle(fibAnswer.getRangeMin(), fibAnswer.getRangeMax()));
					fibAnswer.setTolerance(calcTolerance(fibAnswer.getRangeMin(), fibAnswer.getRangeMax()));
				}else {
					// A range answer keeps its metadata number when it lies within the bounds;
					// otherwise it falls back to the minimum.
					if(fibAnswer.getNumber() < fibAnswer.getRangeMin() || 
						fibAnswer.getNumber() > fibAnswer.getRangeMax()) {
						fibAnswer.setNumber(fibAnswer.getRangeMin());
					}

				}
				
				
			}
		}
		itemDataModel.setAnswers(answers);
	}

	/**
	 * Requires at least one IQtiMetaData block and reads only the first; any exception in the
	 * field loop, such as a null label or entry, is rethrown as a QTIParsingException.
	 */
	protected void getMetaData(IItemMetaData im,
			ComponentDataModel itemDataModel) throws QTIParsingException {
		super.getMetaData(im, itemDataModel);
		// pick out the metadata fields that we need and update item data model
		List<IQtiMetaData> qObjects = im.getQtiMetaData();
		if (qObjects == null || qObjects.size() == 0) {			
			throw new QTIParsingException("No metadata present");
		}
		
		IQtiMetaData qMD = qObjects.get(0);
		Iterator<IQtiMetaDataField> it = qMD.getMetaDataFields().iterator();
	
		try {			
			while(it.hasNext()) {
				IQtiMetaDataField mdf = it.next();
				String label = mdf.getLabel();
				if (label.equals("fibNumInfo")) {
					// Example: the entry "a,range(5)" gives the entries "a" and "range(5)".
					this.m_fibNumInfoArray = mdf.getEntry().split(",");
				}
				else if (label.equals("fibDefaultResponseLid")) {
					m_defaultListID = mdf.getEntry();
				}
			}
		}catch(Exception exc) {
			throw new QTIParsingException("Internal Error - " + exc.getMessage(), exc);
		}
	}

	/**
	 * Treats every content element as an IResponseCondition and every answer as a FIBAnswer; only
	 * conditions titled "Correct" are read, and each variable updates every answer whose ID equals
	 * its response identity.
	 */
	protected void parseResponseProcessing(IResponseProcessing rp,
			Vector answers) {
		List<IResponseCondition> rcObjects = (List<IResponseCondition>) (List) rp.getContent();
		
		for(IResponseCondition responseCondition : rcObjects) {
				
				if (responseCondition.getTitle().equals("Correct")) {

					List<Object> cvObjects = responseCondition.getConditionVariable().getContent();
					
					for(Object o : cvObjects) {
						
						// Inside an IOr, each equality adds one accepted string to a matching text
						// answer; case sensitivity comes from the last match and is false when
						// unspecified.
						if(o instanceof IOr) {
							List<Object> orObjects = ((IOr)o).getContent();
							
							for(Object o2 : orObjects) {
								
								if(o2 instanceof IVariableEqualTo) {
									IVariableEqualTo match = (IVariableEqualTo) o2;
									String ident = match.getResponseIdentity();
									for (int k = 0; k < answers.size(); ++k) {
										FIBAnswer ans = (FIBAnswer) answers.get(k);
										if (ans.getID().equals(ident) && ans instanceof FIBTextAnswer) {
											((FIBTextAnswer) ans).getTextAnswers().add(match.getContent());
											// check for case sensitivity
											Boolean b = match.getCaseSensitive();
											if(b != null) {
												((FIBTextAnswer) ans).setCaseSensitive(b);
											}else {
												((FIBTextAnswer) ans).setCaseSensitive(false);
											}
										}
									}
								}
							}
						}else if(o instanceof IVariableGreaterThan) {
							// A strict lower bound is stored as an exclusive minimum; content that
							// is not numeric makes Double.valueOf throw, and that exception is not
							// caught here.
							IVariableGreaterThan gt = (IVariableGreaterThan) o;
							for (int j = 0; j < answers.size(); ++j) {
								FIBAnswer ans = (FIBAnswer) answers.get(j);
								if (ans.getID().equals(gt.getResponseIdentity()) && ans instanceof FIBNumberAnswer) {
									double d = Double.valueOf(gt.getContent()).doubleValue();
									((FIBNumberAnswer) ans).setRangeMin(d);
									((FIBNumberAnswer) ans).setMinInclusive(false);
								}
							}
						}else if(o instanceof IVariableGreaterThanOrEqualTo) {
							// The inclusive form sets the same minimum but marks it inclusive.
							IVariableGreaterThanOrEqualTo gt = (IVariableGreaterThanOrEqualTo) o;
							for (int j = 0; j < answers.size(); ++j) {
								FIBAnswer ans = (FIBAnswer) answers.get(j);
								if (ans.getID().equals(gt.getResponseIdentity()) && ans instanceof FIBNumberAnswer) {
									double d = Double.valueOf(gt.getContent()).doubleValue();
									((FIBNumberAnswer) ans).setRangeMin(d);
									((FIBNumberAnswer) ans).setMinInclusive(true);
								}
							}
						}else if(o instanceof IVariableLessThan) {
							// A strict upper bound is stored as an exclusive maximum, parsed the
							// same way as the minimums.
							IVariableLessThan lt = (IVariableLessThan) o;
							for (int j = 0; j < answers.size(); ++j) {
								FIBAnswer ans = (FIBAnswer) answers.get(j);
								if (ans.getID().equals(lt.getResponseIdentity()) && ans instanceof FIBNumberAnswer) {
									double d = Double.valueOf(lt.getContent()).doubleValue();
									((FIBNumberAnswer) ans).setRangeMax(d);
									((FIBNumberAnswer) ans).setMaxInclusive(false);
								}
							}
						}else if(o instanceof IVariableLessThanOrEqualTo) {
							// The inclusive form sets the same maximum but marks it inclusive.
							IVariableLessThanOrEqualTo lt = (IVariableLessThanOrEqualTo) o;
							for (int j = 0; j < answers.size(); ++j) {
								FIBAnswer ans = (FIBAnswer) answers.get(j);
								if (ans.getID().equals(lt.getResponseIdentity()) && ans instanceof FIBNumberAnswer) {
									double d = Double.valueOf(lt.getContent()).doubleValue();
									((FIBNumberAnswer) ans).setRangeMax(d);
									((FIBNumberAnswer) ans).setMaxInclusive(true);
								}
							}
							
						}else if(o instanceof IVariableEqualTo) {
							// A direct equality adds accepted text to a text answer, or, for a
							// drop-down, gives the identity of the choice to mark correct.
							IVariableEqualTo var = (IVariableEqualTo) o;

							String ident = var.getResponseIdentity();
							Vector choices = null;
							for (int j = 0; j < answers.size(); ++j) {
								FIBAnswer ans = (FIBAnswer) answers.get(j);
								if (ans.getID().equals(ident)) {
									if(ans instanceof FIBTextAnswer) {
										
										((FIBTextAnswer) ans).getTextAnswers().add(var.getContent());
										// check for case sensitivity
										Boolean b = var.getCaseSensitive();
										if(b != null) {
											((FIBTextAnswer) ans).setCaseSensitive(b);
										}else {
											((FIBTextAnswer) ans).setCaseSensitive(false);	// if the "case sensitive" attrib is not specified, defaults to false										
										}
										
									}else if(ans instanceof FIBDropDownAnswer) {
										// batch up the choices to determine which one the variable corresponds to
										choices = ((FIBDropDownAnswer) ans).getChoices();
									}
									
								}
							}
							// When several drop-downs share the identity, only the last one's
							// choices are searched; every choice whose ID equals the content is
							// marked correct.
							if(choices != null) {
								String respID = var.getContent();
								for(int j = 0; j < choices.size(); ++j) {
									ChoiceAnswer ca = (ChoiceAnswer) choices.get(j);
									if(ca.getID().equals(respID)) {
										ca.setCorrect(true);
									}
								}
							}
						}
					}
					
				}
			}
		}
	}
