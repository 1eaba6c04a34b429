<#--
  Score code for the base table of a window with more than one column group
  (WindowGenerator.createBaseTable): one row per input row, with every aggregate output column
  (_<symbol>_<function>_) defined and missing. The aggregate results of the groups are appended to
  it and the compress step combines the rows of each partition.
  Data model: symCols (List<SymbolColumn>) - aggActionOutputColumnName, dataType, dataLength.
-->
<#list symCols as sym>
<#if (sym.dataType!"") == "CHARACTER">
length ${sym.aggActionOutputColumnName} $ ${sym.dataLength!255};
${sym.aggActionOutputColumnName} = '';
<#else>
${sym.aggActionOutputColumnName} = .;
</#if>
</#list>
