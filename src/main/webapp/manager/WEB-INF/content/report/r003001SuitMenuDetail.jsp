<%@ include file="r003001SuitMenuDetail-input.jsp" %>
<%-- the dishes inside the set meal suitMenuId that R003001 counts --%><% rows(out, request.getAttribute("r003001SuitMenus"), "name", "num", "fee"); %>
