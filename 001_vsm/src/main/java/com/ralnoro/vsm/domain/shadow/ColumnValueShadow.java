/*
 * Holds one value found in a ColumnShadow, with the sourceId, sourceLstupdtNbr and deployment it
 * carries. Its column getter is left out of JSON and XML, so serializing a column with its values
 * does not lead from each value back to the column. setDeployment forwards a changed deployment to
 * the column, which in turn reaches its table and sibling values.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractColumnValue;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class ColumnValueShadow extends AbstractColumnValue implements ShadowAuditableEntity<Long>
{
   private static final long serialVersionUID = 1L;



   /**
    * Column
    */
   private ColumnShadow column;



   /**
    * Shadow properties
    */
   private                    Long                   sourceId;
   private int sourceLstupdtNbr;

   private Deployment deployment;



   public ColumnValueShadow() { }



   @XmlTransient
   @JsonIgnore
   public ColumnShadow getColumn()
   {
      return column;
   }
   public void setColumn(ColumnShadow column)
   {
      this.column = column;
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
      // A value equal to the current one, both null included, returns here, ending the loop
      // through the column.
      if (Util.areBothNullOrEqual(this.deployment, deployment)) {
         return;
      }

      // Stored before the column is told, because the column then calls setDeployment on this
      // value again.
      this.deployment = deployment;
      if (column != null) {
         column.setDeployment(deployment);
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
      // sourceLstupdtNbr is added unscaled at the last step, so two values that differ only in it
      // differ in hash by exactly that amount.
      result = prime * result + getSourceLstupdtNbr();
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj) { return true; }
      if (!super.equals(obj)) { return false; }

      ColumnValueShadow other = (ColumnValueShadow) obj;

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
