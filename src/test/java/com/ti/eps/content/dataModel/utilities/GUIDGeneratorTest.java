/*
 * Checks that GUIDGenerator.guidify walks a stack, its card and the card's two components, giving
 * each model without a GUID a fresh 32-character upper-case hexadecimal value while leaving an
 * already set GUID untouched.
 */
package com.ti.eps.content.dataModel.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.adapters.ComponentDataModelAdapter;
import com.ti.eps.content.dataModel.qti.QTICardDataModel;
import com.ti.eps.content.dataModel.qti.QTIStackDataModel;

import org.junit.jupiter.api.Test;

class GUIDGeneratorTest {

    @Test
    void guidifyGivesEveryModelOfTheTreeAGuidAndKeepsExistingOnes() {
        QTIStackDataModel stack = new QTIStackDataModel();
        QTICardDataModel card = new QTICardDataModel();
        // The card gets its GUID before guidify runs, so the check below shows that a set GUID is
        // kept rather than replaced.
        card.setGUID("KEEP");
        ComponentDataModel first = new ComponentDataModelAdapter();
        ComponentDataModel second = new ComponentDataModelAdapter();
        stack.addChild(card);
        card.addChild(first);
        card.addChild(second);

        GUIDGenerator.guidify(stack);

        assertEquals("KEEP", card.getGUID());
        assertTrue(stack.getGUID().matches("[0-9A-F]{32}"), stack.getGUID());
        assertTrue(first.getGUID().matches("[0-9A-F]{32}"), first.getGUID());
        // Sibling components must not share a generated value.
        assertNotEquals(first.getGUID(), second.getGUID());
    }
}
