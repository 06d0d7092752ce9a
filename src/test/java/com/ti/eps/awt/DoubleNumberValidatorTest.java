/*
 * Drives a DoubleNumberValidator document by typing into a text field one character at a time. It
 * checks which keys the validator refuses and that the field turns red while the text is only the
 * start of a number.
 */
package com.ti.eps.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

class DoubleNumberValidatorTest
{
	/**
	 * Each character is inserted separately at the end, so the validator judges every prefix:
	 * "1e5x" is offered as 1, 1e, 1e5 and then 1e5x.
	 */
	static void type(JTextField field, String keys) throws BadLocationException
	{
		for (char key : keys.toCharArray())
			field.getDocument().insertString(field.getDocument().getLength(), String.valueOf(key), null);
	}

	@Test
	void takesOnlyPartialDoubleNumbersAndColoursIncompleteOnesRed() throws Exception
	{
		JTextField field = new JTextField();
		Color normal = field.getForeground();
		field.setDocument(new DoubleNumberValidator(field));

		type(field, "1e5x");
		assertEquals("1e5", field.getText());
		assertEquals(normal, field.getForeground());
		// Deleting the "1" would leave "e5": refused.
		field.getDocument().remove(0, 1);
		assertEquals("1e5", field.getText());

		field.setText("");
		// The second "." is refused, which leaves -1.2.
		type(field, "-1.2.");
		assertEquals("-1.2", field.getText());

		field.setText("");
		type(field, "-.");
		assertEquals(Color.RED, field.getForeground());
		// "-.5E" still has no exponent digits, so the field stays red until "-3" completes it.
		type(field, "5E");
		assertEquals(Color.RED, field.getForeground());
		type(field, "-3");
		assertEquals("-.5E-3", field.getText());
		assertEquals(normal, field.getForeground());
	}
}
