/*
 * Builds a QTI document of one stack and one card holding four questions, writes it as a package
 * to a zip file, reads that file back and prints every field the reread document holds.
 * buildDocument fills the data model through setters and adds answers of several kinds, using
 * question for the settings the questions share and picture for the images. describe walks the
 * reread tree of stack, card, questions and answers, appending lines for each node; it uses image
 * for picture fields and answer for the extra fields of order, number and connect-points answers.
 * Comparing its output with the values set in buildDocument shows which fields survive the round
 * trip.
 */
package com.ti.eps.content;

import com.ti.eps.content.dataModel.Answer;
import com.ti.eps.content.dataModel.CardDataModel;
import com.ti.eps.content.dataModel.ChoiceAnswer;
import com.ti.eps.content.dataModel.ComponentDataModel;
import com.ti.eps.content.dataModel.ConnectPointsAnswer;
import com.ti.eps.content.dataModel.DataModel;
import com.ti.eps.content.dataModel.DocumentDataModel;
import com.ti.eps.content.dataModel.FIBDropDownAnswer;
import com.ti.eps.content.dataModel.FIBNumberAnswer;
import com.ti.eps.content.dataModel.FIBTextAnswer;
import com.ti.eps.content.dataModel.ImageLabel;
import com.ti.eps.content.dataModel.OrderAnswer;
import com.ti.eps.content.dataModel.adapters.ComponentDataModelAdapter;
import com.ti.eps.content.dataModel.qti.QTICardDataModel;
import com.ti.eps.content.dataModel.qti.QTIDocumentDataModel;
import com.ti.eps.content.dataModel.qti.QTIStackDataModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Builds a document in code (a card with one question of each type that has a QTI builder),
 * writes it as a QTI package (zip), reads the package back and prints what came back.
 * Argument: the zip file to write (default: a temporary file).
 */
public class QTIPackageExample
{
    public static void main(String[] args) throws Exception
    {
        // Without an argument a new temporary file is used; createTempFile creates it empty, and
        // marshall then fills it.
        File zip = args.length > 0 ? new File(args[0]) : File.createTempFile("qti-example", ".zip");
        QTIDocumentDataModel document = buildDocument();
        // Prints each progress percentage that marshall reports while it writes.
        document.addMarshallProgressListener(e -> System.out.println("written " + e.getNewValue() + " %"));
        document.marshall(new FileOutputStream(zip), false);
        System.out.println("Package: " + zip);
        // The try-with-resources closes the input once describe has built its text.
        try (InputStream in = new FileInputStream(zip))
        {
            System.out.print(describe(QTIDocumentDataModel.unmarshall(in)));
        }
    }

