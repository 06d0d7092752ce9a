package com.ti.eps.content.dataModel.qti;

import com.ti.datamodel.asi.v1.IItem;
import com.ti.eps.content.dataModel.ComponentDataModel;

/**
 * Fills a component from a QTI item of one question type.
 */
public interface IQTIItemParser {
    void parseItem(IItem item, ComponentDataModel dm) throws QTIParsingException;
}
