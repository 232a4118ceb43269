<%@ include file="rows.jspf" %>
<html><body>
<form action="r001001.action" method="post">
  date <input name="date" value="${date}"/>
  from <input name="startH" value="00"/>:<input name="startM" value="00"/>
  to <input name="endH" value="23"/>:<input name="endM" value="59"/>
  <input type="submit"/>
</form>
<% rows(out, request.getAttribute("list"), "name", "startH", "startM", "endH", "endM", "fixed"); %>
</body></html>
