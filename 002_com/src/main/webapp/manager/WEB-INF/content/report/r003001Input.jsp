<%@ include file="rows.jspf" %><% String target = "r003001"; %><%@ include file="rangeForm.jspf" %>
<% rows(out, request.getAttribute("list"), "name", "startH", "startM", "endH", "endM", "fixed"); %>
