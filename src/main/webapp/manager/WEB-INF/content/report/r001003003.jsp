<%@ include file="rows.jspf" %><% String target = "r001003003"; %><%@ include file="r001003.jspf" %>
