<#--
  Temp expressions over the base table: each symbol (agg<n>) takes the expression of its column,
  for every row.
  Data model: symCols (List<SymbolColumn>) - symbol, expression, name.
-->
<#list symCols as sym>
${sym.symbol} = ${sym.expression!sym.name};
</#list>
