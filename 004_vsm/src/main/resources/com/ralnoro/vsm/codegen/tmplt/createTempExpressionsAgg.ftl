<#--
  Temp expressions for the aggregate action of one column group (WindowGenerator.runAggregateAction).
  Each symbol (agg<n>) takes the expression of its column for the rows that meet the condition; the
  other rows get a missing value, so the aggregate skips them, except NMISS symbols, which get a
  non-missing value so they are not counted as missing. A rolling window with a condition and a
  FIRST or LAST aggregate also gets agg<aggSize>, the anchor value of the rows that meet the
  condition, used as the edge id.
  Data model: symCols (List<SymbolColumn>) - symbol, expression, name, aggrFunction,
  expressionDataType; conditionClause (String, may be empty); aggSize (String); anchorSourceColumnName
  (String, null without an anchor); windowType, windowTypeRolling, aggrFunctionFirst,
  aggrFunctionLast, aggrFunctionNMiss (String).
-->
<#assign edgeId = false>
<#if (windowType!"") == windowTypeRolling && conditionClause?has_content>
<#list symCols as sym>
<#if (sym.aggrFunction!"") == aggrFunctionFirst || (sym.aggrFunction!"") == aggrFunctionLast><#assign edgeId = true></#if>
</#list>
</#if>
<#if conditionClause?has_content>
if ${conditionClause} then do;
<#list symCols as sym>
   ${sym.symbol} = ${sym.expression!sym.name};
</#list>
<#if edgeId>
   agg${aggSize} = ${anchorSourceColumnName!"."};
</#if>
end;
else do;
<#list symCols as sym>
<#if (sym.aggrFunction!"") == aggrFunctionNMiss>
   ${sym.symbol} = <#if (sym.expressionDataType!"") == "CHARACTER">'0'<#else>0</#if>;
<#else>
   ${sym.symbol} = <#if (sym.expressionDataType!"") == "CHARACTER">''<#else>.</#if>;
</#if>
</#list>
<#if edgeId>
   agg${aggSize} = .;
</#if>
end;
<#else>
<#list symCols as sym>
${sym.symbol} = ${sym.expression!sym.name};
</#list>
</#if>
