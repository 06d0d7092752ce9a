package com.ti.eps.content.dataModel;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A document: its stacks and the images their cards and components show, each under a file name.
 */
public interface DocumentDataModel extends ContainerDataModel
{
    Image getImageByName(String name);

    void marshall(ArrayList<? extends DataModel> components, OutputStream outputStream,
        boolean incRespLog) throws IOException;

    void marshall(OutputStream outStream, boolean incrRespLog) throws IOException;
}
