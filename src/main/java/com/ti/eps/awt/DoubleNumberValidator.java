package com.ti.eps.awt;

import com.ti.eps.awt.screenUtilities.ScreenUtilities;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * This class provides control over completed and partial double numbers. Valid
 * double numbers include: -1 +1 1 2.3 .4E5 -.45E6 +34.6E+7 1E-1. This class
 * uses two regular expressions to check for partial double numbers and one for
 * complete numbers.
 * 
 * Partial numbers allow: Nothing "-" "+" ".456" "123" "123." Partial exponents
 * "E" "E-" "E+" "E45" "e-23" although "ee" and ".eE13" are prohibited. Valid
 * numbers are changed to a font text color of {@link Color#RED} while being
 * edited if the number is invalid. The default invalid text color is
 * {@link Color#RED}, but this can be changed to any color via the
 * setInvalidTextColor function.
 * 
 * This class can be used to validate double precision entries in a
 * {@link JTextField} or {@link javax.swing.JTextArea}.
 * 
 */
public class DoubleNumberValidator extends PlainDocument
{
  private static final long serialVersionUID = 1L;

  /**
   * Partial number pattern needed to handle user entry of a prospective double
   * number.
   * 
   * Prospective number characters: "", "-", "+", "." "-." "-+-" will cause an
   * exception in the Java double parsing and require special handling.
   */
  private final static String PARTIAL_NBR_REGEXP = "^[+-]?[\\d]*[.]?[\\d]*";

  /**
   * Complete number pattern needed to handle user entry of a prospective double
   * number.
   * 
   * Second only needed when evaluating a complete double number.
   * 
   * Prospective number characters: ".45" "-.45" "+.45" "+132." will cause an
   * exception in the Java double parsing and require special handling.
   **/
  private final static String COMPLETE_NBR_REGEXP = "^[+-]?[\\d]*[.]?[\\d]+";

  /**
   * Partial exponent pattern.
   */
  private final static String PARTIAL_EXP_REGEXP = "[Ee][+-]?[\\d]*";

  /** Maximum character limit. */
  private final int m_limit;
  /**
   * Compiled regular expression. See PARTIAL_NBR_REGEXP, COMPLETE_NBR_REGEXP
   * and PARTIAL_EXP_REGEXP.
   */
  private final Pattern m_pattern;
  /** The color for the text while it remains normal. */
  private final Color m_normalTextColor;
  /** The color of the text when invalid. */
  private Color m_invalidTextColor;
  /** The text component to change the font color text when invalid. */
  private final JTextComponent m_text;
  /** Set while a replace whose result matches the pattern removes its old text. */
  private boolean m_replacing;

  /**
   * Initiatlizes the validator for use on the given text component.
   * 
   * @param component
   *          The text component use.
   */
  public DoubleNumberValidator(JTextComponent component)
  {
    // A limit of 0, or any value below 1, means no length limit.
    this(component, 0);
  }

  /**
   * Initializes the validator for use on the given text component
   * 
   * @param component
   *          The text component to use.
   * @param limit
   *          the limit for the number of characters
   */
  public DoubleNumberValidator(JTextComponent component, int limit)
  {
    // The default invalid text color is Red.
    this.m_invalidTextColor = Color.RED;
    m_limit = limit;
    m_text = component;
    // The normal color is captured once, here. Each later validation resets the component to this
    // value, so changing the foreground afterwards does not last.
    m_normalTextColor = component.getForeground();
    // The pattern is PARTIAL_NBR_REGEXP | COMPLETE_NBR_REGEXP + PARTIAL_EXP_REGEXP, and matches()
    // requires the whole text to fit one alternative. "", "-", "." and "12." fit the first
    // alternative; "-.45E6" and "1E" fit the second. An exponent needs a digit right before the E,
    // so "E5", "1.E5" and "ee" are rejected.
    m_pattern = Pattern
        .compile(PARTIAL_NBR_REGEXP + "|" + COMPLETE_NBR_REGEXP + PARTIAL_EXP_REGEXP);

    // These listeners read m_text's text rather than this document's text. The two agree only
    // while this document is installed on m_text.
    addDocumentListener(new DocumentListener()
    {

      @Override
      public void changedUpdate(DocumentEvent e)
      {
        updateTextColorString(m_text.getText());
      }

      @Override
      public void insertUpdate(DocumentEvent e)
      {
        updateTextColorString(m_text.getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e)
      {
        updateTextColorString(m_text.getText());
      }
    });
  }

  /**
   * Test method.
   * 
   * @param args
   */
  public static void main(String[] args)
  {
    JFrame f = new JFrame("Test");

    final JTextField c = new JTextField();
    DoubleNumberValidator validator = new DoubleNumberValidator(c);
    // The document must be installed on the same component that was given to the constructor.
    c.setDocument(validator);
    f.getContentPane().add("North", c);

    f.pack();

    f.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        System.exit(0);
      }
    });

    ScreenUtilities.centerWindow(f);
    f.setVisible(true);
  }

  /**
   * Sets the invalid text color.
   * 
   * @param invalidTextColor
   *          the invalidTextColor to set
   */
  public void setInvalidTextColor(Color invalidTextColor)
  {
    m_invalidTextColor = invalidTextColor;
  }

  /**
   * Changes the text color if the entry cannot be parsed as a double.
   * 
   * @param content
   *          The string that may need to be changed to a different color.
   */
  private void updateTextColorString(String content)
  {
    // Resetting first lets a now-valid entry clear an earlier invalid color.
    m_text.setForeground(m_normalTextColor);
    try
    {
      // Empty text is skipped because parseDouble rejects it, so an empty field keeps the normal
      // color. Text that fits the pattern but does not parse, such as "-", "." or "1E", gets the
      // invalid color.
      if (content.length() > 0)
      {
        Double.parseDouble(content);
      }
    }
    catch (NumberFormatException nfe)
    {
      m_text.setForeground(m_invalidTextColor);
    }
  }

  /**
   * Inserts a string into the text at the desired position.
   * 
   * @param offset
   *          The offset at which to insert into the text.
   * @param str
   *          The String to insert into the text.
   * @param attr
   *          The attribute set for the text.
   * @throws BadLocationException
   *           If offset is invalid for the formatted string.
   */
  @Override
  public void insertString(int offset, String str, AttributeSet attr)
      throws BadLocationException
  {
    // Ignore null entries.
    if (str == null)
    {
      return;
    }

    // An insert that would exceed the limit is dropped whole, not truncated. With a limit of 5 and
    // 4 characters present, pasting "12" inserts nothing. After that, the full resulting text must
    // match the pattern, or the insert is silently ignored; typing "x" or a second "." does
    // nothing.
    if ((m_limit > 0) && ((getLength() + str.length()) > m_limit))
    {
      return;
    }

    /** Get the text before the insertion point. */
    String insertionText = m_text.getText().substring(0, offset);

    /** Add the text to be inserted. */
    insertionText += str;

    /** Add the text after the insertion point. */
    insertionText += m_text.getText().substring(offset,
        m_text.getText().length());

    // Check the partial number.
    if (!m_pattern.matcher(insertionText).matches())
    {
      // No, invalid insertion.
      return;
    }

    // Update the text.
    super.insertString(offset, str, attr);
  }

  /**
   * Overrides the insertion update; delegates to the superclass.
   * 
   * @param evt
   *          The insertion document event.
   * @param a
   *          The attribute set associated with the text.
   */
  @Override
  public void insertUpdate(AbstractDocument.DefaultDocumentEvent evt, AttributeSet a)
  {
    // Update the document.
    super.insertUpdate(evt, a);
  }

  /**
   * Overrides the removal update to validate the input.
   * 
   * @param evt
   *          The remove document event.
   */
  @Override
  public void removeUpdate(AbstractDocument.DefaultDocumentEvent evt)
  {
    String newString = "";
    try
    {
      // The event describes a removal not yet applied to the content, so the text after removal is
      // built by hand. If reading fails, newString stays empty, which matches the pattern, so the
      // update goes ahead.
      newString = getText(0, getLength());
      int end = evt.getOffset() + evt.getLength();
      newString = newString.substring(0, evt.getOffset())
          + newString.substring(end, newString.length());
    }
    catch (BadLocationException ble)
    {
      // Do nothing.
    }

    // Skip the update if the new string is not valid.
    if (!m_replacing && !m_pattern.matcher(newString).matches())
    {
      // No, invalid string.
      return;
    }

    // Update the text.
    super.removeUpdate(evt);
  }

  /**
   * Overrides the remove function to validate the input.
   * 
   * @param offset
   *          The start position of the document at which text will be removed.
   * @param len
   *          The length to remove in this document.
   * @throws BadLocationException
   *           Possibly thrown during a retrieve of invalid text.
   */
  @Override
  public void remove(int offset, int len) throws BadLocationException
  {
    String newString = "";
    try
    {
      newString = getText(0, getLength());
      // Deletions that would leave text outside the pattern are ignored. Deleting the "1" from
      // "1E5" would leave "E5", so nothing is removed.
      newString = newString.substring(0, offset)
          + newString.substring(offset + len, newString.length());
    }
    catch (BadLocationException ble)
    {
      // Do nothing.
    }

    if (!m_replacing && !m_pattern.matcher(newString).matches())
    {
      // No, invalid string.
      return;
    }

    // Update the text.
    super.remove(offset, len);
  }

  /**
   * Overrides the replace function so that typing over a selection is checked as a whole: with
   * "1E5" and the "1" selected, typing "2" gives "2E5", though "E5" alone does not fit the pattern.
   */
  @Override
  public void replace(int offset, int length, String text, AttributeSet attrs)
      throws BadLocationException
  {
    String newString = getText(0, offset) + (text == null ? "" : text)
        + getText(offset + length, getLength() - offset - length);
    m_replacing = m_pattern.matcher(newString).matches();
    try
    {
      super.replace(offset, length, text, attrs);
    }
    finally
    {
      m_replacing = false;
    }
  }
}
