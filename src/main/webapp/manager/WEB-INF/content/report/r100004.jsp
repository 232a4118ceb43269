<%@ include file="rows.jspf" %>
<%-- Card records (R100004Action), and a card with its issue and activation times (cardDetail). --%>
<html><body>
<h3>R100004 ${params.startDate}~${params.endDate}</h3>
<a href="r100004!exportExcel.action?startDate=${startDate}&endDate=${endDate}&opKind=${opKind}&spell=${spell}">xls</a>
<% rows(out, request.getAttribute("r100004s"), "id", "code", "kindCardName", "customerName", "balance", "num", "pay", "fee"); %>
<p>${card.code} ${card.customerName} ${card.balance} ${createTime} ${activeTime}</p>
</body></html>
