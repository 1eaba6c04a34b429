<#--
  Batch code of a deployed aggregating window (WindowGenerator.generateBatchCode): a SAS program
  that reads the window input (joining the dimension tables), computes the symbols of each column
  group (its temp expressions, for the rows that meet the group condition and, for an aggregation
  window, fall in the lookback period before the end period), aggregates them per partition (per
  partition and anchor for a sliding window, per transaction for a rolling window, over the lookback
  period before each row), combines the groups with the compress code, runs the scenario code and
  writes the window's output table.
  Data model: columnManager (ColumnManager) - actionCols, unusedActionCols; dateOrientation (boolean); usingDateTime
  (boolean, only with dateOrientation); deployment (Deployment) - name, majorVersion, minorVersion;
  window (ScenarioWindow) - name, type, anchorSourceColumn, transactionKeyColumn, periodSize,
  inputTable, outputTable, outputColumns; windowInputCols (List<Column>); partitionKeyColNames
  (List<String>); partitionKeyCols (List<Column>); allDerivedCols (List<SymbolColumn>); needSchema
  (boolean); windowInputs (List<WindowInput>); firstWindowInput (WindowInput);
  partitionCompressScoreCode, scenariosScoreCode, dateTimeStamp (String); columnGroups
  (List<ColumnGroup>) - lookbackPeriod, windowCondition, tempExpressions, columnList; needCreateTable,
  compressFlag (boolean); windowTypeAggregation, windowTypeRolling, windowTypeSliding,
  aggrFunctionNDis, aggrFunctionFirst, aggrFunctionLast, aggrFunctionNMiss, windowIntervalUnit
  (String); aggSize (int).
-->
<#macro tableRef table>${table.libref!"work"}.${table.physicalName!table.name}</#macro>
<#assign type = window.type!"">
<#assign anchor = "">
<#if dateOrientation && window.anchorSourceColumn??><#assign anchor = window.anchorSourceColumn.name></#if>
<#assign txKey = "">
<#if type == windowTypeRolling && window.transactionKeyColumn??><#assign txKey = window.transactionKeyColumn.name></#if>
<#assign selfJoin = (type == windowTypeRolling || type == windowTypeSliding) && anchor?has_content>
<#-- Rows of the aggregated table: the partition keys, with the anchor (and the transaction key) when
     every row gets its own lookback period. -->
<#assign grpVars = partitionKeyColNames>
<#if selfJoin><#assign grpVars = grpVars + [anchor]></#if>
<#if txKey?has_content><#assign grpVars = grpVars + [txKey]></#if>
<#if selfJoin><#assign gp = "a"><#else><#assign gp = "b"></#if>
<#assign grpSel = "">
<#assign grpPlain = "">
<#list grpVars as var>
<#assign grpSel = grpSel + (var_index > 0)?string(", ", "") + gp + "." + var>
<#assign grpPlain = grpPlain + (var_index > 0)?string(" ", "") + var>
</#list>
<#assign sortVars = partitionKeyColNames>
<#if anchor?has_content><#assign sortVars = sortVars + [anchor]></#if>
<#if txKey?has_content><#assign sortVars = sortVars + [txKey]></#if>
<#macro fromClause group span>
   from work.vsd_t${group} as <#if selfJoin>a inner join work.vsd_t${group} as b
      on <#list partitionKeyColNames as key>a.${key} = b.${key} and </#list>b.${anchor} > a.${anchor} - ${span?c} and b.${anchor} <= a.${anchor}<#else>b</#if>
</#macro>
/*---------------------------------------------------------------------------
 * Window:     ${window.name!} (${type})
 * Deployment: ${deployment.name!} version ${deployment.majorVersion!0}.${deployment.minorVersion!0}
 * Generated:  ${dateTimeStamp}
 *-------------------------------------------------------------------------*/

/* Window input */
<#if needSchema>
proc sql;
   create table work.vsd_input as
   select _vsd_f.*
