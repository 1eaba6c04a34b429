<#--
  Temp expressions: each symbol (agg<n>) takes the expression of its column, for the rows that meet
  the where clause when one is given.
  Data model (either key may be absent): symCols (List<SymbolColumn>, from ColumnGroup) - symbol,
  expression, name; whereClause (String, from LASRServiceImpl).
-->
<#if whereClause?has_content>
if ${whereClause} then do;
</#if>
<#list symCols![] as sym>
${sym.symbol} = ${sym.expression!sym.name};
</#list>
<#if whereClause?has_content>
end;
</#if>
