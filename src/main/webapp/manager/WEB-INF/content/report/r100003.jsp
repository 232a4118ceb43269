<%@ include file="rows.jspf" %>
<%-- Card money operations of one kind by operator and day (R100003Action), and those of one (listDetail). --%>
<html><body>
<h3>R100003 ${params.startDate}~${params.endDate}</h3>
<a href="r100003!exportExcel.action?startDate=${startDate}&endDate=${endDate}&opkind=${opkind}">xls</a>
<% rows(out, request.getAttribute("r100003s"), "operateDate", "operatorId", "operatorName", "num", "pay", "fee"); %>
<% rows(out, request.getAttribute("details"), "cardCode", "customerName", "operateTime", "action", "pay", "fee"); %>
</body></html>
