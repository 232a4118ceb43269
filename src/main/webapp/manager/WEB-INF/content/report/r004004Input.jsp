<%@ include file="rows.jspf" %><% String target = "r004004"; String[] fields = { "kindId" }; %><%@ include file="rangeForm.jspf" %>
