<%@ include file="rows.jspf" %><% String target = "r004001"; String[] fields = { "supplyId", "opKind" }; %><%@ include file="rangeForm.jspf" %>
