<%@ include file="rows.jspf" %>
<%-- Card money operations by operator and day (R100002Action), the total last, and those of one (listDetail). --%>
<html><body>
<h3>R100002 ${params.startDate}~${params.endDate}</h3>
<a href="r100002!exportExcel.action?startDate=${startDate}&endDate=${endDate}">xls</a>
<% rows(out, request.getAttribute("r100002s"), "operateDate", "operatorId", "operatorName", "num", "pay", "fee"); %>
<% rows(out, request.getAttribute("details"), "cardCode", "customerName", "operateTime", "action", "pay", "fee"); %>
</body></html>
