<%@ include file="rows.jspf" %>
<%-- Raws by warehouse, raw kind and paper kind (R004005Action). --%>
<html><body>
<h3>R004005 ${params.startDate}~${params.endDate}</h3>
<a href="r004005!exportExcel.action?startDate=${startDate}&endDate=${endDate}&warehouseId=${warehouseId}&kindId=${kindId}&opKind=${opKind}">xls</a>
<% rows(out, request.getAttribute("r004005s"), "warehouseName", "kindName", "rawName", "account", "num", "amount"); %>
</body></html>
