<%@ include file="rows.jspf" %>
<%-- Raws in and out of a month by warehouse and kind (R004009Action). --%>
<html><body>
<h3>R004009 ${params.period} ${params.warehouseName} ${params.kindName}</h3>
<a href="r004009!exportExcel.action?period=${period}&warehouseId=${warehouseId}&kindId=${kindId}&queryInfo=${queryInfo}">xls</a>
<% rows(out, request.getAttribute("r004009s"), "warehouseName", "kindName", "rawName", "account", "inNum", "inAmount", "outNum", "outAmount", "num"); %>
</body></html>
