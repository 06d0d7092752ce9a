package com.ti.eps.content.dataModel.qti;

import com.ti.education.utils.files.FileUtilsGen;
import com.ti.eps.awt.imageIO.ImageReaderWriter;
import com.ti.eps.content.dataModel.CardDataModel;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.DataModel;
import com.ti.eps.content.dataModel.DataModelFactory;
import com.ti.eps.content.dataModel.DocumentDataModel;
import com.ti.eps.content.dataModel.EDCCompatabilityException;
import com.ti.eps.content.dataModel.StackDataModel;
import com.ti.eps.content.dataModel.adapters.DocumentDataModelAdapter;
import com.ti.eps.util.StringUtils;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Specialized implementation of a document data model to support QTI interchange
 */
public class QTIDocumentDataModel extends DocumentDataModelAdapter
{
    static final long serialVersionUID = 2843974000303420643L;

    // ////////////////////////////////
    // static methods

    /**
     * Creates the model and performs the unmarshalling
     * 
     * @param inputStream -
     *            stream containing manifest and data
     * @return the document read from the stream
     * @throws java.io.IOException
     */
    public static DocumentDataModel unmarshall(InputStream inputStream) throws IOException, QTIParsingException,
            EDCCompatabilityException {
        // The document is created as a QTIDocumentDataModel so that the casts to that type further
        // down always succeed.
        DocumentDataModel document = new QTIDocumentDataModel();
        StackDataModel stack = null;
        ZipInputStream zin = new ZipInputStream(inputStream);
        ZipEntry entry = zin.getNextEntry();
        while (entry != null) {
            File tmpFile;
            InputStream is;
            OutputStream os;
            String name = entry.getName();
            String extension = "";
            // The temp file keeps the entry's extension, dot included. For example "pic1.png"
            // gives ".png", and a name without a dot gives no extension.
            int dotIndex = name.lastIndexOf(".");
            if (dotIndex >= 0) {
                extension = name.substring(dotIndex);
            }
            tmpFile = FileUtilsGen.createTmpFile("LCC", extension);
            // Temp files are removed only when the JVM exits, so every entry read leaves a file on
            // disk until then.
            tmpFile.deleteOnExit();
            os = new FileOutputStream(tmpFile);
            int size;
            byte[] buffer = new byte[10240];
            while ((size = zin.read(buffer)) != -1) {
                os.write(buffer, 0, size);
                os.flush();
            }
            os.close();
            // An archive without a qti.xml entry is refused after the loop. If there are several,
            // each adds a stack child, and only the last one is fixed up.
            if (name.equals("qti.xml")) {
                is = null;
                try {
                    is = new FileInputStream(tmpFile);
                }
                catch (FileNotFoundException e)
                {
                }
                stack = DataModelFactory.unmarshallStackData(is);
                is.close();
                document.addChild(stack);
            } else if (name.equals("imsmanifest.xml")) {
                is = new FileInputStream(tmpFile);
                ((QTIDocumentDataModel) document).parseManifest(is);
                is.close();
            } else {
                // Every entry other than the two known XML files is treated as an image. A null
                // image is ignored by addResourceWithName.
                Image image = ImageReaderWriter.read(tmpFile);
                ((QTIDocumentDataModel) document).addResourceWithName(image, name);
            }
            zin.closeEntry();
            entry = zin.getNextEntry();
        }

        if (stack == null) {
            throw new QTIParsingException("The package has no qti.xml");
        }

        // fix up all the image references from file names to actual images
        Iterator i = stack.getChildIterator();
        while (i.hasNext()) {
            CardDataModel card = (CardDataModel) i.next();
            card.setImage(document.getImageByName(card.getImageFile()));
            Iterator j = card.getChildIterator();
            while (j.hasNext()) {
                ComponentDataModel component = (ComponentDataModel) j.next();
                component.setImage(document.getImageByName(component.getQuestionImageFile()));
            }
        }

        return document;
    }

    /**
     * Adds a filename to image mapping Called from the unmarshall method
     * 
     * @param img -
     *            image to add
     * @param name -
     *            filename mapped to image
     */
    protected void addResourceWithName(Image img, String name) {
        // Null images are never mapped.
        if (img == null) {
            return;
        }

        // The two maps are kept as inverses of each other. A repeated name replaces the
        // filename-to-image entry, but the earlier image stays a key in m_resourceToFilenameMap.
        m_resourceToFilenameMap.put(img, name);
        m_filenameToResourceMap.put(name, img);
    }

