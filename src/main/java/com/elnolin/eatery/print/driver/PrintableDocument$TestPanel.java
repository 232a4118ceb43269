package com.elnolin.eatery.print.driver;

import com.elnolin.eatery.print.template.Document;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * Previews a document by printing it into the panel's own Graphics, on paper sized to
 * TestFrame.frameWidth by frameHeight.
 */
class PrintableDocument$TestPanel extends JPanel {

    private static final long serialVersionUID = 7055706023031174704L;
    private Document          document;

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        PageFormat pf = new PageFormat();
        Paper paper = new Paper();
        paper.setSize(PrintableDocument$TestFrame.frameWidth, PrintableDocument$TestFrame.frameHeight);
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
