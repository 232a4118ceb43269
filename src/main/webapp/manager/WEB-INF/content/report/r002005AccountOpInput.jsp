<%@ include file="rows.jspf" %><% String target = "r002005!listAccountOps"; String[] fields = {"opKind"}; %><%@ include file="rangeForm.jspf" %>
