/*
 * Holds one PrinterTestObject and writes it into a PrintBuilder under the key "pt". It implements
 * none of the provider interfaces.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.PrinterTestObject;
import com.elnolin.embed.print.template.PrintBuilder;

public class PrinterTestPrintDataProvider {

    private PrinterTestObject pt;

    public PrinterTestPrintDataProvider() {
        super();
    }

    public PrinterTestPrintDataProvider(PrinterTestObject pt) {
        this.pt = pt;
    }

    public PrinterTestObject getPt() {
        return this.pt;
    }

    public void setPt(PrinterTestObject pt) {
        this.pt = pt;
    }

    /**
     * Being final, this method cannot be overridden. It puts whatever pt currently holds, which is
     * null after the no-argument constructor unless setPt was called.
     */
    public final void fillBuilder(PrintBuilder pb) {
        pb.put("pt", this.pt);
    }

}
