<%@ include file="/WEB-INF/content/report/r001002ListInstances-input.jsp" %>
