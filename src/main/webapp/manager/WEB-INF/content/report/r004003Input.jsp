<%@ include file="rows.jspf" %><% String target = "r004003"; String[] fields = { "warehouseId", "kindId", "showZero" }; %><%@ include file="rangeForm.jspf" %>
