<%@ include file="rows.jspf" %><% String target = "r002009"; String[][] lists = {{"r002009s", "kindMenuName", "num", "fee", "ratioFee"}}; String extra = ""; %><%@ include file="result.jspf" %>
