<%@ include file="rows.jspf" %><% String target = "r100005Detail"; String[] fields = { "shopEntityId", "spell" }; %><%@ include file="rangeForm.jspf" %>
<%-- the shops of the member to choose shopEntityId from --%><% rows(out, request.getAttribute("shops"), "entityId", "name"); %>
