<%@ include file="rows.jspf" %><% String target = "r002001"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
