<%@ include file="rows.jspf" %><% String target = "r100005"; String[] fields = {  }; %><%@ include file="rangeForm.jspf" %>
