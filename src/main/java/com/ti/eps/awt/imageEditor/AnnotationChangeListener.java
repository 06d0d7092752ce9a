package com.ti.eps.awt.imageEditor;

import java.beans.VetoableChangeListener;

/**
 * Told of a change to an annotation; it may veto the change with a PropertyVetoException.
 */
interface AnnotationChangeListener extends VetoableChangeListener
{
}
