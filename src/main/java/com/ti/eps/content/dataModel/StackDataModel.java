package com.ti.eps.content.dataModel;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A stack of cards, written as one QTI assessment.
 */
public interface StackDataModel extends ContainerDataModel
{
    /**
     * @return the number of components on all cards of the stack.
     */
    int getTotalNumberItems();

    /**
     * Writes the given cards, or the given components wrapped in one card, as qti.xml.
     */
    void marshall(ArrayList<? extends DataModel> components, OutputStream out, boolean incRespLog)
        throws IOException;
}
