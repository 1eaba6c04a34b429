/*
 * Holds a column of a table in the shadow model together with the list of its values, plus the
 * sourceId, sourceLstupdtNbr and deployment it carries. setColumnValues points each value back at
 * this column. setDeployment forwards a changed deployment to the table and to every value.
 * Equality and hashing add those three shadow fields to the superclass's.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractColumn;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class ColumnShadow extends AbstractColumn implements ShadowAuditableEntity<Long>
{
   private static final long serialVersionUID = 1L;



   /**
    * Table the Column belongs to
    */
   private TableShadow table;

   /**
    * List of unique values found in the Column
    */
   private List<ColumnValueShadow> columnValues;


   /**
    * Shadow properties
    */
   private Long                sourceId;
   private int sourceLstupdtNbr;
   private Deployment          deployment;



   @XmlTransient
   @JsonIgnore
   public TableShadow getTable()
   {
      return table;
   }
   public void setTable(TableShadow table)
   {
      this.table = table;
   }



   public List<ColumnValueShadow> getColumnValues()
   {
      // Built on the first call and kept in the field, so additions through the returned list stay
      // with the column.
      return columnValues = Util.createNewListIfNull(columnValues);
   }
   public void setColumnValues(List<ColumnValueShadow> columnValues)
   {
      // Each value's column is set to this one before the list is stored; a null or empty list is
      // stored as given.
      if (!Util.isNullOrEmpty(columnValues)) {
         for (ColumnValueShadow cv : columnValues) {
            cv.setColumn(this);
         }
      }

      this.columnValues = columnValues;
   }





   @Override
   public Long getSourceId()
   {
      return sourceId;
   }
   @Override
   public void setSourceId(Long sourceId)
   {
      this.sourceId = sourceId;
   }

   @Override
   public int getSourceLstupdtNbr()
   {
      return sourceLstupdtNbr;
   }
   @Override
   public void setSourceLstupdtNbr(int sourceLstupdtNbr)
   {
      this.sourceLstupdtNbr = sourceLstupdtNbr;
   }

   @Override
   @XmlTransient
   @JsonIgnore
   public Deployment getDeployment()
   {
      return deployment;
   }
   @Override
   public void setDeployment(Deployment deployment)
   {
      // The guard ends the cascade when the table or a value calls back with the same deployment.
      if (Util.areBothNullOrEqual(this.deployment, deployment)) {
         return;
      }

      this.deployment = deployment;
      if (table != null) {
         table.setDeployment(deployment);
      }

      // Every value gets the deployment, and each value's own call back to this column stops at
      // the guard because the field is already set.
      for (ColumnValueShadow cv : getColumnValues()) {
         cv.setDeployment(deployment);
      }
   }


   @Override
   public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();

      result = prime * result +
           (getDeployment() == null ? 0 : getDeployment().hashCode());
      result = prime * result +
           (getSourceId() == null ? 0 : getSourceId().hashCode());
      // Worked example: super hash h, null deployment, sourceId 5 and sourceLstupdtNbr 0 give
      // 31*(961h + 5) + 0 = 29791h + 155.
      result = prime * result + getSourceLstupdtNbr();
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj) { return true; }
      if (!super.equals(obj)) { return false; }

      ColumnShadow other = (ColumnShadow) obj;

      if (getDeployment() == null) {
         if (other.getDeployment() != null) { return false; }
      }
      else if (!getDeployment().equals(other.getDeployment())) { return false; }

      if (getSourceId() == null) {
         if (other.getSourceId() != null) { return false; }
      }
      else if (!getSourceId().equals(other.getSourceId())) { return false; }

      if (getSourceLstupdtNbr() != other.getSourceLstupdtNbr()) { return false; }

      return true;
   }
}
