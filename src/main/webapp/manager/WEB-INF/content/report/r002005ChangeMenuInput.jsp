<%@ include file="rows.jspf" %><% String target = "r002005!listChangeMenus"; String[] fields = {"opKind"}; %><%@ include file="rangeForm.jspf" %>
