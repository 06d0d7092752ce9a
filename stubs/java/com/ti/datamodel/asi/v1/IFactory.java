// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the factory interface of the bound element classes.
package com.ti.datamodel.asi.v1;

public interface IFactory {
    ISection createSection();
    IItem createItem();
    IItemMetaData createItemMetaData();
    IQtiMetaData createQtiMetaData();
    IQtiMetaDataField createQtiMetaDataField();
    IPresentation createPresentation();
    IPresentationMaterial createPresentationMaterial();
    IFlowMaterial createFlowMaterial();
    IMaterial createMaterial();
    IMaterialText createMaterialText();
    IMaterialImage createMaterialImage();
    IResponseLid createResponseLid();
    IResponseString createResponseString();
    IResponseNumber createResponseNumber();
    IResponseXy createResponseXy();
    IRenderChoice createRenderChoice();
    IRenderHotspot createRenderHotspot();
    IRenderFib createRenderFib();
    IResponseLabel createResponseLabel();
    IResponseProcessing createResponseProcessing();
    IResponseCondition createResponseCondition();
    IConditionVariable createConditionVariable();
    IAnd createAnd();
    IOr createOr();
    IVariableEqualTo createVariableEqualTo();
    IVariableGreaterThan createVariableGreaterThan();
    IVariableGreaterThanOrEqualTo createVariableGreaterThanOrEqualTo();
    IVariableLessThan createVariableLessThan();
    IVariableLessThanOrEqualTo createVariableLessThanOrEqualTo();
    ISetVariable createSetVariable();
    IItemFeedback createItemFeedback();
    IItemControl createItemControl();
}
