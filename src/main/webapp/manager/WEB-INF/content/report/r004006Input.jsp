<%@ include file="rows.jspf" %><% String target = "r004006"; String[] fields = {}; %><%@ include file="rangeForm.jspf" %>
