<%@ include file="rows.jspf" %><% String target = "r003001SuitMenuDetail"; String[] fields = { "suitMenuId", "beginTime", "endTime" }; %><%@ include file="rangeForm.jspf" %>
