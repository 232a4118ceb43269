<%@ include file="rows.jspf" %><% String target = "r001003006"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
