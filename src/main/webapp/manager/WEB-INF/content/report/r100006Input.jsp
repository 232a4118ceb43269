<%@ include file="rows.jspf" %><% String target = "r100006"; String[] fields = {  }; %><%@ include file="rangeForm.jspf" %>