    /**
     * Example of marshall method for QTI implementation This is an example of overriding the marshall function of the document model to write out a QTI conform compatible
     * zip.
     * 
     * @param components -
     *            list to save
     * @param outputStream -
     *            out stream in which to save
     */
    @Override
    public void marshall(ArrayList<? extends DataModel> components, OutputStream outputStream, boolean incRespLog) throws IOException {
        // let the UI know we are at 0%
        fireMarshallProgressEvent(this, 0);

        ZipOutputStream zout;
        StackDataModel stack;
        Iterator cardIterator = Collections.emptyIterator();
        Iterator componentIterator = null;
        boolean wrappedInCard = false;

        zout = new ZipOutputStream(outputStream);
        // The first child is assumed to be the stack.
        stack = (StackDataModel) getChildIterator().next();

        // figure out which one we are getting and create the appropriate iterator
        if (components.size() > 0) {
            Object component = components.get(0);
            if (component instanceof CardDataModel) {
                cardIterator = components.iterator();
            } else if (component instanceof ComponentDataModel) {
                ArrayList<CardDataModel> cardList;
                // Loose components are wrapped in one new card, so the loop treats them as that
                // card's children. componentIterator is then never replaced per card.
                CardDataModel card = new QTICardDataModel();
                card.setComplete(true);
                cardList = new ArrayList<CardDataModel>(1);
                cardList.add(card);
                cardIterator = cardList.iterator();
                componentIterator = components.iterator();
                wrappedInCard = true;
            }
        }

        // let the UI know we are at 5%
        fireMarshallProgressEvent(this, 5);

        // This copy starts with every known image, and each referenced image is removed from it.
        // Working on a clone leaves the real map untouched while iterating.
        HashMap unusedHash = (HashMap) m_resourceToFilenameMap.clone();
        // fix up the image names and find unused images
        while (cardIterator.hasNext()) {
            CardDataModel card = (CardDataModel) cardIterator.next();
            Image image = card.getImage();
            if (image != null) {
                // Only images that already have a filename count as used. An image without one is
                // passed back through setImage.
                if (resourceFilename(image).equals("")) {
                    card.setImage(image);
                } else {
                    unusedHash.remove(image);
                }
            }
            if (!wrappedInCard) {
                componentIterator = card.getChildIterator();
            }
            while (componentIterator.hasNext()) {
                ComponentDataModel component = (ComponentDataModel) componentIterator.next();
                image = component.getImage();
                if (image != null) {
                    if (resourceFilename(image).equals("")) {
                        component.setImage(image);
                    } else {
                        unusedHash.remove(image);
                    }
                }
            }
        }

        // let the UI know we are at 10%
        fireMarshallProgressEvent(this, 10);

        // remove the unused images
        Iterator unused = unusedHash.keySet().iterator();
        // Unreferenced images are dropped from both maps of the document itself, not just from
        // this output, before the manifest and image entries are written.
        while (unused.hasNext()) {
            Image img = (Image) unused.next();
            String imgName = m_resourceToFilenameMap.get(img);
            m_resourceToFilenameMap.remove(img);
            m_filenameToResourceMap.remove(imgName);
        }

        // let the UI know we are at 15%
        fireMarshallProgressEvent(this, 15);

        // Entries are written in the order manifest, images, qti.xml. unmarshall accepts any
        // order.
        ZipEntry entry = new ZipEntry("imsmanifest.xml");
        zout.putNextEntry(entry);
        writeManifest(zout);
        zout.closeEntry();

        // let the UI know we are at 20%
        fireMarshallProgressEvent(this, 20);

        Iterator j = m_resourceToFilenameMap.keySet().iterator();
        while (j.hasNext()) {
            Image image = (Image) j.next();
            String name = m_resourceToFilenameMap.get(image);
            // Every image is re-encoded as PNG, whatever extension its stored name has.
            File tmpFile = FileUtilsGen.createTmpFile("LCC", ".png");
            tmpFile.deleteOnExit();
            boolean res = ImageReaderWriter.write(image, "image/png", tmpFile);
            if (res) {
                entry = new ZipEntry(name);
                zout.putNextEntry(entry);
                FileInputStream in = new FileInputStream(tmpFile);
                int size;
                byte[] buffer = new byte[10240];
                while ((size = in.read(buffer)) != -1) {
                    zout.write(buffer, 0, size);
                    zout.flush();
                }
                zout.closeEntry();
                in.close();
            } else {
                throw new IOException("Unable To write image file " + name);
            }
        }

        // let the UI know we are at 30%
        fireMarshallProgressEvent(this, 30);

        entry = new ZipEntry("qti.xml");
        zout.putNextEntry(entry);
        stack.marshall(components, zout, incRespLog);
        // Closing the ZipOutputStream finishes the archive and also closes the caller's
        // outputStream.
        zout.close();

        // let the UI know we are at 100%
        fireMarshallProgressEvent(this, 100);
    }

