<%@ include file="rows.jspf" %><% String target = "r001003005"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
