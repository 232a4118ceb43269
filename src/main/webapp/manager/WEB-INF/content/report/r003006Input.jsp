<%@ include file="rows.jspf" %><% String target = "r003006"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
