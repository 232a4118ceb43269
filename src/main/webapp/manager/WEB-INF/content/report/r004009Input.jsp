<%@ include file="rows.jspf" %>
<%-- The form of the raws in and out of a month (R004009Action): the month (this one first), warehouse
     (one of those listed), raw kind, name. --%>
<html><body>
<form action="r004009.action" method="post">
  period <input name="period" value="${year}-${month}"/> warehouseId <input name="warehouseId" value="0"/>
  kindId <input name="kindId" value="0"/> queryInfo <input name="queryInfo"/> <input type="submit"/>
</form>
<% rows(out, request.getAttribute("warehouses"), "id", "name"); %>
</body></html>
