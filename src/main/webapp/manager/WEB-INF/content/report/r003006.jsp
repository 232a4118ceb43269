<%@ include file="rows.jspf" %>
<%-- Dish sales summary (R003006Action): a row a dish. --%>
<html><body>
<h3>R003006 ${params.startDate}~${params.endDate}</h3>
<a href="r003006!exportExcel.action?startDate=${startDate}&endDate=${endDate}">xls</a>
<% rows(out, request.getAttribute("r003006s"), "menuId", "menuName", "kindName", "num", "fee", "ratioFee"); %>
</body></html>
