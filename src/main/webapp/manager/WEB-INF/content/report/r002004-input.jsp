<%@ include file="rows.jspf" %><% String target = "r002004"; String[] fields = {"menuKindId", "productionWarehouseId", "sortType", "saleZero", "menuId"}; %><%@ include file="rangeForm.jspf" %>
