/*
 * Two lookups of produce-plan printers, each keyed by context id, plan id, desk code and change
 * type; one is named as selecting by change.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.ChangeType;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;

import java.util.List;

public interface IProducePlanPrinterService {
    List<ProducePlanPrinter> findPlanPrinters(String contextId, String prodPlanId, String deskCode, ChangeType changeType);

    List<ProducePlanPrinter> findPlanPrintersByChange(String contextId, String prodPlanId, String deskCode, ChangeType changeType);
}
