<%@ include file="rows.jspf" %>
<%-- Card money operations by shop (R100005Action, R100005DetailAction), and those of a shop (listDetail). --%>
<html><body>
<h3>R100005 ${params.startDate}~${params.endDate}</h3>
<a href="r100005!exportExcel.action?startDate=${startDate}&endDate=${endDate}&shopEntityId=${shopEntityId}&spell=${spell}">xls</a>
<% rows(out, request.getAttribute("r100005s"), "shopEntityId", "shopName", "num", "pay", "fee"); %>
<% rows(out, request.getAttribute("details"), "cardCode", "customerName", "operateTime", "action", "pay", "fee"); %>
</body></html>
