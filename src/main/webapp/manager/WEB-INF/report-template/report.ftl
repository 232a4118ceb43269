<#-- The parts of the report workbooks (Excel 2003 XML): a sheet and a table of rows, one column a property. -->
<#macro workbook title>
<Workbook xmlns="urn:schemas-microsoft-com:office:spreadsheet" xmlns:ss="urn:schemas-microsoft-com:office:spreadsheet">
<Worksheet ss:Name="${title?xml}"><Table>
<Row><Cell><Data ss:Type="String">${title?xml}</Data></Cell></Row>
<#nested>
</Table></Worksheet>
</Workbook>
</#macro>
<#macro rows list properties>
<Row><#list properties as p><Cell><Data ss:Type="String">${p}</Data></Cell></#list></Row>
<#list list![] as row>
<Row><#list properties as p><#assign v = row[p]!""><#if v?is_number><Cell><Data ss:Type="Number">${v?c}</Data></Cell><#else><Cell><Data ss:Type="String">${v?string?xml}</Data></Cell></#if></#list></Row>
</#list>
<Row></Row>
</#macro>
