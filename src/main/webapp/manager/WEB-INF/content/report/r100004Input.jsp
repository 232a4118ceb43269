<%@ include file="rows.jspf" %><% String target = "r100004"; String[] fields = { "opKind", "spell" }; %><%@ include file="rangeForm.jspf" %>
