<%@ include file="rows.jspf" %><% String target = "r004005"; String[] fields = { "warehouseId", "kindId", "opKind" }; %><%@ include file="rangeForm.jspf" %>
