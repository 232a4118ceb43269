/*
 * Saves, updates and lists produce-side Printer records by context id, using the fully qualified
 * name so they don't clash with this package's Printer interface.
 */
package com.elnolin.eatery.print;

import java.util.List;

public interface IOutputDeviceService {
    com.elnolin.eatery.produce.bo.Printer savePrinter(com.elnolin.eatery.produce.bo.Printer printer);

    com.elnolin.eatery.produce.bo.Printer updatePrinter(com.elnolin.eatery.produce.bo.Printer printer);

    List<com.elnolin.eatery.produce.bo.Printer> findPrinters(String contextId);
}
