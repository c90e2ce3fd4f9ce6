/*
 * Paging JPA reader that can also report how many rows its count query matches, keeping its own
 * factory reference and name for counting and logging.
 */
package br.com.ralronex.di.batch.reader;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.commons.logging.LogFactory;
import org.springframework.batch.item.database.JpaPagingItemReader;

public class CountingJpaItemReader<T> extends JpaPagingItemReader<T> implements CountingItemReader<T> {

   private String queryCount;

   private EntityManagerFactory emf;

   private String name;

   /**
    * {@inheritDoc}
    */
   @Override
   public long count() {
      // Uses a new EntityManager on each call, closed in finally, separate from the one the paging
      // reader reads with.
      EntityManager em = emf.createEntityManager();
      try {
         return (Long) em.createQuery(queryCount).getSingleResult();
      } finally {
         em.close();
      }
   }

   public void setQueryCount(String queryCount) {
      this.queryCount = queryCount;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
      super.setEntityManagerFactory(entityManagerFactory);
      this.emf = entityManagerFactory;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setName(String name) {
      super.setName(name);
      this.name = name;
      // Swaps the logger for one suffixed with the name, such as a registered type's fully
      // qualified class name, so each reader's log lines can be told apart.
      this.logger = LogFactory.getLog(this.getClass().getName() + "." + name);
   }

   public String getName() {
      return name;
   }

}
