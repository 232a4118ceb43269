<%@ include file="rows.jspf" %><% String target = "r001002Instance"; %>
<html><body><%@ include file="orderForm.jspf" %>
<% rows(out, request.getAttribute("instances"), "instanceId", "menuName", "unit", "fee", "ratioFee"); %>
</body></html>
