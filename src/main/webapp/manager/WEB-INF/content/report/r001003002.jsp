<%@ include file="rows.jspf" %><% String target = "r001003002"; %><%@ include file="r001003.jspf" %>
