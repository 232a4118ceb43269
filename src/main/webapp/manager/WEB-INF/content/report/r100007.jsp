<%@ include file="rows.jspf" %>
<%-- Card point operations by operator (R100007Action, R100007DetailAction), and those of one (listDetail). --%>
<html><body>
<h3>R100007 ${params.startDate}~${params.endDate}</h3>
<a href="r100007!exportExcel.action?startDate=${startDate}&endDate=${endDate}&shopEntityId=${shopEntityId}&spell=${spell}">xls</a>
<% rows(out, request.getAttribute("r100007s"), "operatorId", "operatorName", "num", "degree"); %>
<% rows(out, request.getAttribute("details"), "cardCode", "customerName", "kindCardName", "operateTime", "action", "degree"); %>
</body></html>
