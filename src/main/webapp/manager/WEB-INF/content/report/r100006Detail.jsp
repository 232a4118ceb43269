<%@ include file="r100006.jsp" %>
