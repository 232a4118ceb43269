/*
 * Declares querying paper audits with a query object and saving one audit.
 */
package com.elnolin.manager.raw.service;

import com.elnolin.raw.bo.PaperAudit;

import java.util.List;

public interface IPaperAuditService {

	List<PaperAudit> queryPaperAudits(PaperAudit query);

	PaperAudit savePaperAudit(PaperAudit paperAudit);

}
