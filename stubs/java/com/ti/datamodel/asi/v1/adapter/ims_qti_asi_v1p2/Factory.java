// Stand-in for the QTI 1.2 ASI binding library (outside code):
// the factory of the bound element classes.
package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import com.ti.datamodel.asi.v1.IAnd;
import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IFactory;
import com.ti.datamodel.asi.v1.IFlowMaterial;
import com.ti.datamodel.asi.v1.IItem;
import com.ti.datamodel.asi.v1.IItemControl;
import com.ti.datamodel.asi.v1.IItemFeedback;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialImage;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IOr;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IPresentationMaterial;
import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.datamodel.asi.v1.IRenderChoice;
import com.ti.datamodel.asi.v1.IRenderFib;
import com.ti.datamodel.asi.v1.IRenderHotspot;
import com.ti.datamodel.asi.v1.IResponseCondition;
import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.datamodel.asi.v1.IResponseLid;
import com.ti.datamodel.asi.v1.IResponseNumber;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.datamodel.asi.v1.IResponseString;
import com.ti.datamodel.asi.v1.IResponseXy;
import com.ti.datamodel.asi.v1.ISection;
import com.ti.datamodel.asi.v1.ISetVariable;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.datamodel.asi.v1.IVariableGreaterThan;
import com.ti.datamodel.asi.v1.IVariableGreaterThanOrEqualTo;
import com.ti.datamodel.asi.v1.IVariableLessThan;
import com.ti.datamodel.asi.v1.IVariableLessThanOrEqualTo;

public class Factory implements IFactory {
    /** The bound class for an element name; a plain QtiElement for the other QTI elements. */
    static QtiElement create(String name) {
        switch (name) {
        case "section":
            return new Section();
        case "item":
            return new Item();
        case "itemmetadata":
            return new ItemMetaData();
        case "qtimetadata":
            return new QtiMetaData();
        case "qtimetadatafield":
            return new QtiMetaDataField();
        case "presentation":
            return new Presentation();
        case "presentation_material":
            return new PresentationMaterial();
        case "flow_mat":
            return new FlowMaterial();
        case "material":
            return new Material();
        case "mattext":
            return new MaterialText();
        case "matimage":
            return new MaterialImage();
        case "response_lid":
            return new ResponseLid();
        case "response_str":
            return new ResponseString();
        case "response_num":
            return new ResponseNumber();
        case "response_xy":
            return new ResponseXy();
        case "render_choice":
            return new RenderChoice();
        case "render_hotspot":
            return new RenderHotspot();
        case "render_fib":
            return new RenderFib();
        case "response_label":
            return new ResponseLabel();
        case "resprocessing":
            return new ResponseProcessing();
        case "respcondition":
            return new ResponseCondition();
        case "conditionvar":
            return new ConditionVariable();
        case "and":
            return new And();
        case "or":
            return new Or();
        case "varequal":
            return new VariableEqualTo();
        case "vargt":
            return new VariableGreaterThan();
        case "vargte":
            return new VariableGreaterThanOrEqualTo();
        case "varlt":
            return new VariableLessThan();
        case "varlte":
            return new VariableLessThanOrEqualTo();
        case "setvar":
            return new SetVariable();
        case "itemfeedback":
            return new ItemFeedback();
        case "itemcontrol":
            return new ItemControl();
        default:
            return new QtiElement(name);
        }
    }

    public ISection createSection() {
        return new Section();
    }

    public IItem createItem() {
        return new Item();
    }

    public IItemMetaData createItemMetaData() {
        return new ItemMetaData();
    }

    public IQtiMetaData createQtiMetaData() {
        return new QtiMetaData();
    }

    public IQtiMetaDataField createQtiMetaDataField() {
        return new QtiMetaDataField();
    }

    public IPresentation createPresentation() {
        return new Presentation();
    }

    public IPresentationMaterial createPresentationMaterial() {
        return new PresentationMaterial();
    }

    public IFlowMaterial createFlowMaterial() {
        return new FlowMaterial();
    }

    public IMaterial createMaterial() {
        return new Material();
    }

    public IMaterialText createMaterialText() {
        return new MaterialText();
    }

    public IMaterialImage createMaterialImage() {
        return new MaterialImage();
    }

    public IResponseLid createResponseLid() {
        return new ResponseLid();
    }

    public IResponseString createResponseString() {
        return new ResponseString();
    }

    public IResponseNumber createResponseNumber() {
        return new ResponseNumber();
    }

    public IResponseXy createResponseXy() {
        return new ResponseXy();
    }

    public IRenderChoice createRenderChoice() {
        return new RenderChoice();
    }

    public IRenderHotspot createRenderHotspot() {
        return new RenderHotspot();
    }

    public IRenderFib createRenderFib() {
        return new RenderFib();
    }

    public IResponseLabel createResponseLabel() {
        return new ResponseLabel();
    }

    public IResponseProcessing createResponseProcessing() {
        return new ResponseProcessing();
    }

    public IResponseCondition createResponseCondition() {
        return new ResponseCondition();
    }

    public IConditionVariable createConditionVariable() {
        return new ConditionVariable();
    }

    public IAnd createAnd() {
        return new And();
    }

    public IOr createOr() {
        return new Or();
    }

    public IVariableEqualTo createVariableEqualTo() {
        return new VariableEqualTo();
    }

    public IVariableGreaterThan createVariableGreaterThan() {
        return new VariableGreaterThan();
    }

    public IVariableGreaterThanOrEqualTo createVariableGreaterThanOrEqualTo() {
        return new VariableGreaterThanOrEqualTo();
    }

    public IVariableLessThan createVariableLessThan() {
        return new VariableLessThan();
    }

    public IVariableLessThanOrEqualTo createVariableLessThanOrEqualTo() {
        return new VariableLessThanOrEqualTo();
    }

    public ISetVariable createSetVariable() {
        return new SetVariable();
    }

    public IItemFeedback createItemFeedback() {
        return new ItemFeedback();
    }

    public IItemControl createItemControl() {
        return new ItemControl();
    }
}
