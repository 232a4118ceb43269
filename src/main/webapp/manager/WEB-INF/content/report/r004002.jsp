<%@ include file="rows.jspf" %>
<%-- Warehouse in and out statistics (R004002Action): a row a warehouse and raw. --%>
<html><body>
<h3>R004002 ${params.startDate}~${params.endDate}</h3>
<a href="r004002!exportExcel.action?startDate=${startDate}&endDate=${endDate}&warehouseId=${warehouseId}&opKind=${opKind}">xls</a>
<% rows(out, request.getAttribute("r004002s"), "warehouseName", "rawName", "account", "num", "amount"); %>
</body></html>
