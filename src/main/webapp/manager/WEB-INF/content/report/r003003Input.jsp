<%@ include file="rows.jspf" %><% String target = "r003003"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
