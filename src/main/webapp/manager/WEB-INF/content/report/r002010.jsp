<%@ include file="rows.jspf" %><% String target = "r002010"; String[][] lists = {{"r002010s", "kindPayName", "billCount", "fee"}}; String extra = ""; %><%@ include file="result.jspf" %>
