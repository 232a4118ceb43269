<%@ include file="rows.jspf" %><% String target = "r001002ListInstances"; %>
<html><body><%@ include file="orderForm.jspf" %>
<% rows(out, request.getAttribute("instances"), "instanceId", "menuName", "unit", "fee", "ratioFee"); %>
<% rows(out, request.getAttribute("instanceOperates"), "operateDate", "menuName", "unit", "action", "memo"); %>
</body></html>
