<%@ include file="rows.jspf" %>
<%-- Raws the sales used by the dishes' recipes (R004006Action). --%>
<html><body>
<h3>R004006 ${params.startDate}~${params.endDate}</h3>
<a href="r004006!exportExcel.action?startDate=${startDate}&endDate=${endDate}">xls</a>
<% rows(out, request.getAttribute("r004006s"), "rawId", "rawName", "account", "num", "amount"); %>
</body></html>
