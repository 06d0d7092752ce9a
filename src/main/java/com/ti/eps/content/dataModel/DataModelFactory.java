package com.ti.eps.content.dataModel;

import com.ti.eps.content.dataModel.qti.QTIParsingException;
import com.ti.eps.content.dataModel.qti.QTIStackDataModel;

import java.io.IOException;
import java.io.InputStream;

public final class DataModelFactory
{
    private DataModelFactory()
    {
    }

    /**
     * Reads a qti.xml document: the assessment gives the stack, each section a card and each item
     * a component.
     */
    public static StackDataModel unmarshallStackData(InputStream in) throws IOException,
        QTIParsingException
    {
        return QTIStackDataModel.unmarshall(in);
    }
}
