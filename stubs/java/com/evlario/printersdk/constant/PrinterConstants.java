// Stand-in for the printer maker's SDK (com.evlario.printersdk), which no registry serves:
// only the constant the app's code uses.
package com.evlario.printersdk.constant;

public class PrinterConstants {
    /**
     * Printable width in dots: 384 for 58mm paper, 576 for 80mm, 724 for 100mm. The app sets it
     * from its saved setting.
     */
    public static int paperWidth = 384;
}
