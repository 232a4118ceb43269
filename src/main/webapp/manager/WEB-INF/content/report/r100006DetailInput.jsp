<%@ include file="rows.jspf" %><% String target = "r100006Detail"; String[] fields = { "operator", "shopEntityId", "spell" }; %><%@ include file="rangeForm.jspf" %>
