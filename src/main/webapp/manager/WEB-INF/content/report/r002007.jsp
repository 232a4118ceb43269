<%@ include file="rows.jspf" %><% String target = "r002007"; String[][] lists = {{"r002007s", "operateDate", "idStr", "kindPayName", "fee"}}; String extra = ""; %><%@ include file="result.jspf" %>
