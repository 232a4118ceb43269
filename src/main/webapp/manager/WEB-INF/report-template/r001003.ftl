<#-- The period summaries r001003001..006 (report/ and newreport/). -->
<#import "report.ftl" as r><@r.workbook title="${bundle['r001003']} ${startDate!}~${endDate!}">
<@r.rows list=r001003s!(rows![]) properties=["period", "payStr", "fee", "sourceFee", "invoice", "profit", "peopleCount", "startCode", "endCode"]/>
<@r.rows list=details![] properties=["period", "operateDate", "idStr", "sourceFee", "fee", "invoiceCode"]/>
</@r.workbook>
