<%@ include file="rows.jspf" %>
<%-- Card money operations by operator (R100006Action, R100006DetailAction), and those of one, the total last (listDetail). --%>
<html><body>
<h3>R100006 ${params.startDate}~${params.endDate}</h3>
<a href="r100006!exportExcel.action?startDate=${startDate}&endDate=${endDate}&shopEntityId=${shopEntityId}&spell=${spell}">xls</a>
<% rows(out, request.getAttribute("r100006s"), "operatorId", "operatorName", "num", "pay", "fee"); %>
<% rows(out, request.getAttribute("details"), "cardCode", "customerName", "operateTime", "action", "pay", "fee"); %>
</body></html>
