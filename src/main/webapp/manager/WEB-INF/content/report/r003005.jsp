<%@ include file="rows.jspf" %>
<%-- Dish kind by time of day (R003005Action): a row a dish. --%>
<html><body>
<h3>R003005 ${params.startDate}~${params.endDate} ${params.kindName}</h3>
<a href="r003005!exportExcel.action?startDate=${startDate}&endDate=${endDate}&kindMenuId=${kindMenuId}&startH=${startH}&startM=${startM}&endH=${endH}&endM=${endM}">xls</a>
<% rows(out, request.getAttribute("r003005s"), "kindName", "menuName", "num", "fee", "ratioFee"); %>
</body></html>
