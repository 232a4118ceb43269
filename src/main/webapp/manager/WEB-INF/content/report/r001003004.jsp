<%@ include file="rows.jspf" %><% String target = "r001003004"; %><%@ include file="r001003.jspf" %>
