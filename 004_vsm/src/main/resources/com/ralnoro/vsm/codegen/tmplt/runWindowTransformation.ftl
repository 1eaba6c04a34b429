<#--
  Score code of a transformation window (WindowGenerator.generateNonAggregatedTable): every output
  column that is not copied from the input takes its expression, in execution order; unused action
  columns are added empty; only the rows that meet the window condition are kept.
  Data model: window (ScenarioWindow); symbolCols (List<SymbolColumn>) - name, expression, dataType,
  dataLength; unusedActionCols (List<Column> - name, dataType, dataLength; null when there are none
  or the window has no scenarios); parsedWhereClause (String, may be empty).
-->
/* Transformation window ${window.name!} */
<#list symbolCols as sym>
<#if (sym.dataType!"") == "CHARACTER">
length ${sym.name} $ ${sym.dataLength!255};
</#if>
</#list>
<#list symbolCols as sym>
${sym.name} = ${sym.expression!sym.name};
</#list>
<#list unusedActionCols![] as col>
<#if (col.dataType!"") == "CHARACTER">
length ${col.name} $ ${col.dataLength!255};
${col.name} = '';
<#else>
${col.name} = .;
</#if>
</#list>
<#if parsedWhereClause?has_content>
if ${parsedWhereClause} then output;
</#if>
