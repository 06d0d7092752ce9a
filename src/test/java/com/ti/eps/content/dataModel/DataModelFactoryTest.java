/*
 * Checks how the data model is read and compared. A QTI resource holding a
 * multiple-choice-on-image item is unmarshalled into a stack, and the item's fields, labels and
 * answers are read back. The answer and label classes are also checked for equality, hashing and
 * whether their clones share state.
 */
package com.ti.eps.content.dataModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Point;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DataModelFactoryTest {

    @Test
    void multipleChoiceOnImageIsReadWithItsLabelsCoordinates() throws Exception {
        StackDataModel stack;
        // The resource is looked up beside this class, in its package.
        try (InputStream in = getClass().getResourceAsStream("mc-on-image-qti.xml")) {
            stack = DataModelFactory.unmarshallStackData(in);
        }
        // Only the first card and its first item are examined.
        CardDataModel card = (CardDataModel) stack.getChildIterator().next();
        ComponentDataModel item = (ComponentDataModel) card.getChildIterator().next();
        assertEquals(ComponentDataModel.TYPE_MULTIPLE_CHOICE_ON_IMAGE, item.getItemType());
        assertEquals("Click the capital.", item.getQuestionText());
        assertEquals("map.png", item.getQuestionImageFile());
        assertEquals(0, item.getImagePosition());
        assertEquals(0, item.getResponseType());
        assertEquals(1, item.getImageFilter());
        Vector<ImageLabel> labels = item.getQuestionImageLabels();
        assertEquals(2, labels.size());
        assertEquals("North", labels.get(0).getText());
        assertEquals(new Point(60, 12), labels.get(0).getCoordinate());
        assertEquals(new Point(75, 190), labels.get(1).getCoordinate());

        // The answers come back as XYAnswer objects that carry their click points.
        Vector<?> answers = item.getAnswers();
        assertEquals(2, answers.size());
        XYAnswer paris = (XYAnswer) answers.get(0);
        XYAnswer lyon = (XYAnswer) answers.get(1);
        assertEquals("Paris", paris.getText());
        assertEquals(new Point(120, 45), paris.getLocation());
        assertEquals(true, paris.getCorrect());
        assertEquals("B", lyon.getID());
        assertEquals(new Point(140, 150), lyon.getLocation());
        assertEquals(false, lyon.getCorrect());
        assertEquals(true, item.getScore());
        assertEquals("Yes, the capital.", item.getCorrectFeedback());
    }

    @Test
    void rankAndLocationCountInEqualityAndAClonedXYAnswerMovesAlone() throws Exception {
        // The same text with ranks 1 and 2 must be unequal, so the rank takes part in equals.
        assertNotEquals(new OrderAnswer("first", 1), new OrderAnswer("first", 2));
        XYAnswer answer = new XYAnswer("Paris", true, new Point(3, 4));
        XYAnswer moved = (XYAnswer) answer.clone();
        assertEquals(answer, moved);
        // Moving the clone's point changes only the clone, which shows that the clone holds its
        // own Point object.
        moved.getLocation().setLocation(30, 40);
        assertNotEquals(answer, moved);
        assertEquals(new Point(3, 4), answer.getLocation());
    }

    @Test
    void equalAnswersHashAlikeAndALabelEqualsNoNullNorOtherText() {
        ChoiceAnswer answer = new ChoiceAnswer("1/2", true, "a");
        // A set of the answer and its copy holds a single element only when the two are equal and
        // hash alike.
        assertEquals(1, new HashSet<Object>(List.of(answer, new ChoiceAnswer(answer))).size());
        // A label with null text must compare without failing against null, against a label with
        // text, and against another null-text label at the same point.
        ImageLabel untitled = new ImageLabel(null, new Point(1, 2));
        assertNotEquals(untitled, null);
        assertNotEquals(untitled, new ImageLabel("North", new Point(1, 2)));
        assertEquals(untitled, new ImageLabel(null, new Point(1, 2)));
    }

    @Test
    void aClonedFIBAnswerHasItsOwnListeners() throws Exception {
        FIBTextAnswer answer = new FIBTextAnswer(1, 10, 20, new Vector<String>());
        List<Object> sources = new ArrayList<Object>();
        answer.addPropertyChangeListener(e -> sources.add(e.getSource()));
        // The listener is added before cloning. The copy's change must notify no one, and the
        // original's change notifies once, with the original as the source.
        FIBTextAnswer copy = (FIBTextAnswer) answer.clone();
        copy.setMaxChars(9);
        answer.setMaxChars(8);
        assertEquals(List.of(answer), sources);
    }
}
