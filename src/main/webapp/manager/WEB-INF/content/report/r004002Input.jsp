<%@ include file="rows.jspf" %><% String target = "r004002"; String[] fields = { "warehouseId", "spell", "opKind" }; %><%@ include file="rangeForm.jspf" %>
