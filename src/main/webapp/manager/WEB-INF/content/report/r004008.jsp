<%@ include file="rows.jspf" %>
<%-- Dish costs of a month (R004008Action), and the raws of a dish (listDetail). --%>
<html><body>
<h3>R004008 ${params.period}</h3>
<a href="r004008!exportExcel.action?period=${period}&kindId=${kindId}&queryInfo=${queryInfo}">xls</a>
<% rows(out, request.getAttribute("r004008s"), "menuId", "menuName", "kindName", "num", "fee", "cost"); %>
<% rows(out, request.getAttribute("details"), "rawName", "account", "quantity", "num", "amount"); %>
</body></html>
