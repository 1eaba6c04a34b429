<#--
  Compress step of an aggregating window (WindowGenerator.generatePartitionCompressScoreCode): the
  aggregate results (_<symbol>_<function>_) of a partition become the window's derived columns, one
  row per partition. With compressFlag the partition has several rows (one per column group, or the
  base table rows), whose non-missing results are combined; otherwise each row is a partition.
  Counts and sums without a result become 0; the computed columns follow in execution order. In
  batch mode the aggregate results and the row counts of the deployment code are dropped, and an
  aggregation window's anchor takes the end period &vsd_end of the deployment code.
  Data model: window (ScenarioWindow); windowTypeRolling, windowTypeSliding (String); compressFlag,
  dateOrientation, batchMode (boolean); allDerivedCols, tempDisplayCols (List<SymbolColumn>);
  computedCols (Set<SymbolColumn>); unusedActionCols (List<Column>, may be null); aggFunctionSum,
  aggFunctionNDis, aggFunctionNMiss, aggFunctionCnt (String); only with dateOrientation: periodSize
  (int), endPeriod (Date, null in batch mode), usingDateTime (boolean).
-->
<#assign type = window.type!"">
<#assign anchor = "">
<#if dateOrientation && window.anchorSourceColumn??><#assign anchor = window.anchorSourceColumn.name></#if>
<#-- The partition of this step, as the repartitioning before it. -->
<#assign byVars = []>
<#list window.partitionKeyColumns![] as col><#assign byVars = byVars + [col.name]></#list>
<#if type == windowTypeSliding && anchor?has_content><#assign byVars = byVars + [anchor]></#if>
<#if type == windowTypeRolling && window.transactionKeyColumn??><#assign byVars = byVars + [window.transactionKeyColumn.name]></#if>
<#if byVars?has_content>
<#assign firstRow = "first." + byVars?last>
<#assign lastRow = "last." + byVars?last>
<#elseif batchMode>
<#assign firstRow = "_n_ = 1">
<#assign lastRow = "_vsd_last">
<#else>
<#assign firstRow = "1">
<#assign lastRow = "1">
</#if>
<#assign compSyms = []>
<#list computedCols as sym><#assign compSyms = compSyms + [sym.symbol]></#list>
<#assign aggCols = []>
<#list allDerivedCols as sym><#if !compSyms?seq_contains(sym.symbol)><#assign aggCols = aggCols + [sym]></#if></#list>
/* Compress window ${window.name!} to one row per partition */
<#list allDerivedCols as sym>
<#if (sym.dataType!"") == "CHARACTER">
length ${sym.name} $ ${sym.dataLength!255};
</#if>
</#list>
<#list unusedActionCols![] as col>
<#if (col.dataType!"") == "CHARACTER">
length ${col.name} $ ${col.dataLength!255};
</#if>
</#list>
<#if compressFlag && aggCols?has_content>
retain<#list aggCols as sym> ${sym.name}</#list>;
if ${firstRow} then call missing(<#list aggCols as sym>${sym.name}<#if sym_has_next>, </#if></#list>);
<#list aggCols as sym>
if not missing(${sym.aggActionOutputColumnName}) then ${sym.name} = ${sym.aggActionOutputColumnName};
</#list>
<#else>
<#list aggCols as sym>
${sym.name} = ${sym.aggActionOutputColumnName};
</#list>
</#if>
<#if compressFlag>
if ${lastRow} then do;
</#if>
<#list aggCols as sym>
<#assign fn = sym.aggrFunction!"">
<#if fn == aggFunctionSum || fn == aggFunctionNDis || fn == aggFunctionNMiss || fn == aggFunctionCnt>
   if missing(${sym.name}) then ${sym.name} = 0;
</#if>
</#list>
<#list computedCols as sym>
   ${sym.name} = ${sym.expression!sym.name};
</#list>
<#if anchor?has_content && type != windowTypeRolling && type != windowTypeSliding>
<#if endPeriod??>
   ${anchor} = <#if usingDateTime!false>'${endPeriod?datetime?string("ddMMMyyyy:HH:mm:ss")}'dt<#else>'${endPeriod?datetime?string("ddMMMyyyy")}'d</#if>;
<#elseif batchMode>
   ${anchor} = &vsd_end;
</#if>
</#if>
<#list unusedActionCols![] as col>
   ${col.name} = <#if (col.dataType!"") == "CHARACTER">''<#else>.</#if>;
</#list>
<#if compressFlag>
   output;
end;
</#if>
<#if batchMode>
drop _vsd_rows<#list aggCols as sym><#if sym.aggActionOutputColumnName != sym.name> ${sym.aggActionOutputColumnName}</#if></#list>;
</#if>
