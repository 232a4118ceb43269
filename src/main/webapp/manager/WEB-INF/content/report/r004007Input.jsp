<%@ include file="rows.jspf" %><% String target = "r004007"; String[] fields = { "kindId" }; %><%@ include file="rangeForm.jspf" %>
<%-- the makes to choose kindId from --%><% rows(out, request.getAttribute("makes"), "id", "name"); %>
