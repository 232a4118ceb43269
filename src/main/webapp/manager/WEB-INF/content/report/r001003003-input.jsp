<%@ include file="rows.jspf" %><% String target = "r001003003"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
