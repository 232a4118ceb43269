<%@ include file="rows.jspf" %><% String target = "r002007"; String[] fields = {"kindPayId"}; %><%@ include file="rangeForm.jspf" %>
