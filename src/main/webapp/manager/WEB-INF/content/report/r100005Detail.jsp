<%@ include file="r100005.jsp" %>
