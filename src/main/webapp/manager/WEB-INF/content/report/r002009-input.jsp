<%@ include file="rows.jspf" %><% String target = "r002009"; String[] fields = {"menuKindId"}; %><%@ include file="rangeForm.jspf" %>