    /**
     * Builds the sample document in memory only; nothing is written here.
     */
    public static QTIDocumentDataModel buildDocument()
    {
        QTIDocumentDataModel document = new QTIDocumentDataModel();
        QTIStackDataModel stack = new QTIStackDataModel();
        stack.setTitle("Fractions");
        document.addChild(stack);

        QTICardDataModel card = new QTICardDataModel();
        stack.addChild(card);
        card.setTitle("Halves");
        card.setAuthor("A. Teacher");
        card.setCopyrightOwner("Example School");
        card.setCopyrightYear("2024");
        card.setCurriculumObj("Compare fractions");
        card.setDate("2024-05-01");
        card.setGradeLevel("5");
        card.setLearningTool("Fraction strips");
        card.setNote("Warm-up");
        card.setRubric("One point each");
        card.setSource("Workbook p. 12");
        // The second topic holds quotes and a comma, so describe's output shows whether such
        // characters come back unchanged.
        card.setTopic(new Vector<String>(Arrays.asList("fractions", "a \"half\", or two")));
        card.setVersion("3");
        card.setComplete(true);
        card.setText("Look at the picture.");
        card.setImage(picture(120, 80, Color.ORANGE));
        card.setImageFilter(1);
        card.getImageLabels().add(new ImageLabel("half", new Point(10, 20)));
        card.getImageLabels().add(new ImageLabel("whole", new Point(70, 40)));

        // question adds each new question to the card, so the four are added in the order they are
        // built here.
        ComponentDataModel mc = question(card, ComponentDataModel.TYPE_MULTIPLE_CHOICE,
            "Which is one half?");
        // Two choices are marked correct: "1/2" and "2/4".
        mc.setAnswers(new Vector<Answer>(Arrays.asList(new ChoiceAnswer("1/2", true),
            new ChoiceAnswer("2/3", false), new ChoiceAnswer("2/4", true))));
        mc.setResponseType(1);
        mc.setAuthor("A. Teacher");
        mc.setCurriculumObj("Equivalent fractions");
        mc.setKeywords(new Vector<String>(Arrays.asList("half", "equivalent")));
        mc.setComplete(true);

        ComponentDataModel ordered = question(card, ComponentDataModel.TYPE_ORDERED,
            "Order from smallest to largest.");
        // Ranks are given out of list order (2, 1, 3), so the printed rank, not the position,
        // tells the order.
        ordered.setAnswers(new Vector<Answer>(Arrays.asList(new OrderAnswer("1/2", 2),
            new OrderAnswer("1/4", 1), new OrderAnswer("3/4", 3))));

        // The question text is these parts joined with nothing between them; each blank sits at
        // the offset where the next part begins.
        String[] parts = {"Half in words: ", ", as a decimal: ", ", a number in (0, 1]: ",
            ", the larger of 1/2 and 1/3: ", "."};
        int[] at = new int[parts.length];
        // A running sum of part lengths: at[1] = 15, at[2] = 15 + 16 = 31, at[3] = 31 + 22 = 53,
        // at[4] = 53 + 29 = 82.
        for (int i = 1; i < parts.length; i++)
            at[i] = at[i - 1] + parts[i - 1].length();
        ComponentDataModel fib = question(card, ComponentDataModel.TYPE_FILL_IN_THE_BLANK,
            String.join("", parts));
        // The first blank, right after "Half in words: ", accepts either of the two texts.
        FIBTextAnswer text = new FIBTextAnswer(at[1], 10, 20,
            new Vector<String>(Arrays.asList("half", "one half")));
        FIBDropDownAnswer list = new FIBDropDownAnswer(at[4], 0, 0, new Vector<ChoiceAnswer>(
            Arrays.asList(new ChoiceAnswer("1/2", true), new ChoiceAnswer("1/3", false))));
        list.setIsDefaultList(true);
        // The answers are listed in blank order: text at 15, the two numbers at 31 and 53, and the
        // drop-down at 82; the Vector is typed as Object because the answer classes differ.
        fib.setAnswers(new Vector<Object>(Arrays.asList(text,
            new FIBNumberAnswer(at[2], 6, 8, false, 0.5, 0.01, 0, 0),
            new FIBNumberAnswer(at[3], 6, 8, true, 0.5, 0, 0.0, 1.0, false, true), list)));

        ComponentDataModel connect = question(card, ComponentDataModel.TYPE_CONNECT_POINTS,
            "Join the corners of the triangle.");
        // This question has its own picture and labels, which describe reads through
        // getQuestionImageFile and getQuestionImageLabels.
        connect.setImage(picture(100, 100, Color.CYAN));
        connect.setImagePosition(0);
        connect.getQuestionImageLabels().add(new ImageLabel("triangle", new Point(40, 90)));
        connect.setResponseType(2);
        ConnectPointsAnswer points = new ConnectPointsAnswer();
        HashMap<String, ConnectPointsAnswer.TargetPoint> all = new HashMap<String, ConnectPointsAnswer.TargetPoint>();
        // TargetPoint and Path are inner classes of ConnectPointsAnswer, so each is made with
        // points.new and belongs to that answer; each map key repeats the point's ID.
        all.put("A", points.new TargetPoint("A", 50, 10, "top"));
        all.put("B", points.new TargetPoint("B", 10, 80, "left"));
        // Point C has empty text, which describe prints as ''.
        all.put("C", points.new TargetPoint("C", 90, 80, ""));
        points.setAllPoints(all);
        ConnectPointsAnswer.Path around = points.new Path();
        // The user path closes the triangle by returning to A.
        around.setUserPath(new Vector<String>(Arrays.asList("A", "B", "C", "A")));
        // Generated paths are a Vector of Vectors of point IDs; the one here walks the same
        // triangle the other way round.
        around.setGenPaths(new Vector<Object>(Arrays.asList(new Vector<String>(Arrays.asList(
            "A", "C", "B", "A")))));
        // This path has a user path only; describe prints whatever getGenPaths returns for it.
        ConnectPointsAnswer.Path side = points.new Path();
        side.setUserPath(new Vector<String>(Arrays.asList("B", "C")));
        points.setPaths(new Vector<Object>(Arrays.asList(around, side)));
        connect.setAnswers(new Vector<Object>(Arrays.asList(points)));
        return document;
    }

    /**
     * Adds a new question to the card, then sets the fields shared by all four questions; the
     * title repeats the type, and scoring is on for every type except ordered.
     */
    private static ComponentDataModel question(CardDataModel card, String type, String text)
    {
        ComponentDataModel question = new ComponentDataModelAdapter();
        card.addChild(question);
        question.setItemType(type);
        question.setTitle(type);
        question.setQuestionText(text);
        question.setCorrectFeedback("Well done.");
        question.setIncorrectFeedback("Not quite.");
        question.setHint("Think of a pizza.");
        question.setShowHint(true);
        question.setShowFeedback(true);
        question.setScore(!type.equals(ComponentDataModel.TYPE_ORDERED));
        return question;
    }

