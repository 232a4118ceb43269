<%@ include file="rows.jspf" %>
<%-- Raws the sales used by make (R004007Action). --%>
<html><body>
<h3>R004007 ${params.startDate}~${params.endDate} ${params.kindName}</h3>
<a href="r004007!exportExcel.action?startDate=${startDate}&endDate=${endDate}&kindId=${kindId}">xls</a>
<% rows(out, request.getAttribute("r004007s"), "makeName", "rawName", "account", "num", "amount"); %>
</body></html>
