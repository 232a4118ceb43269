<%@ include file="rows.jspf" %><% String target = "r001003005"; %><%@ include file="rangeForm.jspf" %>
