<%@ include file="rows.jspf" %><% String target = "r001003001"; %><%@ include file="r001003.jspf" %>
