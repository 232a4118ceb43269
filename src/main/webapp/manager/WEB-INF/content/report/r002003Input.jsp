<%@ include file="rows.jspf" %><% String target = "r002003"; String[] fields = {"menuKindId"}; %><%@ include file="rangeForm.jspf" %>
