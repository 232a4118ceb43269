<%@ include file="rows.jspf" %>
<%-- Sales by area (R003003Action), the seats of areaId, or the orders of seatId; the areas' pie chart. --%>
<html><body>
<h3>R003003 ${params.startDate}~${params.endDate} ${areaName} ${seatName}</h3>
<p>${items}</p>
<a href="r003003!exportExcel.action?startDate=${startDate}&endDate=${endDate}&areaId=${areaId}&seatId=${seatId}">xls</a>
<img src="../chart/r003003Chart!pieChart.action?startDate=${startDate}&endDate=${endDate}"/>
<% rows(out, request.getAttribute("areas"), "areaName", "num", "peopleCount", "fee", "realFee"); %>
<% rows(out, request.getAttribute("seats"), "seatId", "seatName", "num", "peopleCount", "fee", "realFee"); %>
<% rows(out, request.getAttribute("orders"), "orderId", "code", "peopleCount", "fee", "realFee"); %>
</body></html>
