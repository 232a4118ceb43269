<%@ include file="rows.jspf" %><% String target = "r100007"; String[] fields = {  }; %><%@ include file="rangeForm.jspf" %>