    /**
     * Draws a filled oval on a transparent ARGB image, so the corners stay clear; the graphics are
     * disposed once drawing is done.
     */
    private static Image picture(int width, int height, Color color)
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillOval(0, 0, width, height);
        g.dispose();
        return image;
    }

    /**
     * Every field that the QTI package holds, one per line.
     */
    public static String describe(DocumentDataModel document)
    {
        // The casts mean only a QTI document whose first child is a QTI stack can be described;
        // any other kind throws ClassCastException. Only that first stack is printed.
        QTIDocumentDataModel doc = (QTIDocumentDataModel) document;
        StringBuilder s = new StringBuilder("Written with " + doc.getToolname() + " "
            + doc.getToolversion() + "\n");
        QTIStackDataModel stack = (QTIStackDataModel) doc.getChildIterator().next();
        s.append("Stack ").append(stack.getGUID()).append(" ").append(stack.getTitle()).append("\n");
        for (Iterator<DataModel> cards = stack.getChildIterator(); cards.hasNext();)
        {
            QTICardDataModel c = (QTICardDataModel) cards.next();
            s.append(" Card ").append(Arrays.asList(c.getGUID(), c.getTitle(), c.getAuthor(),
                c.getCopyrightOwner(), c.getCopyrightYear(), c.getCurriculumObj(), c.getDate(),
                c.getGradeLevel(), c.getLearningTool(), c.getNote(), c.getRubric(), c.getSource(),
                c.getTopic(), c.getVersion(), c.getComplete(), c.getText()));
            // image starts and ends with a newline, so each image block stands on its own line
            // after the card's field list.
            s.append(image(c.getImage(), c.getImageFile(), c.getImageFilter(),
                c.getImagePosition(), c.getImageLabels()));
            for (Iterator<DataModel> items = c.getChildIterator(); items.hasNext();)
            {
                ComponentDataModel q = (ComponentDataModel) items.next();
                s.append("  ").append(q.getItemType()).append(" ").append(Arrays.asList(
                    q.getGUID(), q.getTitle(), q.getAuthor(), q.getCopyrightOwner(),
                    q.getCopyrightYear(), q.getCurriculumObj(), q.getDate(), q.getGradeLevel(),
                    q.getNote(), q.getRubric(), q.getSource(), q.getTopic(), q.getVersion(),
                    q.getComplete(), q.getKeywords(), q.getQuestionText(), q.getResponseType(),
                    q.getCorrectFeedback(), q.getIncorrectFeedback(), q.getHint(),
                    q.getShowHint(), q.getShowFeedback(), q.getScore()));
                // Questions read their picture file and labels from the question getters, not the
                // card's.
                s.append(image(q.getImage(), q.getQuestionImageFile(), q.getImageFilter(),
                    q.getImagePosition(), q.getQuestionImageLabels()));
                // Each answer gets its own line, indented three spaces.
                for (Object a : q.getAnswers())
                    s.append("   ").append(answer(a)).append("\n");
            }
        }
        return s.toString();
    }

    /**
     * Builds one line of image fields; the size is added only when an image object is present, and
     * labels follow in list order.
     */
    private static String image(Image image, String file, int filter, int position,
        Vector<ImageLabel> labels)
    {
        StringBuilder s = new StringBuilder("\n   image " + file + " filter " + filter
            + " position " + position);
        // getWidth and getHeight with a null observer return -1 while the size is not yet known.
        if (image != null)
            s.append(" size ").append(image.getWidth(null)).append("x").append(image.getHeight(null));
        for (ImageLabel label : labels)
            s.append(" label ").append(label.getText()).append("@").append(label.getCoordinate().x)
                .append(",").append(label.getCoordinate().y);
        return s.append("\n").toString();
    }

    /**
     * Checks the answer classes in turn and falls back to toString for every other kind.
     */
    private static String answer(Object a)
    {
        if (a instanceof OrderAnswer)
            return a + " rank " + ((OrderAnswer) a).getRank();
        if (a instanceof FIBNumberAnswer)
        {
            FIBNumberAnswer n = (FIBNumberAnswer) a;
            // A range prints its bounds, each with "incl" or "excl", then the number; otherwise
            // the number and tolerance are printed, e.g. number 0.5 with tolerance 0.01 appends "
            // 0.5 +- 0.01" to the toString.
            return n + (n.getIsRange() ? " range " + n.getRangeMin() + (n.getMinInclusive()
                ? " incl" : " excl") + " .. " + n.getRangeMax() + (n.getMaxInclusive() ? " incl"
                : " excl") + " number " + n.getNumber() : " " + n.getNumber() + " +- "
                + n.getTolerance());
        }
        if (a instanceof ConnectPointsAnswer)
        {
            ConnectPointsAnswer c = (ConnectPointsAnswer) a;
            StringBuilder s = new StringBuilder("points");
            // Copying into a TreeMap sorts the points by key, so A, B and C print in that order
            // whatever the HashMap's order; the keys must be comparable with each other.
            for (Object p : new TreeMap<Object, Object>(c.getAllPoints()).values())
            {
                ConnectPointsAnswer.TargetPoint t = (ConnectPointsAnswer.TargetPoint) p;
                s.append(" ").append(t.getID()).append("@").append(t.getX()).append(",")
                    .append(t.getY()).append(" '").append(t.getText()).append("'");
            }
            for (Object p : c.getPaths())
            {
                ConnectPointsAnswer.Path path = (ConnectPointsAnswer.Path) p;
                s.append(" path ").append(path.getUserPath()).append(" generated ")
                    .append(path.getGenPaths());
            }
            return s.toString();
        }
        return a.toString();
    }
}
