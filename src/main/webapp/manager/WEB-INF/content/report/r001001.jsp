<%@ include file="rows.jspf" %>
<html><body>
<h3>R001001 ${params.date} ${params.startTime}-${params.endTime}</h3>
<a href="r001001!exportExcel.action?date=${date}&startH=${startH}&startM=${startM}&endH=${endH}&endM=${endM}">xls</a>
<% rows(out, request.getAttribute("kindmenus"), "kindMenuName", "num", "fee", "ratioFee"); %>
<% rows(out, request.getAttribute("kindpays"), "kindPayName", "fee"); %>
<% rows(out, request.getAttribute("otherfees"), "kind", "fee"); %>
<% rows(out, request.getAttribute("wareHouses"), "wareHouseName", "num", "fee"); %>
</body></html>
