<%-- The reports' main menu (ReportMainAction): that of the token login, with the shop code it keeps in a cookie. --%>
<%@ include file="report-main" %>
