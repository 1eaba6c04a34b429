/*
 * Joins one ColumnShadow to the OutputColumnShadow whose value it drives, and carries a deployment
 * and sourceId. setDeployment forwards a changed deployment to both ends. Equality and hashing add
 * deployment, column and output column to the superclass's fields. toString prints every field by
 * reflection but passes the two linked entities through
 * AbstractDomainEntity.toIdOnlyStringIfNotNull.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractColumnOutputColumn;
import com.ralnoro.vsm.domain.AbstractDomainEntity;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class ColumnOutputColumnShadow extends AbstractColumnOutputColumn implements ShadowDomainEntity<Long>
{
   private static final long serialVersionUID = 1L;



   // Serialized with this object, unlike outputColumn, whose getter is excluded from JSON and XML.
   private ColumnShadow       column;
   private OutputColumnShadow outputColumn;



   /**
    * Shadow properties
    */
   private Deployment deployment;
   private Long       sourceId;



   public ColumnOutputColumnShadow() { }



   /**
    * Column that drives the value written to an OutputColumn
    */
   public ColumnShadow getColumn()
   {
      return column;
   }
   public void setColumn(ColumnShadow column)
   {
      this.column = column;
   }



   /**
    * OutputColumn being driven by a Column
    */
   @XmlTransient
   @JsonIgnore
   public OutputColumnShadow getOutputColumn()
   {
      return outputColumn;
   }
   public void setOutputColumn(OutputColumnShadow outputColumn)
   {
      this.outputColumn = outputColumn;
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
   @XmlTransient
   @JsonIgnore
   public Deployment getDeployment()
   {
      return deployment;
   }
   @Override
   public void setDeployment(Deployment deployment)
   {
      // Unchanged values stop here, so calls that come back from the column or output column end.
      if (Util.areBothNullOrEqual(this.deployment, deployment)) {
         return;
      }

      this.deployment = deployment;
      if (column != null) {
         column.setDeployment(deployment);
      }

      if (outputColumn != null) {
         outputColumn.setDeployment(deployment);
      }
   }


   @Override
   public int hashCode() {
      final int prime = 31;
      int result = super.hashCode();

      result = prime * result +
           (getDeployment() == null ? 0 : getDeployment().hashCode());
      // Both ends feed the hash. With super hash h, deployment null, column hash c and output
      // column hash o, the result is 31*(961h + c) + o = 29791h + 31c + o.
      result = prime * result +
           (getColumn() == null ? 0 : getColumn().hashCode());
      result = prime * result +
           (getOutputColumn() == null ? 0 : getOutputColumn().hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj) { return true; }
      if (!super.equals(obj)) { return false; }

      ColumnOutputColumnShadow other = (ColumnOutputColumnShadow) obj;

      if (getDeployment() == null) {
         if (other.getDeployment() != null) { return false; }
      }
      else if (!getDeployment().equals(other.getDeployment())) { return false; }

      if (getColumn() == null) {
         if (other.getColumn() != null) { return false; }
      }
      else if (!getColumn().equals(other.getColumn())) { return false; }

      if (getOutputColumn() == null) {
         if (other.getOutputColumn() != null) { return false; }
      }
      else if (!getOutputColumn().equals(other.getOutputColumn())) { return false; }

      return true;
   }

   @Override
   public String toString()
   {
      // MULTI_LINE_STYLE puts each field on its own line; the anonymous subclass changes only how
      // field values are fetched.
      return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
      {
         @Override
         protected Object getValue(Field f)
           throws IllegalArgumentException, IllegalAccessException
         {
            // isAssignableFrom on the field's declared type also matches fields typed as a
            // subclass; these fields go to toIdOnlyStringIfNotNull instead of the default
            // rendering.
            if (ColumnShadow.class.isAssignableFrom(f.getType())) {
               // ColumnOutputColumnShadow.this is needed because inside the anonymous class plain
               // this is the builder, not the entity whose field is read.
               return AbstractDomainEntity.toIdOnlyStringIfNotNull((ColumnShadow) f.get(ColumnOutputColumnShadow.this));
            } else if (OutputColumnShadow.class.isAssignableFrom(f.getType())) {
               return AbstractDomainEntity.toIdOnlyStringIfNotNull((OutputColumnShadow) f.get(ColumnOutputColumnShadow.this));
            } else {
               // Every other field keeps the builder's default value lookup.
               return super.getValue(f);
            }
         }
      }.toString();
   }
}
