<%@ include file="rows.jspf" %><% String target = "r002006"; String[] fields = {"kindPayId"}; %><%@ include file="rangeForm.jspf" %>
