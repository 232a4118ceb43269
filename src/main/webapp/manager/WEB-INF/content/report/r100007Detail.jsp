<%@ include file="r100007.jsp" %>
