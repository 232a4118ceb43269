<%@ include file="rows.jspf" %><% String target = "r100007Detail"; String[] fields = { "operator", "shopEntityId", "spell" }; %><%@ include file="rangeForm.jspf" %>
