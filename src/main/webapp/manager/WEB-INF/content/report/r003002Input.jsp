<%@ include file="rows.jspf" %><% String target = "r003002"; String[] fields = { "userType", "userId", "menuKindId", "menuId" }; %><%@ include file="rangeForm.jspf" %>
