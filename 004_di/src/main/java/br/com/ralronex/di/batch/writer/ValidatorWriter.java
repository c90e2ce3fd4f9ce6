/*
 * Checks after a write that each unique entity type and its replicable classes are consistent. It
 * runs JPQL counts and lists built from the classes' simple names as entity names. validate loops
 * over the replicable classes and calls validateClass for each one, which stops at the first
 * failed check.
 */
package br.com.ralronex.di.batch.writer;

import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.Replicable;

import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ValidatorWriter {

  private final transient Logger log = LoggerFactory.getLogger(getClass());

  @PersistenceContext
  private EntityManager em;

  /**
   * Checks run in a fixed order: null idunico in the replicable class, null hashstring in the
   * unique type, duplicate idUnico, then unique rows with no replica. The first three always
   * throw; only the last consults the flag.
   */
  private <U extends Serializable, S extends EloDomain<U>> void validateClass(Class<S> type, Class<? extends Replicable<S, U>> clazz,
	      boolean throwExceptionOnNotExistsInLegado) {
	
	  // Valida IdUnicos null
	  TypedQuery<Long> query = em.createQuery(
			String.format("select count(a) from  %s a where idunico is null", clazz.getSimpleName()), Long.class);
	
	  long count = query.getSingleResult();
	  // Any row with a null idunico fails the whole validation, whatever its count.
	  if (count > 0) {
	    throw new IllegalStateException(String.format("Exists in class %s %d records with idunicos nulls.", clazz.getSimpleName(), count));
	  }
	
	  // Valida se existe hashString null
	  query = em.createQuery(
			String.format("select count(a) from  %s a where hashstring is null", type.getSimpleName()), Long.class);
	
	  count = query.getSingleResult();
	  if (count > 0) {
	    throw new IllegalStateException(String.format("Exists in class %s %d records with hashstring nulls.", type.getSimpleName(), count));
	  }
	
	
	  // Valida se não existe mais de um registro com o mesmo IdUnico para uma classe.
	  List<Long> idUnicoDuplicado = em
	      .createQuery(String.format("select a.idUnico from  %s a group by a.idUnico having count(a.idUnico) > 1", clazz.getSimpleName()),
	          Long.class)
	      .getResultList();
	
	  if (!idUnicoDuplicado.isEmpty()) {
	    // Example: duplicated ids 7 and 9 appear in the message as "7,9".
	    String idsUnico = idUnicoDuplicado.stream().map(Object::toString).collect(Collectors.joining(","));
	    throw new IllegalStateException(String.format(
	        "Existe mais de um registro com o mesmo IdUnico para a classe %s. IdsUnicos com duplicação: %s", clazz.getSimpleName(), idsUnico));
	  }
	
	  // Valida para validar os registros que não foram replicados para as classes
	  // de legados.
	  List<Long> idUnicoNaoReplicado = em.createQuery(
			String.format("select a.id from %s a where not exists (from %s b where idunico = a.id)", type.getSimpleName(), clazz.getSimpleName()),
	      Long.class).getResultList();
	
	  // This check lists unique ids that no replicable row points to through idunico.
	  if (!idUnicoNaoReplicado.isEmpty()) {
	    String idsUnico = idUnicoNaoReplicado.stream().map(Object::toString).collect(Collectors.joining(","));
	    String msg = String.format(
	        "Existem %d registros da classe %s que não foram encontrados para a classe %s. IdsUnicos não replicados: %s",
	        idUnicoNaoReplicado.size(), type.getSimpleName(), clazz.getSimpleName(), idsUnico);
	    
	    // When the flag is false, missing replicas are only logged as a warning and validation
	    // goes on to the next class.
	    if (throwExceptionOnNotExistsInLegado) {
	      throw new IllegalStateException(msg);
	    } else {
	      log.warn(msg);
	  	}
	  }
  }

  public <U extends Serializable, S extends EloDomain<U>> void validate(Class<S> unicoType, Set<Class<? extends Replicable<S, U>>> legadoClasses,
      boolean throwExceptionOnNotExistsInLegado) {

    // An empty set is rejected before anything is logged or queried.
    if (legadoClasses.isEmpty()) {
      throw new IllegalArgumentException("Set of Legados Class is empty");
    }

    log.info(String.format("Validation writer for class %s", unicoType.getSimpleName()));
    // The first class that fails throws, and the classes after it are not checked.
    for (Class<? extends Replicable<S, U>> classLegado : legadoClasses) {
      validateClass(unicoType, classLegado, throwExceptionOnNotExistsInLegado);
    }
  }

}
