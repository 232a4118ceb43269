<%@ include file="rows.jspf" %><% String target = "r001003001"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
