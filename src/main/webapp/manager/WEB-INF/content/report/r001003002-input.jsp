<%@ include file="rows.jspf" %><% String target = "r001003002"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
