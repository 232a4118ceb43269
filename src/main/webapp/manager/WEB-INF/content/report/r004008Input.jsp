<%@ include file="rows.jspf" %>
<%-- The form of the dish costs of a month (R004008Action): the month (this one first), dish kind, name. --%>
<html><body>
<form action="r004008.action" method="post">
  period <input name="period" value="${year}-${month}"/> kindId <input name="kindId" value="0"/> queryInfo <input name="queryInfo"/>
  <input type="submit"/>
</form>
</body></html>
