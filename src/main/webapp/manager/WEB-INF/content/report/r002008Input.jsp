<%@ include file="rows.jspf" %><% String target = "r002008"; String[] fields = {"menuKindId", "makeId"}; %><%@ include file="rangeForm.jspf" %>