    /**
     * Example of marshall method for QTI implementation This is an example of overriding the marshall function of the document model to write out a QTI conform compatible
     * zip.
     * 
     * @param outStream -
     *            out stream in which to save
     */
    @Override
    public void marshall(OutputStream outStream, boolean incrRespLog) throws IOException {
        StackDataModel stack;
        ArrayList<CardDataModel> cards;
        Iterator it;

        // This collects every card of the first stack and delegates. A stack without cards yields
        // an empty list, written as a stack with no cards.
        stack = (StackDataModel) getChildIterator().next();
        cards = new ArrayList<CardDataModel>();
        it = stack.getChildIterator();
        while (it.hasNext()) {
            cards.add((CardDataModel) it.next());
        }
        marshall(cards, outStream, incrRespLog);
    }

    /**
     * Subroutine of the unmarshall method
     * 
     * @param manifest input stream of the manifest to parse
     */
    protected void parseManifest(InputStream manifest) throws IOException, EDCCompatabilityException {
        // Only the first read, of at most 10000 bytes, is inspected, so the header comment must
        // appear within it.
        byte buf[] = new byte[10000];
        String toolName = "";
        String toolVersion = "";
        String fileFormat = "";
        int cnt;

        // try to parse the first line
        cnt = manifest.read(buf);
        if (cnt != -1) {
            // The whole buffer is decoded as UTF-8, as the manifest is written, including bytes
            // past cnt. The marker search still works because the header is near the start.
            String buffer = new String(buf, StandardCharsets.UTF_8);
            int index1 = buffer.indexOf("<!-- Created with ");
            if (index1 != -1) {
                int index2 = buffer.indexOf("version", index1);
                // A header without "-->" after "version" is read as none, and refused below.
                if (index2 != -1 && buffer.indexOf("-->", index2) != -1) {
                    // The offsets are the lengths of the markers: 18 for "<!-- Created with ", 7
                    // for "version", 10 for "fileformat". For example, "<!-- Created with Tool
                    // version 1.2 fileformat 2 -->" gives "Tool", "1.2" and "2".
                    toolName = buffer.substring(index1 + 18, index2).trim();
                    toolVersion = buffer.substring(index2 + 7, buffer.indexOf("-->", index2)).trim();
                    index1 = toolVersion.indexOf("fileformat");
                    if (index1 != -1) {
                        fileFormat = toolVersion.substring(index1 + 10).trim();
                        toolVersion = toolVersion.substring(0, index1).trim();
                    } else {
                        // A header with no fileformat part counts as format 1.
                        fileFormat = "1";
                    }
                }
            }
        }
        // Only formats 1 and 2 are accepted. A manifest without the header leaves fileFormat empty
        // and is rejected.
        if (fileFormat.equals("1") || fileFormat.equals("2")) {
            // EVERYTHING OK
        } else {
            throw new EDCCompatabilityException();
        }
        setToolname(toolName);
        setToolversion(toolVersion);
    }

    /**
     * Subroutine of the marshall method Generates a QTI complaint version of
     * the imsmanifest text
     * 
     * @param manifestStream -
     *            output manifest stream
     */
    protected void writeManifest(OutputStream manifestStream) throws IOException {
        Object[] images;
        StackDataModel stack;
        StringBuffer buf;

        stack = (StackDataModel) getChildIterator().next();
        images = getAllImages();

        buf = new StringBuffer(500);
        // write the options to it
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // This header must keep the shape parseManifest reads: name, then "version", then
        // "fileformat". Tool name and version are written back as read, so a round trip preserves
        // them.
        buf.append("<!-- Created with " + getToolname() + " version " + getToolversion() + " fileformat 2 -->");
        buf.append("<manifest identifier=\"MANIFEST1\">");
        buf.append("  <metadata><schema>IMS Content</schema>");
        buf.append("    <schemaversion>1.1.3</schemaversion>");
        buf.append("  </metadata>");
        buf.append("  <organizations default=\"ORG1\">");
        buf.append("    <organization identifier=\"ORG1\">");
        buf.append("      <title>" + StringUtils.escapeXml(stack.getTitle()) + "</title>");
        buf.append("      <item identifier=\"Assessment1\" identifierref=\"RESOURCE1\" isvisible=\"true\" />");
        buf.append("    </organization>");
        buf.append("  </organizations>");
        buf.append("  <resources>");
        buf.append("    <resource identifier=\"RESOURCE1\" type=\"webcontent\" href=\"qti.xml\">");
        buf.append("      <file href=\"qti.xml\" />");
        for (Object img : images) {
            String name = resourceFilename((Image) img);
            // Only images with a registered filename are listed.
            if (name != null && !name.equals("")) {
                buf.append("      <file href=\"" + StringUtils.escapeXml(name) + "\" />");
            }
        }
        buf.append("    </resource>");
        buf.append("  </resources>");
        buf.append("</manifest>");
        manifestStream.write(buf.toString().getBytes(StandardCharsets.UTF_8));
    }
}
