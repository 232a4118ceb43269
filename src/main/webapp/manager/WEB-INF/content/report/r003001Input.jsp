<%@ include file="rows.jspf" %><% String target = "r003001"; String[] fields = { "beginTime", "endTime" }; %><%@ include file="rangeForm.jspf" %>
<% rows(out, request.getAttribute("list"), "name", "startH", "startM", "endH", "endM", "fixed"); %>
