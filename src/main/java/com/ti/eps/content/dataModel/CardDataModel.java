package com.ti.eps.content.dataModel;

import java.awt.Image;

/**
 * A card: text and an image with labels, holding the components (questions) shown with it.
 */
public interface CardDataModel extends ContainerDataModel
{
    Image getImage();

    void setImage(Image image);

    String getImageFile();

    void setComplete(boolean complete);

    int getTotalNumberItems();
}
