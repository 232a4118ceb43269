<%@ include file="rows.jspf" %><% String target = "r100003"; String[] fields = { "opkind" }; %><%@ include file="rangeForm.jspf" %>
