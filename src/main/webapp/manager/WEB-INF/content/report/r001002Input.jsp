<%@ include file="rows.jspf" %><% String target = "r001002"; %><%@ include file="dayForm.jspf" %>
