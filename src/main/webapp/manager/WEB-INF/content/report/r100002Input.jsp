<%@ include file="rows.jspf" %><% String target = "r100002"; String[] fields = {  }; %><%@ include file="rangeForm.jspf" %>
