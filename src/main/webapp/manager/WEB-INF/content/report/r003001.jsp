<%@ include file="rows.jspf" %>
<%-- Goods sales (R003001Action): the kinds under kindId with their pie chart, then the dishes, or the lines of menuId. --%>
<html><body>
<h3>R003001 ${params.startDate}~${params.endDate}</h3>
<a href="r003001!exportExcel.action?startDate=${startDate}&endDate=${endDate}&kindId=${kindId}&menuId=${menuId}">xls</a>
<img src="../chart/r003001Chart!pieChart.action?startDate=${startDate}&endDate=${endDate}&kindId=${kindId}"/>
<% rows(out, request.getAttribute("r003001Trees"), "id", "name"); %>
<% rows(out, request.getAttribute("r003001MenuKinds"), "kindId", "kindName", "num", "fee", "ratioFee", "hasChildren"); %>
<% rows(out, request.getAttribute("r003001Menus"), "menuId", "menuName", "num", "fee", "ratioFee"); %>
<% rows(out, request.getAttribute("r003001Instances"), "name", "makeName", "specDetailName", "price", "num", "fee", "ratioFee"); %>
</body></html>
