/*
 * Checks the TNS reader two ways. Its main method runs in a separate JVM whose working folder
 * holds one TNS file, and it must print a header line followed by that file's text. Reading a path
 * that does not exist must fail with a fixed message.
 */
package com.ti.eps.assessment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssessmentReaderTest
{
	@Test
	void mainPrintsTheTnsFileOfTheWorkingFolder(@TempDir Path dir) throws Exception
	{
		// The text written here is what the child process must print after its "Reading TNS file"
		// line.
		Files.writeString(dir.resolve("C:\\unencrypted-qwidget.tns"), "<tns><question>2+2</question></tns>");
		// The child JVM uses this JVM's java binary, class path and library path, and runs in the
		// temporary folder. Its stderr is merged into stdout, so a failing assertion shows the
		// whole output.
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), AssessmentReader.class.getName())
				.directory(dir.toFile()).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

		assertEquals(0, process.waitFor(), output);
		assertTrue(output.startsWith("Reading TNS file" + System.lineSeparator()
				+ "<tns><question>2+2</question></tns>" + System.lineSeparator()), output);
	}

	@Test
	void missingFileIsAnIOException(@TempDir Path dir)
	{
		// The file is never created, so the read must fail.
		IOException e = assertThrows(IOException.class,
				() -> AssessmentReader.readAssessmentFile(dir.resolve("missing.tns").toString()));
		assertEquals("Unable to read TNS file", e.getMessage());
	}
}
