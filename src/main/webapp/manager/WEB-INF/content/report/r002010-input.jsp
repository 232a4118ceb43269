<%@ include file="rows.jspf" %><% String target = "r002010"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
