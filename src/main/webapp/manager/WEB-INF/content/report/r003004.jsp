<%@ include file="rows.jspf" %>
<%-- Payment methods (R003004Action): the bills paid by kindPayId (all pay kinds when empty). --%>
<html><body>
<h3>R003004 ${params.startDate}~${params.endDate} ${params.kindName}</h3>
<a href="r003004!exportExcel.action?startDate=${startDate}&endDate=${endDate}&kindPayId=${kindPayId}">xls</a>
<% rows(out, request.getAttribute("r003004s"), "totalPayId", "currDate", "fee", "sourceAmount", "resultAmount"); %>
</body></html>
