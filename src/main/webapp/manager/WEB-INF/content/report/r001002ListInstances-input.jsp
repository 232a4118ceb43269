<%@ include file="rows.jspf" %><% String target = "r001002ListInstances"; %><html><body><%@ include file="orderForm.jspf" %></body></html>
