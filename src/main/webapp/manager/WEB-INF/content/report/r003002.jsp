<%@ include file="rows.jspf" %>
<%-- Sales by waiter (R003002Action), and the dishes of userId (listDetail). --%>
<html><body>
<h3>R003002 ${params.startDate}~${params.endDate} ${params.userName} ${params.menuName}</h3>
<a href="r003002!exportExcel.action?startDate=${startDate}&endDate=${endDate}&userId=${userId}">xls</a>
<% rows(out, request.getAttribute("r003002s"), "userId", "userName", "num", "fee", "ratioFee"); %>
<% rows(out, request.getAttribute("details"), "menuName", "num", "fee", "ratioFee"); %>
</body></html>
