/*
 * Category with an id, a name and nested InnerCategory entries. Equality, hashing and ordering all
 * go by id alone, so two categories with the same id but different names count as one in a set.
 */
package org.renralor.android.gostore.entities;

public class Category implements Comparable<Category>{
	
	public InnerCategory[] industries;
	
	public int id;
	
	public String name;

	public Category(String name, int id) {
		this.id = id;
		this.name = name;
	}
	
	public Category() {
	}

	@Override
	public int compareTo(Category another) {
		return this.id - another.id;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean res = false;
		if (o instanceof Category) {
			Category another = (Category)o;
			res = this.id == another.id;
		} else {
			res = super.equals(o);
		}
		return res;
	}
	
	@Override
	public int hashCode() {
		return id;
	}
	
	@Override
	public String toString() {
		// A null name prints as an empty string.
		return name == null ? "" : name;
	}

}
