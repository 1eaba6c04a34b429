<#--
  Temp computed column for LASRServiceImpl.getWindowColumnValueCombos: the index of the bin a
  numeric value falls in, -1 for a missing value. Bins are sorted by minValue; the first bin takes
  every value below its upper edge, the last every value from its lower edge, as
  UniqueCombosTreeBuilder reads the indexes back. A bin whose min equals its max ends at the next
  bin's min.
  Data model: reqCol (ComboRequestColumn) - physColumnName, binnedPhysColumnName, binBoundaries
  (List<OutputColumnBin>: minValue, maxValue); numBins (int) - number of bins.
-->
<#assign src = reqCol.physColumnName>
<#assign binned = reqCol.binnedPhysColumnName>
<#assign bins = reqCol.binBoundaries>
if missing(${src}) then ${binned} = -1;
<#if numBins == 0>
else ${binned} = -1;
<#else>
<#list bins as bin>
<#if bin_has_next>
<#if bin.minValue == bin.maxValue><#assign upper = bins[bin_index + 1].minValue><#else><#assign upper = bin.maxValue></#if>
else if ${src} < ${upper?c} then ${binned} = ${bin_index};
<#else>
else ${binned} = ${bin_index};
</#if>
</#list>
</#if>
