<%@ include file="rows.jspf" %><% String target = "r002011"; String[] fields = {"menuId"}; %><%@ include file="rangeForm.jspf" %>
