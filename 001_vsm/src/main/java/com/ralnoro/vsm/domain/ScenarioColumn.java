package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ProxyUtils;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Join entity between a scenario and a column, keyed by the composite ScenarioColumnId; the
 * scenario and column accessors read and write through that id.
 */
public class ScenarioColumn extends AbstractDomainObject {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Created eagerly so setScenario and setColumn can write into the id without a null check;
     * setId(null) would make them throw.
     */
    private ScenarioColumnId id = new ScenarioColumnId();

    private int order;
    
    private String levelCode;

    
    @XmlTransient
    @JsonIgnore
    public ScenarioColumnId getId() {
        return id;
    }

    
    public void setId(ScenarioColumnId id) {
        this.id = id;
    }
    
    /**
     * Convenience method to get the scenario using the id object, in order to mimic the hibernate mapping here.
     * @return
     */
    @XmlTransient
    @JsonIgnore
    public Scenario getScenario() {
        return id.getScenario();
    }
    
    /**
     * Convenience method to set the scenario using the id object, in order to mimic the hibernate mapping here.
     * @param scenario
     */
    public void setScenario(Scenario scenario) {
        id.setScenario(scenario);        
    }
    
    /**
     * Convenience method to get the column using the id object, in order to mimic the hibernate mapping here.
     * @return
     */
    public Column getColumn() {
        return id.getColumn();
    }
    
    /**
     * Convenience method to set the column using the id object, in order to mimic the hibernate mapping here.
     * @param column
     */
    public void setColumn(Column column) {
        id.setColumn(column);
    }
    
    public int getOrder() {
        return order;
    }
    
    public void setOrder(int order) {
        this.order = order;
    }
    
    public String getLevelCode() {
        return levelCode;
    }

    
    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the id takes part in hashing, matching equals; a null id hashes to 0.
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Comparing implementation classes through ProxyUtils lets a proxied instance equal a
        // plain one; null or another type gives a different class and returns false.
        if (ProxyUtils.getImplClass(this) != ProxyUtils.getImplClass(obj))
            return false;
        ScenarioColumn other = (ScenarioColumn) obj;
        if (getId() == null) {
            if (other.getId() != null)
                return false;
        } else if (!getId().equals(other.getId()))
            return false;
        return true;
    }


    /**
     * Composite key whose identity is the pair of numeric scenario and column ids, not the
     * referenced objects.
     */
    public static class ScenarioColumnId extends AbstractDomainObject {

        private static final long serialVersionUID = 1L;

        private Scenario scenario;

        private Column column;


        /**
         * Convenience method to get the scenario Id.
         * @return
         */
        public long getScenarioId() {
            // Yields 0 when the scenario or its id is null, so all such keys compare equal on this
            // part.
            if (scenario != null && scenario.getId() != null) {
                return scenario.getId();
            }
            
            return 0;
        }
        
        /**
         * Convenience method to set the scenario based on its id.
         * @param scenarioId
         */
        public void setScenarioId(long scenarioId) {
            // Replaces any loaded scenario with a new Scenario built from the id alone.
            scenario = new Scenario(scenarioId);
        }

        /**
         * Convenience method to get the column Id.
         * @return
         */
        public long getColumnId() {
            // Yields 0 when the column or its id is null, the same rule as getScenarioId.
            if (column != null && column.getId() != null) {
                return column.getId();
            }
            
            return 0;
        }
        
        /**
         * Convenience method to set the column based on its id.
         * @param columnId
         */
        public void setColumnId(long columnId) {
            // Replaces any loaded column with a new Column built from the id alone.
            column = new Column(columnId);
        }
        
        public Scenario getScenario() {
            return scenario;
        }

        
        public void setScenario(Scenario scenario) {
            this.scenario = scenario;
        }

        
        public Column getColumn() {
            return column;
        }

        
        public void setColumn(Column column) {
            this.column = column;
        }

        
        
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the usual long
            // hash; unsaved parts hash as 0.
            result = prime * result + (int) (getColumnId() ^ (getColumnId() >>> 32));
            result = prime * result + (int) (getScenarioId() ^ (getScenarioId() >>> 32));
            return result;
        }

        
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (ProxyUtils.getImplClass(this) != ProxyUtils.getImplClass(obj))
                return false;
            ScenarioColumnId other = (ScenarioColumnId) obj;
            // Equality rests on the two ids only, so two keys with different unsaved objects are
            // equal.
            if (getColumnId() != other.getColumnId())
                return false;
            if (getScenarioId() != other.getScenarioId())
                return false;
            return true;
        }

        
        @Override
        public String toString() {
            return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE) {
                @Override
                protected Object getValue(Field f) throws IllegalArgumentException, IllegalAccessException {
                    // Referenced entities print as their id only, keeping output short and not
                    // walking the scenario or column graph.
                    if (Scenario.class.isAssignableFrom(f.getType())) {
                        return AbstractDomainEntity.toIdOnlyStringIfNotNull((Scenario) f.get(ScenarioColumnId.this));
                    }
                    if (Column.class.isAssignableFrom(f.getType())) {
                        return AbstractDomainEntity.toIdOnlyStringIfNotNull((Column) f.get(ScenarioColumnId.this));
                    }
                    
                    return super.getValue(f);
                };
            }.toString();
        }
        
        
    }
}
