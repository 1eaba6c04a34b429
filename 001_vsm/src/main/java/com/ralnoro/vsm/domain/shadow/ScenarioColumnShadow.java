/*
 * Represents one link between a scenario shadow and a column shadow, carrying the link's order and
 * level code under a composite key held in the nested ScenarioColumnShadowId. A deployment
 * assigned to the link is pushed into both linked objects, both by setDeployment and by setId.
 * Equality and hashing combine the key with the deployment. The key itself compares the sourceId
 * values of its column and scenario rather than their own ids.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractDomainEntity;
import com.ralnoro.vsm.domain.AbstractDomainObject;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.ProxyUtils;
import com.ralnoro.vsm.util.Util;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;

public class ScenarioColumnShadow extends AbstractDomainObject implements ShadowDomainObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Created eagerly so the delegating scenario and column accessors work on a freshly
	 * constructed link.
	 */
	private ScenarioColumnShadowId id = new ScenarioColumnShadowId();
	private int order;
	private String levelCode;
	private Deployment deployment;
	
	@XmlTransient @JsonIgnore
	public ScenarioColumnShadowId getId() {
		return id;
	}

	public void setId(ScenarioColumnShadowId id) {
		this.id = id;
		// Pushes the current deployment into the scenario and column of the new key so that
		// swapping keys keeps them in the same deployment; the nested class's private fields are
		// reachable here because it is a member class.
		if ((deployment != null) && (id.scenario != null)) id.scenario.setDeployment(deployment);
		if ((deployment != null) && (id.column != null)) id.column.setDeployment(deployment);
	}

	@XmlTransient @JsonIgnore
	public ScenarioShadow getScenario() {
		return id.getScenario();
	}

	/**
	 * Unlike setId and setDeployment, this only stores the scenario in the key and does not push
	 * this link's deployment into it.
	 */
	public void setScenario(ScenarioShadow scenario) {
		id.setScenario(scenario);
	}

	public ColumnShadow getColumn() {
		return id.getColumn();
	}

	public void setColumn(ColumnShadow column) {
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
	@XmlTransient @JsonIgnore
	public Deployment getDeployment() {
		return deployment;
	}

	@Override
	public void setDeployment(Deployment deployment) {
		// The early return ends a cycle. ScenarioShadow.setDeployment(d) assigns its own field,
		// then calls this method, which calls scenario.setDeployment(d) again; that call returns
		// at once because the scenario already holds d.
		if (Util.areBothNullOrEqual(this.deployment, deployment)) return;
		this.deployment = deployment;
		if (id.scenario != null) id.scenario.setDeployment(deployment);
		if (id.column != null) id.column.setDeployment(deployment);
	}
	
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
		result = prime * result + ((getDeployment() == null) ? 0 : getDeployment().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares the classes reported by ProxyUtils.getImplClass instead of getClass(), so the
		// cast below is reached only when both sides resolve to the same class.
		if (ProxyUtils.getImplClass(this) != ProxyUtils.getImplClass(obj))
			return false;
		ScenarioColumnShadow other = (ScenarioColumnShadow) obj;
		if (getId() == null) {
			if (other.getId() != null)
				return false;
		} else if (!getId().equals(other.getId()))
			return false;
		if (getDeployment() == null) {
			if (other.getDeployment() != null)
				return false;
		} else if (!getDeployment().equals(other.getDeployment()))
			return false;
		return true;
	}



	/**
	 * Composite key of a link; its hashCode and equals consider only the sourceId of each side.
	 */
	public static class ScenarioColumnShadowId extends AbstractDomainObject {
		private static final long serialVersionUID = 1L;
		private ScenarioShadow scenario;
		private ColumnShadow column;
		
		public long getScenarioId() {
			// Returns 0 when the scenario or its id is missing, so 0 stands for "unset".
			return ((scenario != null) && (scenario.getId() != null)) ? scenario.getId() : 0;
		}

		public void setScenarioId(long scenarioId) {
			// Builds a placeholder scenario only when none is attached. If a scenario with id 7 is
			// already attached, setScenarioId(9) changes nothing and getScenarioId still returns
			// 7.
			if (scenario == null) {
				scenario = new ScenarioShadow();
				scenario.setId(scenarioId);
			}
		}
		
		public long getColumnId() {
			return ((column != null) && (column.getId() != null)) ? column.getId() : 0;
		}

		public void setColumnId(long columnId) {
			if (column == null) {
				column = new ColumnShadow();
				column.setId(columnId);
			}
		}

		public ScenarioShadow getScenario() {
			return scenario;
		}

		public void setScenario(ScenarioShadow scenario) {
			this.scenario = scenario;
		}

		public ColumnShadow getColumn() {
			return column;
		}

		public void setColumn(ColumnShadow column) {
			this.column = column;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Hashes the same sourceId values that equals compares, which keeps the two
			// consistent.
			result = prime * result + ((getColumn() != null) && (getColumn().getSourceId() != null) ? getColumn().getSourceId().hashCode() : 0);
			result = prime * result + ((getScenario() != null) && (getScenario().getSourceId() != null) ? getScenario().getSourceId().hashCode() : 0);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (ProxyUtils.getImplClass(this) != ProxyUtils.getImplClass(obj))
				return false;
			ScenarioColumnShadowId other = (ScenarioColumnShadowId) obj;
			// Two keys whose columns both have a null sourceId count as equal here even if the
			// columns' own ids differ, for example 3 and 5.
			if (getColumn() == null) {
				if (other.getColumn() != null)
					return false;
			} else if (other.getColumn() == null) {
				return false;
			} else if (getColumn().getSourceId() == null) {
				if (other.getColumn().getSourceId() != null)
					return false;
			} else if (!getColumn().getSourceId().equals(other.getColumn().getSourceId()))
				return false;
			if (getScenario() == null) {
				if (other.getScenario() != null)
					return false;
			} else if (other.getScenario() == null) {
				return false;
			} else if (getScenario().getSourceId() == null) {
				if (other.getScenario().getSourceId() != null)
					return false;
			} else if (!getScenario().getSourceId().equals(other.getScenario().getSourceId()))
				return false;
			return true;
		}

		@Override
		public String toString() {
			// Scenario and column fields are printed through toIdOnlyStringIfNotNull instead of
			// being reflected through in full; every other field uses the default reflective
			// value.
			return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE) {
				@Override
				protected Object getValue(Field f) throws IllegalArgumentException, IllegalAccessException {
					if (ScenarioShadow.class.isAssignableFrom(f.getType())) {
						return AbstractDomainEntity.toIdOnlyStringIfNotNull((ScenarioShadow)f.get(ScenarioColumnShadowId.this));
					} else if (ColumnShadow.class.isAssignableFrom(f.getType())) {
						return AbstractDomainEntity.toIdOnlyStringIfNotNull((ColumnShadow)f.get(ScenarioColumnShadowId.this));
					} else {
						return super.getValue(f);
					}
				}
			}.toString();
		}
	}	
}
