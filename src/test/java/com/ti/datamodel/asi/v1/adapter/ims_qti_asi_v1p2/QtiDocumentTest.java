package com.ti.datamodel.asi.v1.adapter.ims_qti_asi_v1p2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.datamodel.asi.v1.IConditionVariable;
import com.ti.datamodel.asi.v1.IFactory;
import com.ti.datamodel.asi.v1.IItem;
import com.ti.datamodel.asi.v1.IItemControl;
import com.ti.datamodel.asi.v1.IItemFeedback;
import com.ti.datamodel.asi.v1.IItemMetaData;
import com.ti.datamodel.asi.v1.IMaterial;
import com.ti.datamodel.asi.v1.IMaterialImage;
import com.ti.datamodel.asi.v1.IMaterialText;
import com.ti.datamodel.asi.v1.IPresentation;
import com.ti.datamodel.asi.v1.IQtiMetaData;
import com.ti.datamodel.asi.v1.IQtiMetaDataField;
import com.ti.datamodel.asi.v1.IRenderChoice;
import com.ti.datamodel.asi.v1.IResponseCondition;
import com.ti.datamodel.asi.v1.IResponseLabel;
import com.ti.datamodel.asi.v1.IResponseLid;
import com.ti.datamodel.asi.v1.IResponseProcessing;
import com.ti.datamodel.asi.v1.ISection;
import com.ti.datamodel.asi.v1.ISetVariable;
import com.ti.datamodel.asi.v1.IVariableEqualTo;
import com.ti.xml.binder.bind.LocalValidationException;
import com.ti.xml.binder.bind.PCData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class QtiDocumentTest {
    private static final String SVG = "<![CDATA[<?xml version=\"1.0\"?><svg><text x=\"1\">A & B</text></svg>]]>";

    private static IMaterial text(IFactory f, String s) {
        IMaterial m = f.createMaterial();
        IMaterialText t = f.createMaterialText();
        t.setTextData(s);
        m.getMaterials().add(t);
        return m;
    }

    private static byte[] write(QtiElement root) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        QtiDocument.write(root, out);
        return out.toByteArray();
    }

    private static List<String> names(List<Object> children) {
        List<String> names = new ArrayList<String>();
        for (Object o : children) {
            names.add(o instanceof QtiElement ? ((QtiElement) o).getName() : "#" + o);
        }
        return names;
    }

    @Test
    void itemWrittenAndReadBackGivesSameTree() throws Exception {
        IFactory f = new Factory();
        IItem item = f.createItem();
        item.setIdentity("GUID-1");
        item.setTitle("Sum");

        IPresentation pres = f.createPresentation();
        IMaterial question = text(f, "2 < 3 & ");
        IMaterialImage image = f.createMaterialImage();
        image.setUri("pic1.png");
        image.setImageData(SVG);
        question.getMaterials().add(image);
        pres.getContent().add(question);
        pres.getContent().add(text(f, " "));
        IResponseLid lid = f.createResponseLid();
        lid.setIdentity("1");
        lid.setResponseCardinality("Single");
        IRenderChoice choice = f.createRenderChoice();
        choice.setShuffle(Boolean.FALSE);
        for (String id : new String[] { "A", "B" }) {
            IResponseLabel label = f.createResponseLabel();
            label.setIdentity(id);
            label.getContent().add(new PCData("40,75,1,1"));
            label.getContent().add(text(f, "answer " + id));
            choice.getContent().add(label);
        }
        lid.setQuestionRenderer(choice);
        pres.getContent().add(lid);
        item.setPresentation(pres);

        IResponseProcessing rp = f.createResponseProcessing();
        IResponseCondition cond = f.createResponseCondition();
        cond.setTitle("Correct");
        ISetVariable score = f.createSetVariable();
        score.setContent("1");
        cond.getVariableAssignments().add(score);
        IConditionVariable var = f.createConditionVariable();
        IVariableEqualTo eq = f.createVariableEqualTo();
        eq.setResponseIdentity("1");
        eq.setCaseSensitive(Boolean.TRUE);
        eq.setIndex(Integer.valueOf(1));
        eq.setContent("A");
        var.getContent().add(eq);
        cond.setConditionVariable(var);
        rp.getContent().add(cond);
        item.getResprocessing().add(rp);
        IItemFeedback fb = f.createItemFeedback();
        fb.setIdentity("Correct");
        fb.getContent().add(text(f, "Well done"));
        item.getItemFeedback().add(fb);
        // Added last, metadata and control still go where QTI 1.2 puts them.
        IItemControl control = f.createItemControl();
        control.setHintSwitch(Boolean.TRUE);
        control.setFeedbackSwitch(Boolean.FALSE);
        item.getItemControl().add(control);
        IItemMetaData md = f.createItemMetaData();
        IQtiMetaData qmd = f.createQtiMetaData();
        IQtiMetaDataField field = f.createQtiMetaDataField();
        field.setLabel("qmd_questiontype");
        field.setEntry("Multiple-choice");
        qmd.getMetaDataFields().add(field);
        md.getQtiMetaData().add(qmd);
        item.setItemMetaData(md);

        QtiElement root = new QtiElement("questestinterop");
        QtiElement assessment = new QtiElement("assessment");
        assessment.setAttribute("ident", "STACK");
        ISection section = f.createSection();
        section.setIdentity("CARD");
        section.getContent().add(item);
        assessment.getChildren().add(section);
        root.getChildren().add(assessment);

        byte[] xml = write(root);
        QtiElement back = QtiDocument.read(new ByteArrayInputStream(xml));
        assertArrayEquals(xml, write(back), new String(xml, StandardCharsets.UTF_8));
        assertTrue(new String(xml, StandardCharsets.UTF_8).contains("<matimage uri=\"pic1.png\">" + SVG + "</matimage>"));

        ISection s = (ISection) ((QtiElement) back.getChildren().get(0)).getChildren().get(0);
        IItem it = (IItem) s.getContent().get(0);
        assertEquals(Arrays.asList("itemmetadata", "itemcontrol", "presentation", "resprocessing", "itemfeedback"),
                names(((QtiElement) it).getChildren()));
        assertEquals("Sum", it.getTitle());
        IQtiMetaDataField fld = it.getItemMetaData().getQtiMetaData().get(0).getMetaDataFields().get(0);
        assertEquals("qmd_questiontype", fld.getLabel());
        assertEquals("Multiple-choice", fld.getEntry());

        List<Object> content = it.getPresentation().getContent();
        List<Object> mats = ((IMaterial) content.get(0)).getMaterials();
        assertEquals("2 < 3 & ", ((IMaterialText) mats.get(0)).getTextData());
        assertEquals(SVG, ((IMaterialImage) mats.get(1)).getImageData());
        assertEquals("pic1.png", ((IMaterialImage) mats.get(1)).getUri());
        assertEquals(" ", ((IMaterialText) ((IMaterial) content.get(1)).getMaterials().get(0)).getTextData());
        IResponseLid l = (IResponseLid) content.get(2);
        assertEquals("Single", l.getResponseCardinality());
        IRenderChoice rc = (IRenderChoice) l.getQuestionRenderer();
        assertSame(Boolean.FALSE, rc.getShuffle());
        IResponseLabel b = (IResponseLabel) rc.getContent().get(1);
        assertEquals("B", b.getIdentity());
        assertEquals("40,75,1,1", ((PCData) b.getContent().get(0)).getChars());
        assertEquals("answer B", ((IMaterialText) ((IMaterial) b.getContent().get(1)).getMaterials().get(0)).getTextData());

        IResponseCondition c = (IResponseCondition) it.getResprocessing().get(0).getContent().get(0);
        assertEquals("Correct", c.getTitle());
        IVariableEqualTo v = (IVariableEqualTo) c.getConditionVariable().getContent().get(0);
        assertEquals("1", v.getResponseIdentity());
        assertEquals("A", v.getContent());
        assertSame(Boolean.TRUE, v.getCaseSensitive());
        assertEquals(Integer.valueOf(1), v.getIndex());
        assertEquals("1", c.getVariableAssignments().get(0).getContent());
        assertEquals("Correct", it.getItemFeedback().get(0).getIdentity());
        assertSame(Boolean.TRUE, it.getItemControl().get(0).getHintSwitch());
        assertSame(Boolean.FALSE, it.getItemControl().get(0).getFeedbackSwitch());
    }

    @Test
    void handWrittenDocumentIsReadWithoutLayoutWhitespace() throws Exception {
        String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE questestinterop SYSTEM \"ims_qtiasiv1p2.dtd\">\n"
                + "<questestinterop>\n  <item ident=\"I1\">\n    <presentation>\n      <response_lid ident=\"1\">\n"
                + "        <render_hotspot showdraw=\"Yes\">\n          <response_label ident=\"A\" rarea=\"Ellipse\">"
                + " 10,20,1,1\n            <material><mattext>Left</mattext></material>\n          </response_label>\n"
                + "        </render_hotspot>\n      </response_lid>\n    </presentation>\n    <itemfeedback ident=\"Hint\">\n"
                + "      <material><mattext>Look</mattext></material>\n    </itemfeedback>\n  </item>\n</questestinterop>\n";
        QtiElement root = QtiDocument.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        IItem item = (IItem) root.getChildren().get(0);
        assertEquals(Arrays.asList("presentation", "itemfeedback"), names(((QtiElement) item).getChildren()));
        assertTrue(item.getItemFeedback().get(0).getContent().get(0) instanceof IMaterial);
        IResponseLid lid = (IResponseLid) item.getPresentation().getContent().get(0);
        IResponseLabel label = (IResponseLabel) ((QtiElement) lid.getQuestionRenderer()).getChildren().get(0);
        assertEquals("Ellipse", label.getResponseArea());
        assertEquals("10,20,1,1", ((PCData) label.getContent().get(0)).getChars().trim());
        assertEquals(2, label.getContent().size());
    }

    @Test
    void malformedOrIncompleteInputIsRejected() throws Exception {
        QtiElement root = new QtiElement("questestinterop");
        IItem item = new Factory().createItem();
        root.getChildren().add(item);
        assertThrows(LocalValidationException.class, item::validateThis);
        item.setIdentity("I1");
        item.validateThis();

        byte[] xml = write(root);
        byte[] cut = Arrays.copyOf(xml, xml.length - 5);
        assertThrows(IOException.class, () -> QtiDocument.read(new ByteArrayInputStream(cut)));
        assertThrows(IOException.class, () -> QtiDocument.read(new ByteArrayInputStream(
                "<questestinterop><item ident=\"a\"></section></questestinterop>".getBytes(StandardCharsets.UTF_8))));
    }
}
