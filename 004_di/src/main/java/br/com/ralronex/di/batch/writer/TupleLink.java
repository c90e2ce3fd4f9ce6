/*
 * Pairs a unique entity with one replicable record and tracks which replicable classes have been
 * used. A link built from an earlier link shares that link's set, so classes recorded through any
 * link in the chain are visible to all of them.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.Replicable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import lombok.ToString;

@ToString
class TupleLink<S extends EloDomain<U>, U extends Serializable> {

  private final S unico;
  private final Replicable<S, U> replicable;
  
  private final Set<Class<?>> usedClasses;

  TupleLink(S unico, Replicable<S, U> replicable, TupleLink<S, U> tupleLink) {
    this.unico = unico;
    this.replicable = replicable;
    
    // Replica a hierarquia de existencia das classes legadas.
    if (tupleLink != null) {
    	// The set is shared, not copied, so addUsedClass on either link changes both.
    	this.usedClasses = tupleLink.usedClasses;
    } else {
    	this.usedClasses = new HashSet<>();
    }
    
    // A null replicable throws NullPointerException here.
    this.usedClasses.add(replicable.getClass());
    
  }

  public Replicable<S, U> getReplicable() {
    return replicable;
  }

  public S getUnico() {
    return unico;
  }

  public boolean isReplicableClassUsed(Class<?> clazz) {
  	return this.usedClasses.contains(clazz);
  }
  
  public void addUsedClass(Class<?> clazz) {
  	this.usedClasses.add(clazz);
  }
  
  public int sizeUsedClass() {
  	return this.usedClasses.size();
  }
  
}
