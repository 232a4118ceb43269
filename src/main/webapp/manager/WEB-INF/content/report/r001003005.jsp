<%@ include file="rows.jspf" %><% String target = "r001003005"; %><%@ include file="r001003.jspf" %>
