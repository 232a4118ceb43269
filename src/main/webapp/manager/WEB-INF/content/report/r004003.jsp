<%@ include file="rows.jspf" %>
<%-- Raw stock (R004003Action): a row a raw and warehouse. --%>
<html><body>
<h3>R004003 ${params.startDate}~${params.endDate} ${params.warehouseName} ${params.kindName}</h3>
<a href="r004003!exportExcel.action?startDate=${startDate}&endDate=${endDate}&warehouseId=${params.warehouseId}&kindId=${params.kindId}">xls</a>
<% rows(out, request.getAttribute("r004003s"), "rawId", "rawName", "warehouseName", "account", "inNum", "outNum", "num"); %>
</body></html>
