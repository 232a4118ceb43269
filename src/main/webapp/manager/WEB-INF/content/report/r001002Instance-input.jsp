<%@ include file="rows.jspf" %><% String target = "r001002Instance"; %><html><body><%@ include file="orderForm.jspf" %></body></html>
