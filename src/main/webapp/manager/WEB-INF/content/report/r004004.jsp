<%@ include file="rows.jspf" %>
<%-- Stock by raw kind (R004004Action): a row a raw. --%>
<html><body>
<h3>R004004 ${params.kindName}</h3>
<a href="r004004!exportExcel.action?kindId=${params.kindId}">xls</a>
<% rows(out, request.getAttribute("r004004s"), "rawId", "rawName", "kindName", "account", "num", "price", "amount"); %>
</body></html>
