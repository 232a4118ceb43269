<%@ page contentType="text/html; charset=UTF-8" %>
<%-- The report login page (LoginAction): the chosen language, then the main menu. --%>
<html><body>
<p>language ${lang} (${locale})</p>
<a href="reportMain.action">reports</a>
</body></html>
