<%@ include file="rows.jspf" %><% String target = "r001001"; %><%@ include file="dayForm.jspf" %>