<#list windowInputs as input>
<#if input.resolvedRightTable?? && input.firstJoinColumn??>
<#assign alias = input.rightHandAlias!"">
<#list input.resolvedRightTable.columns as col>
<#if col.name?lower_case != input.firstJoinColumn.leftColumn.name?lower_case>
        , ${alias}.${col.name} as ${alias}_<#if (col.name?length > 29)>${col.name?substring(0, 29)}<#else>${col.name}</#if>
</#if>
</#list>
</#if>
</#list>
   from <@tableRef firstWindowInput.resolvedLeftTable/> as _vsd_f
<#list windowInputs as input>
<#if input.resolvedRightTable?? && input.firstJoinColumn??>
      left join <@tableRef input.resolvedRightTable/> as ${input.rightHandAlias!""}
         on _vsd_f.${input.firstJoinColumn.leftColumn.name} = ${input.rightHandAlias!""}.${input.firstJoinColumn.rightColumn.name}
</#if>
</#list>
   ;
quit;
<#else>
data work.vsd_input;
   set <@tableRef window.inputTable/>;
run;
</#if>
<#if sortVars?has_content>

proc sort data=work.vsd_input;
   by<#list sortVars as var> ${var}</#list>;
run;
</#if>
<#if type == windowTypeAggregation && anchor?has_content>

/* End period: the latest anchor value<#if usingDateTime!false>, rounded up to the end of its ${windowIntervalUnit!}</#if> */
%let vsd_end = .;
proc sql noprint;
   select <#if (usingDateTime!false) && ["DAY", "HOUR", "MINUTE", "SECOND"]?seq_contains(windowIntervalUnit!"")>intnx('DT${windowIntervalUnit}', max(${anchor}), 0, 'end')<#else>max(${anchor})</#if> format=20.3 into :vsd_end trimmed
      from work.vsd_input;
quit;
</#if>
<#list columnGroups as cg>
<#assign g = cg_index + 1>
<#assign cond = cg.windowCondition!"">
<#assign span = cg.lookbackPeriod * window.periodSize>

/* Column group ${g}: lookback period ${cg.lookbackPeriod}<#if cond?has_content>, condition ${cond?replace("*/", "* /")}</#if> */
data work.vsd_t${g};
   set work.vsd_input;
<#if type == windowTypeAggregation && anchor?has_content>
<#if usingDateTime!false>
   where ${anchor} >= &vsd_end + 1 - ${span?c} and ${anchor} <= &vsd_end + 0.999;
<#else>
   where ${anchor} >= &vsd_end + 1 - ${span?c} and ${anchor} <= &vsd_end;
</#if>
</#if>
   _vsd_row = _n_;
   _vsd_in_cond = 0;
<#if cond?has_content>
   if ${cond} then do;
<#else>
   do;
</#if>
      _vsd_in_cond = 1;
${cg.tempExpressions!}
   end;
run;

proc sql;
   create table work.vsd_g${g} as
   select<#if grpSel?has_content> ${grpSel},</#if>
<#list cg.columnList as sym>
<#assign fn = sym.aggrFunction!"MAX">
<#if fn != aggrFunctionFirst && fn != aggrFunctionLast && fn != "MODE">
<#if fn == aggrFunctionNDis>
          count(distinct b.${sym.symbol}) as ${sym.aggActionOutputColumnName},
<#elseif fn == aggrFunctionNMiss>
          sum(b._vsd_in_cond = 1 and missing(b.${sym.symbol})) as ${sym.aggActionOutputColumnName},
<#else>
          ${fn?lower_case}(b.${sym.symbol}) as ${sym.aggActionOutputColumnName},
</#if>
</#if>
</#list>
          count(*) as _vsd_rows
<@fromClause g span/>
<#if grpSel?has_content>
   group by ${grpSel}
   order by ${grpSel}
</#if>
   ;
quit;
<#assign parts = []>
<#list cg.columnList as sym>
<#assign fn = sym.aggrFunction!"MAX">
<#if fn == aggrFunctionFirst || fn == aggrFunctionLast>
<#assign parts = parts + ["work.vsd_g" + g + "_" + sym.symbol]>

proc sql;
   create table work.vsd_g${g}_${sym.symbol} as
   select<#if grpSel?has_content> ${grpSel},</#if> b.${sym.symbol} as ${sym.aggActionOutputColumnName}
