// Stand-in for the education utilities library (outside code): creates temporary files in the
// system's temporary folder.
package com.ti.education.utils.files;

import java.io.File;
import java.io.IOException;

public class FileUtilsGen {
    /**
     * A new empty file whose name starts with prefix and ends with extension (e.g. ".png").
     */
    public static File createTmpFile(String prefix, String extension) throws IOException {
        return File.createTempFile(prefix, extension);
    }
}
