package com.elnolin.eatery.print.driver;

import javax.swing.JFrame;

/**
 * Its frame size doubles as the paper size that TestPanel uses for its preview.
 */
class PrintableDocument$TestFrame extends JFrame {

    private static final long serialVersionUID = -4933716508369101578L;
    public static int frameWidth = 800;
    public static int frameHeight = 600;
}
