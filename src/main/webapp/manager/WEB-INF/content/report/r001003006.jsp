<%@ include file="rows.jspf" %><% String target = "r001003006"; %><%@ include file="r001003.jspf" %>
