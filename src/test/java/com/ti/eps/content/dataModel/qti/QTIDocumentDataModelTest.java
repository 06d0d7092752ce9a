/*
 * Round-trips QTI documents through the zip package format. A sample document built by
 * QTIPackageExample is marshalled and unmarshalled, and QTIPackageExample.describe must give the
 * same text for the original and the copy. The tests also cover writing loose components into a
 * single card, removed images, and a stack with no cards. Two inputs must be refused: a manifest
 * marked fileformat 3 and a cut-off qti.xml, both packed by the in-memory zip helper.
 */
package com.ti.eps.content.dataModel.qti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.eps.content.QTIPackageExample;
import com.ti.eps.content.dataModel.CardDataModel;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.DataModel;
import com.ti.eps.content.dataModel.DocumentDataModel;
import com.ti.eps.content.dataModel.EDCCompatabilityException;
import com.ti.eps.content.dataModel.StackDataModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QTIDocumentDataModelTest {

    /**
     * Each test gets a fresh temporary folder to hold the package file.
     */
    @TempDir
    File dir;

    @Test
    void roundTripThroughZipKeepsEveryFieldTheBuildersWrite() throws Exception {
        QTIDocumentDataModel document = QTIPackageExample.buildDocument();
        Iterator<DataModel> cards = ((QTIStackDataModel) document.getChildIterator().next()).getChildIterator();
        CardDataModel card = (CardDataModel) cards.next();
        // A fixed GUID on the first card lets the test check that a GUID that was already set
        // survives the export.
        card.setGUID("CARD-GUID");
        List<Object> progress = new ArrayList<Object>();
        // Records each progress value; the first must be 0 and the last 100.
        document.addMarshallProgressListener(e -> progress.add(e.getNewValue()));
        File zip = new File(dir, "package.zip");
        document.marshall(new FileOutputStream(zip), false);
        assertEquals(0f, progress.get(0));
        assertEquals(100f, progress.get(progress.size() - 1));
        // Counting the file elements requires the manifest to parse, so it must also be
        // well-formed XML.
        try (ZipFile files = new ZipFile(zip)) {
            // the manifest is XML and lists qti.xml and both images
            assertEquals(3, DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(files.getInputStream(files.getEntry("imsmanifest.xml")))
                    .getElementsByTagName("file").getLength());
        }

        DocumentDataModel back;
        try (InputStream in = new FileInputStream(zip)) {
            back = QTIDocumentDataModel.unmarshall(in);
        }
        String expected = QTIPackageExample.describe(document);
        // Comparing the descriptions covers every field the builders write, not just the ones
        // asserted below.
        assertEquals(expected, QTIPackageExample.describe(back));
        // the existing GUID is kept, the others made; both images came back with their sizes
        assertTrue(expected.contains("Card [CARD-GUID,"), expected);
        // A split with limit -1 keeps trailing empty pieces, so the number of pieces less one is
        // the number of 32-digit hex GUIDs, which must be 5.
        assertEquals(5, expected.split("[0-9A-F]{32}", -1).length - 1, expected);
        assertTrue(expected.contains("image1.png filter 1 position 1 size 120x80 label half@10,20"), expected);
        assertTrue(expected.contains("image2.png filter 0 position 0 size 100x100"), expected);

        // the other form: loose components are written in one card of their own
        Iterator<DataModel> items = ((CardDataModel) card).getChildIterator();
        ArrayList<DataModel> components = new ArrayList<DataModel>();
        components.add(items.next());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the first component of the card is passed, with no card of its own.
        document.marshall(components, out, false);
        back = QTIDocumentDataModel.unmarshall(new ByteArrayInputStream(out.toByteArray()));
        QTICardDataModel wrapper = (QTICardDataModel) ((QTIStackDataModel) back.getChildIterator().next())
                .getChildIterator().next();
        // The card made to hold the loose components is marked complete.
        assertTrue(wrapper.getComplete());
        ComponentDataModel mc = (ComponentDataModel) wrapper.getChildIterator().next();
        assertEquals(components.get(0).getGUID(), mc.getGUID());
        assertEquals("Which is one half?", mc.getQuestionText());
    }

    @Test
    void removedImagesAreExportedAndReadBackAsNone() throws Exception {
        QTIDocumentDataModel document = QTIPackageExample.buildDocument();
        CardDataModel card = (CardDataModel) ((QTIStackDataModel) document.getChildIterator().next())
                .getChildIterator().next();
        // Both the card's image and each component's image are set to null before the export.
        card.setImage(null);
        for (Iterator<DataModel> items = card.getChildIterator(); items.hasNext();)
            ((ComponentDataModel) items.next()).setImage(null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.marshall(out, false);
        String back = QTIPackageExample.describe(QTIDocumentDataModel.unmarshall(new ByteArrayInputStream(out.toByteArray())));
        // No ".png" in the description means that no image came back on any card or component.
        assertFalse(back.contains(".png"), back);
    }

    @Test
    void aStackWithoutCardsIsExportedAndReadBack() throws Exception {
        // The document holds one titled stack with no cards in it.
        QTIDocumentDataModel document = new QTIDocumentDataModel();
        QTIStackDataModel stack = new QTIStackDataModel();
        stack.setTitle("Empty");
        document.addChild(stack);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.marshall(out, false);
        StackDataModel back = (StackDataModel) QTIDocumentDataModel
                .unmarshall(new ByteArrayInputStream(out.toByteArray())).getChildIterator().next();
        assertEquals("Empty", back.getTitle());
        assertFalse(back.getChildIterator().hasNext());
    }

    @Test
    void manifestOfFileformat3AndCutQtiXmlAreRefused() throws Exception {
        // The manifest's comment names fileformat 3, which the reader refuses with
        // EDCCompatabilityException.
        assertThrows(EDCCompatabilityException.class, () -> QTIDocumentDataModel.unmarshall(zip("imsmanifest.xml",
                "<?xml version=\"1.0\"?><!-- Created with Tool version 9.1 fileformat 3 --><manifest/>")));
        // This qti.xml stops inside unclosed elements, so reading it must end in an IOException.
        assertThrows(IOException.class, () -> QTIDocumentDataModel.unmarshall(zip("qti.xml",
                "<questestinterop><assessment ident=\"S\"><section ident=\"C\">")));
    }

    /**
     * Builds an in-memory zip with one entry holding the UTF-8 text. Closing the ZipOutputStream
     * writes the zip directory before the bytes are taken.
     */
    private static InputStream zip(String name, String text) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return new ByteArrayInputStream(zip.toByteArray());
    }
}
