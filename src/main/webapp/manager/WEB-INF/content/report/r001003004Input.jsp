<%@ include file="rows.jspf" %><% String target = "r001003004"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
