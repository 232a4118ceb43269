<%@ include file="rows.jspf" %><% String target = "r003005"; String[] fields = { "kindMenuId", "startH", "startM", "endH", "endM" }; %><%@ include file="rangeForm.jspf" %>
<% rows(out, request.getAttribute("list"), "name", "startH", "startM", "endH", "endM", "fixed"); %>
