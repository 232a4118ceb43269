<%@ include file="rows.jspf" %><% String target = "r002002"; String[] fields = {"ratioType"}; %><%@ include file="rangeForm.jspf" %>
