/*
 * Renders a template Document onto a Java2D page through the Printable interface. print records
 * the page's imageable origin and width, then draws the header block, the body blocks and the
 * footer block in that order. Each line's elements give their widths in units out of unitCount, so
 * an element's width in points is its unit width times the imageable width divided by unitCount.
 * The vertical cursor originY is a field that renderBlocks advances after every line, so the three
 * calls stack their output down the page. TestPanel paints the same layout into a Swing panel
 * sized by TestFrame's dimensions.
 */
package com.elnolin.eatery.print.driver;

import com.elnolin.eatery.print.template.Block;
import com.elnolin.eatery.print.template.Document;
import com.elnolin.eatery.print.template.Element;
import com.elnolin.eatery.print.template.Element.Align;
import com.elnolin.eatery.print.template.Line;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.AttributedString;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class PrintableDocument implements Printable {
    static final Logger logger = LoggerFactory.getLogger(PrintableDocument.class);
    private final Document document;
    private double originX;
    private double originY;
    private double imageWidth;
    /**
     * Number of width units a line is split into; the constructor replaces the default 42 with its
     * size argument.
     */
    private int unitCount = 42;

    PrintableDocument(final Document document, int size) {
        this.document = document;
        this.unitCount = size;
    }

    @Override
    public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        ((Graphics2D) graphics).setStroke(new BasicStroke(0.5f));
        // The origin is rounded to whole points and the width floored, so the drawn area never
        // extends past the imageable width.
        this.originX = Math.round(pageFormat.getImageableX());
        this.originY = Math.round(pageFormat.getImageableY());
        this.imageWidth = Math.floor(pageFormat.getImageableWidth());

        if (document.getHeader() != null) {
            // Header and footer are wrapped in one-element arrays so they go through the same
            // renderBlocks path as the body.
            renderBlocks((Graphics2D) graphics, new Block[]{document.getHeader()}, unitCount, imageWidth);
        }
        renderBlocks((Graphics2D) graphics, document.getBlocks(), unitCount, imageWidth);
        if (document.getFooter() != null) {
            renderBlocks((Graphics2D) graphics, new Block[]{document.getFooter()}, unitCount, imageWidth);
        }

        // PAGE_EXISTS is returned for every pageIndex.
        return PAGE_EXISTS;
    }

    /**
     * Handles each line in two passes: first the tallest glyph bounds among its non-blank
     * elements, then drawing each element with its text wrapped inside its width. For example,
     * with total 576 and useSize 48, an element 12 units wide gets 12 * 576 / 48 = 144 points.
     * Returns the sum over lines of the most wrapped rows any element produced; print does not use
     * it.
     */
    private int renderBlocks(final Graphics2D g2d, final Block blk[], final int useSize, final double total) {

        int ysum = 0;
        FontRenderContext frc = g2d.getFontRenderContext();

        for (Block block : blk) {
            for (Line line : block.getLines()) {
                line.fitToWidth(useSize);
                Element[] elements = line.getElements();
                float maxYOffset = 0;
                int h = 0;

                // get max height
                final FontRenderContext cfg = frc;
                float height = 0;
                for (Element element : line.getElements()) {
                    String text = element.getFormattedValue();
                    // Blank elements add nothing to the line height.
                    if (text == null || text.trim().length() == 0) continue;
                    AttributedString str = element.toAttributedString();
                    final LineBreakMeasurer measurer = new LineBreakMeasurer(str.getIterator(), cfg);
                    final TextLayout layout = measurer.nextLayout((float) (element.getWidth() * total / useSize));
                    final Rectangle2D bounds = layout.getBounds();
                    height = (float) Math.max(height, bounds.getHeight());
                }
                final float lineHeight = height;

                float xOffset = (float) originX;
                for (Element element : elements) {
                    double elementWidth = element.getWidth() * total / useSize;
                    float yOffset = 0;
                    String value = element.getFormattedValue();

                    // A blank element only reserves its width as horizontal space.
                    if (value.trim().length() == 0) {
                        xOffset += elementWidth;
                    } else if (value.startsWith("{") && value.endsWith("}+") && value.length() == 4) {
                        originY += (g2d.getFontMetrics().getHeight() / 4);
                        g2d.drawLine((int) originX, (int) originY, (int) (originX + total), (int) originY);
                        originY += (g2d.getFontMetrics().getHeight() / 4);
                    } else {
                        int j = 0;
                        Element.Align align = element.getAlign() == null ? Element.Align.LEFT : element.getAlign();
                        AttributedString astr = element.toAttributedString();
                        LineBreakMeasurer measurer = new LineBreakMeasurer(astr.getIterator(), frc);
                        // Each nextLayout call returns one wrapped row no wider than elementWidth,
                        // until the whole value is consumed. yOffset grows by the line height plus
                        // leading, so rows stack downward and the first baseline sits one row
                        // below originY.
                        while (measurer.getPosition() < value.length()) {
                            TextLayout layout = measurer.nextLayout((float) elementWidth);
                            yOffset += lineHeight + layout.getLeading();
                            // LEFT gives no shift, CENTER half the leftover space, and any other
                            // alignment all of it. With elementWidth 144 and advance 100, CENTER
                            // shifts by 22 and RIGHT by 44.
                            float dx = (float) (align == Element.Align.LEFT ? 0.0
                                    : align == Element.Align.CENTER ? (elementWidth - layout.getAdvance()) / 2
                                    : elementWidth - layout.getAdvance());
                            layout.draw(g2d, xOffset + dx, (float) (yOffset + originY));
                            maxYOffset = (float) Math.max(maxYOffset, yOffset);
                            j++;
                        }
                        xOffset += elementWidth;
                        h = Math.max(h, j);
                    }
                }
                // Moves down by the taller of the stacked text and the line's declared height,
                // plus a 2-point gap.
                originY += Math.max(maxYOffset, line.getHeight()) + 2;
                ysum += h;
            }
        }
        return ysum;
    }

    static class TestFrame extends JFrame {

        private static final long serialVersionUID = -4933716508369101578L;
        public static int frameWidth = 800;
        public static int frameHeight = 600;
    }

    static class TestPanel extends JPanel {

        private static final long serialVersionUID = 7055706023031174704L;
        private Document          document;

        TestPanel(Document document) {
            this.document = document;
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            PageFormat pf = new PageFormat();
            Paper paper = new Paper();
            paper.setSize(TestFrame.frameWidth, TestFrame.frameHeight);
            pf.setPaper(paper);

            @SuppressWarnings("resource")
            PrintableDocument pd = new PrintableDocument(document, 100);
            try {
                pd.print(g, pf, 1);
            } catch (PrinterException ex) {
                PrintableDocument.logger.error(ex.getMessage(), ex);
            }
        }
    }
}