<@fromClause g span/>
   where b._vsd_in_cond = 1
<#if grpSel?has_content>
   group by ${grpSel}
</#if>
   having b._vsd_row = <#if fn == aggrFunctionFirst>min<#else>max</#if>(b._vsd_row)<#if grpSel?has_content>
   order by ${grpSel}</#if>;
quit;
<#elseif fn == "MODE">
<#assign parts = parts + ["work.vsd_g" + g + "_" + sym.symbol]>

proc sql;
   create table work.vsd_c${g}_${sym.symbol} as
   select<#if grpSel?has_content> ${grpSel},</#if> b.${sym.symbol} as _vsd_value, count(*) as _vsd_count
<@fromClause g span/>
   where b._vsd_in_cond = 1 and not missing(b.${sym.symbol})
   group by<#if grpSel?has_content> ${grpSel},</#if> b.${sym.symbol};
   create table work.vsd_g${g}_${sym.symbol} as
   select<#list grpVars as var> ${var},</#list> _vsd_value as ${sym.aggActionOutputColumnName}
   from work.vsd_c${g}_${sym.symbol}
<#if grpPlain?has_content>
   group by ${grpPlain?replace(" ", ", ")}
</#if>
   having _vsd_count = max(_vsd_count);
quit;
<#if grpPlain?has_content>

proc sort data=work.vsd_g${g}_${sym.symbol} nodupkey;
   by ${grpPlain};
run;
<#else>

data work.vsd_g${g}_${sym.symbol};
   set work.vsd_g${g}_${sym.symbol}(obs=1);
run;
</#if>
</#if>
</#list>
<#if parts?has_content>

data work.vsd_g${g};
   merge work.vsd_g${g}<#list parts as part> ${part}</#list>;
<#if grpPlain?has_content>
   by ${grpPlain};
</#if>
run;
</#if>
</#list>

/* Window columns, one row per partition */
data work.vsd_window;
<#if !columnGroups?has_content>
   set work.vsd_input;
<#else>
<#if needCreateTable>
   merge<#list columnGroups as cg> work.vsd_g${cg_index + 1}</#list> end=_vsd_last;
<#else>
   set work.vsd_g1 end=_vsd_last;
</#if>
<#if grpPlain?has_content>
   by ${grpPlain};
</#if>
${partitionCompressScoreCode}
</#if>
run;
<#assign result = "work.vsd_window">
<#if scenariosScoreCode?trim?has_content>

/* Scenarios */
data work.vsd_scored;
   set work.vsd_window;
${scenariosScoreCode}
   drop _vsd_fire;
run;
<#assign result = "work.vsd_scored">
</#if>
<#-- Columns written: the partition keys, the anchor, the displayed derived columns (the preview-only
     ones only when all are), and after the scenarios the action and scenario columns. -->
<#assign allPreview = true>
<#list allDerivedCols as sym><#if !sym.previewOnly><#assign allPreview = false></#if></#list>
<#assign outNames = sortVars>
<#list allDerivedCols as sym><#if allPreview || !sym.previewOnly><#assign outNames = outNames + [sym.name]></#if></#list>
<#assign outTable = window.outputTable>

/* Window output */
proc datasets library=${outTable.libref!"work"} nolist;
   delete ${outTable.physicalName!outTable.name};
quit;

data <@tableRef outTable/>;
   set ${result};
   keep<#list outNames as var> ${var}</#list><#if scenariosScoreCode?trim?has_content><#list columnManager.actionCols as col> ${col.name}</#list><#list columnManager.unusedActionCols as col> ${col.name}</#list> VSD_:</#if>;
<#list window.outputColumns as col>
<#if outNames?seq_contains(col.name)>
<#if col.label?has_content>
   label ${col.name} = '${encodeLabel(col.label)}';
</#if>
<#if col.columnFormat?has_content>
   format ${col.name} ${col.columnFormat};
</#if>
</#if>
</#list>
<#if scenariosScoreCode?trim?has_content>
<#list columnManager.actionCols as col>
<#if col.label?has_content>
   label ${col.name} = '${encodeLabel(col.label)}';
</#if>
</#list>
</#if>
run;
