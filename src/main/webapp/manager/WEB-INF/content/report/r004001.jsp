<%@ include file="rows.jspf" %>
<%-- Raws in and out by supplier (R004001Action), and the paper lines of a raw (detailList). --%>
<html><body>
<h3>R004001 ${params.startDate}~${params.endDate}</h3>
<a href="r004001!exportExcel.action?startDate=${startDate}&endDate=${endDate}&supplyId=${supplyId}&opKind=${opKind}">xls</a>
<% rows(out, request.getAttribute("r004001s"), "rawId", "rawName", "supplyName", "account", "num", "amount"); %>
<% rows(out, request.getAttribute("details"), "paperCode", "opDate", "rawName", "num", "price", "amount"); %>
</body></html>
