/*
 * Stand-in for the metadata server's association list (the outside metadata client is not
 * available): a raw list of metadata objects whose adds and removes are mirrored on the
 * association of the other end (a column added to a table's Columns gets the table in its Tables).
 */
package com.ralnoro.metadata.remote;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class AssociationList extends ArrayList {

	private final CMetadata owner;
	private final String inverse;

	AssociationList(CMetadata owner, String inverse) {
		this.owner = owner;
		this.inverse = inverse;
	}

	@Override
	public boolean add(Object o) {
		if (contains(o)) {
			return false;
		}
		super.add(o);
		link(o);
		return true;
	}

	@Override
	public void add(int index, Object o) {
		if (contains(o)) {
			return;
		}
		super.add(index, o);
		link(o);
	}

	@Override
	public boolean remove(Object o) {
		if (!super.remove(o)) {
			return false;
		}
		unlink(o);
		return true;
	}

	@Override
	public Object remove(int index) {
		Object o = super.remove(index);
		unlink(o);
		return o;
	}

	@Override
	public void clear() {
		Object[] all = toArray();
		super.clear();
		for (Object o : all) {
			unlink(o);
		}
	}

	private void link(Object o) {
		if (inverse != null && o instanceof CMetadata) {
			AssociationList other = ((CMetadata) o).getAssociation(inverse);
			if (!other.contains(owner)) {
				other.addLocal(owner);
			}
		}
	}

	private void unlink(Object o) {
		if (inverse != null && o instanceof CMetadata) {
			((CMetadata) o).getAssociation(inverse).removeLocal(owner);
		}
	}

	private void addLocal(Object o) {
		super.add(o);
	}

	private void removeLocal(Object o) {
		super.remove(o);
	}
}
