/*
 * Describes one audit record of a paper: the paper's id, a boxed Short result code, an audit time
 * held as a Long and the auditing user. Any field can be null until set, and the getters and
 * setters only store and return values, with no checks.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class PaperAudit extends Base {

    private static final long serialVersionUID = 1L;

    private String paperId;

    private Short result;

    private Long auditDate;

    private String auditUser;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public Short getResult() {
        return result;
    }

    public void setResult(Short result) {
        this.result = result;
    }

    public Long getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(Long auditDate) {
        this.auditDate = auditDate;
    }

    public String getAuditUser() {
        return auditUser;
    }

    public void setAuditUser(String auditUser) {
        this.auditUser = auditUser;
    }
}
