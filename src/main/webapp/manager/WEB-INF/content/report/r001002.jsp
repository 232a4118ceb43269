<%@ include file="rows.jspf" %>
<html><body>
<h3>R001002 ${params.date} ${params.startTime}-${params.endTime}</h3>
<a href="r001002!exportExcel.action?date=${date}&startH=${startH}&startM=${startM}&endH=${endH}&endM=${endM}">xls</a>
<p>pay kinds: ${columns}</p>
<% rows(out, request.getAttribute("r001002s"), "operateDate", "idStr", "payStr", "items", "fee", "discountfee", "serverfee", "outfee", "invoiceCode"); %>
<form action="r001002ListInstances.action">order <input name="orderId"/><input type="submit"/></form>
</body></html>
