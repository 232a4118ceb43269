<%@ include file="rows.jspf" %>
<%-- Card top-ups by operator and day (R100001Action), and the top-ups of one (listDetail). --%>
<html><body>
<h3>R100001 ${params.startDate}~${params.endDate}</h3>
<a href="r100001!exportExcel.action?startDate=${startDate}&endDate=${endDate}">xls</a>
<% rows(out, request.getAttribute("r100001s"), "operateDate", "operatorId", "operatorName", "num", "pay", "fee"); %>
<% rows(out, request.getAttribute("details"), "cardCode", "customerName", "operateTime", "pay", "fee"); %>
</body></html>
