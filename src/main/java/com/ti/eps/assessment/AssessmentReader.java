package com.ti.eps.assessment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * A native class for reading TNS files for use by EPS.
 * 
 */
public final class AssessmentReader
{
  /**
   * Static block to load DLL for reading TNS files
   */
  static
  {
    // The library is looked up on java.library.path first, then under the working directory in
    // lib, build/lib, host/build/lib and nav/host/build/lib, in that order. Each failed attempt
    // prints its stack trace before the next one is tried.
    try
    {
      /** The TNS Reader DLL is in the java.library.path. */
      System.loadLibrary("questionextractor");
    }
    catch (UnsatisfiedLinkError ulex)
    {
      ulex.printStackTrace();

      /** Fall back to locations relative to the working directory. */
      String path = System.getProperty("user.dir");
      String dllPath = "/lib/questionextractor.dll";
      try
      {
        /** Use File.separator in case Unix platform. */
        dllPath = dllPath.replace("/", File.separator);
        // System.load needs an absolute path, so the relative path is joined onto user.dir.
        System.load(path + dllPath);
      }
      catch (UnsatisfiedLinkError ulex2)
      {
        ulex2.printStackTrace();

        dllPath = "/build/lib/questionextractor.dll";
        try
        {
          /** Use File.separator in case Unix platform. */
          dllPath = dllPath.replace("/", File.separator);
          System.load(path + dllPath);
        }
        catch (UnsatisfiedLinkError ulex3)
        {
          ulex3.printStackTrace();

          dllPath = "/host/build/lib/questionextractor.dll";
          try
          {
            /** Use File.separator in case Unix platform. */
            dllPath = dllPath.replace("/", File.separator);
            System.load(path + dllPath);
          }
          catch (UnsatisfiedLinkError ulex4)
          {
            ulex4.printStackTrace();

            dllPath = "/nav/host/build/lib/questionextractor.dll";
            /** Use File.separator in case Unix platform. */
            dllPath = dllPath.replace("/", File.separator);
            // This last attempt has no catch, so its UnsatisfiedLinkError escapes the static
            // initializer. After that the class cannot be initialised, and later uses of it fail.
            System.load(path + dllPath);
          }
        }
      }
    }
  }

  /**
   * Native method for reading a TNS file
   * 
   * @param fileName
   * @return
   */
  private static native ByteBuffer readAssessmentFileN(String fileName);

  /**
   * Native method for freeing a assessment file buffer
   * 
   * @param buffer
   */
  private static native void freeQuestionBufferN(ByteBuffer buffer);

  /**
   * Read the selected TNS file and return the content as a {@link ByteBuffer}.
   * 
   * @return the TNS file contents as a {@link ByteBuffer}
   * @throws IOException
   */
  public static synchronized ByteBuffer readAssessmentFile(String fileName)
      throws IOException
  {
    ByteBuffer assessmentBuffer = null;

    // Both public methods are static synchronized and share the class lock, so a native read and a
    // native free never run at the same time. A null result is the only failure signal checked.
    assessmentBuffer = readAssessmentFileN(fileName);
    if (assessmentBuffer == null)
    {
      throw new IOException("Unable to read TNS file");
    }

    return assessmentBuffer;
  }

  /**
   * Free the given {@link ByteBuffer}
   * 
   * @param buffer
   */
  public static synchronized void freeQuestionBuffer(ByteBuffer buffer)
  {
    freeQuestionBufferN(buffer);
  }

  /**
   * Test method that reads a sample TNS file and prints its contents.
   * 
   * @param args
   */
  public static void main(String[] args)
  {
    // Open a windows file
    ByteBuffer buffer = null;
    try
    {
      buffer = readAssessmentFile("C:\\unencrypted-qwidget.tns");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    if (buffer == null)
    {
      return;
    }

    // Decoding consumes the buffer, moving its position to its limit. It is freed below only after
    // the text has been copied out.
    CharBuffer charBuff = Charset.forName("UTF-8").decode(buffer);
    char[] strArray = new char[charBuff.remaining()];
    charBuff.get(strArray, 0, strArray.length);
    String s = new String(strArray);
    System.out.println("Reading TNS file");
    System.out.println(s);
    System.out.println();
    if (buffer != null)
    {
      freeQuestionBuffer(buffer);
    }
  }
}
