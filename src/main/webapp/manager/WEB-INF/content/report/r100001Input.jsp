<%@ include file="rows.jspf" %><% String target = "r100001"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
