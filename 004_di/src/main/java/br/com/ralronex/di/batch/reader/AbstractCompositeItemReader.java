package br.com.ralronex.di.batch.reader;

import br.com.ralronex.di.batch.job.BatchProgressReader;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.Replicable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.annotation.BeforeStep;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.beans.factory.InitializingBean;

/**
 * ItemReader usado para ler Entidades replicáveis
 * 
 * @param <S>
 * @param <U>
 */
public abstract class AbstractCompositeItemReader<S extends EloDomain<U>, U extends Serializable> implements ItemStreamReader<Replicable<S, U>>,
      InitializingBean, BatchProgressReader {

   /**
    * Context key set to "false" in beforeStep and to "true" once every inner reader has run out of
    * data.
    */
   public static final String FINISH_READ = "FINISH_READ";
   private static final int DEFAULT_PAGE_SIZE = 500;

   private final transient Logger log = LoggerFactory.getLogger(getClass());
   @PersistenceUnit
   private EntityManagerFactory emf;
   /**
    * Inner readers in registration order; read() drains each one fully before moving to the next.
    */
   private final List<CountingJpaItemReader<? extends Replicable<S, U>>> readers = new ArrayList<CountingJpaItemReader<? extends Replicable<S, U>>>();
   private StepExecution stepExecution;

   /**
    * Registra o tipo informado
    * 
    * @param type
    */
   private void registerReader(Class<? extends Replicable<S, U>> type, int pageSize, String hql, String countSql) {
      // Each reader is a paging JPA reader that can also run its own count query.
      CountingJpaItemReader<? extends Replicable<S, U>> itemReader = new CountingJpaItemReader<Replicable<S, U>>();
      itemReader.setEntityManagerFactory(emf);
      itemReader.setPageSize(pageSize);
      itemReader.setTransacted(false);
      // No read position is stored in the execution context, so a restarted step reads every
      // reader from the start.
      itemReader.setSaveState(false);
      if (hql == null) {
         // With no HQL, the entity name is taken as the simple class name, and the count query
         // uses the same source so getCount matches what is read.
         itemReader.setQueryString(" from " + type.getSimpleName());
         itemReader.setQueryCount("select count(*) from " + type.getSimpleName());
      } else {
         itemReader.setQueryString(hql);
         itemReader.setQueryCount(countSql);
      }
      // The fully qualified type name labels the reader in error logs and in its logger category.
      itemReader.setName(type.getName());
      readers.add(itemReader);
   }

   /**
    * Define para o reader o tipo informado, ele lerá todos os dados referentes ao tipo informado, com a página ilimitada, ou seja lê tudo na
    * memória para reduzir a quantidade de transações
    * 
    * @param type
    */
   public void registerReaderUnlimitedPage(Class<? extends Replicable<S, U>> type) {
      // A page size of Integer.MAX_VALUE fetches the whole table in one page.
      registerReader(type, Integer.MAX_VALUE, null, null);
   }

   /**
    * Define para o reader o tipo informado utilizando a HQL informada, ele lerá os dados conforme a HQL informada referentes ao tipo informado,
    * porém garante uma página máxima de {@link #DEFAULT_PAGE_SIZE}
    * 
    * @param type, para ser executado o count
    * @param hql
    */
   public void registerReaderHql(Class<? extends Replicable<S, U>> type, String hql, String countSql) {
      registerReader(type, DEFAULT_PAGE_SIZE, hql, countSql);
   }

   /**
    * Registra todos os readers válidos
    */
   public abstract void registerReaders();

   /**
    * Método que vai ler os dados, ele chama Algoritimo de leitura com read dos reader internos até acabar os dados e retorna null
    * */
   @Override
   @SneakyThrows
   public Replicable<S, U> read() {
      // Each call starts again at the first reader; an exhausted reader keeps returning null, so
      // the loop falls through to the next one.
      for (CountingJpaItemReader<? extends Replicable<S, U>> itemStreamReader : readers) {
         try {
            Replicable<S, U> objectRead = itemStreamReader.read();
            // Rejected items are skipped in place, so one call can consume several rows.
            while (objectRead != null && !accept(objectRead)) {
               objectRead = itemStreamReader.read();
            }
            if (objectRead != null && accept(objectRead)) {
               return objectRead;
            }
         } catch (Exception e) {
            log.error("Erro lendo dados com Item Reader: " + itemStreamReader.getName(), e);
            // Rethrown unchanged after logging; SneakyThrows lets the checked exception pass
            // through.
            throw e;
         }
      }
      // stepExecution stays null unless beforeStep ran, so the flag is only written for a step
      // listener.
      if (stepExecution != null) {
         stepExecution.getExecutionContext().put(AbstractCompositeItemReader.FINISH_READ, "true");
      }
      return null;
   }

   /**
    * Decide se o dado será processado.
    * 
    * @param legado
    * @return
    */
   protected boolean accept(Replicable<S, U> legado) {
      return true;
   }

   @Override
   public void open(ExecutionContext executionContext) {
      for (ItemStreamReader<?> itemStreamReader : readers) {
         itemStreamReader.open(executionContext);
      }
   }

   @Override
   public void update(ExecutionContext executionContext) {
      for (ItemStreamReader<?> itemStreamReader : readers) {
         itemStreamReader.update(executionContext);
      }
   }

   @Override
   public void close() {
      for (ItemStreamReader<?> itemStreamReader : readers) {
         itemStreamReader.close();
      }
   }

   @Override
   public void afterPropertiesSet() {
      // Readers are built here, after field injection, because registerReader needs emf already
      // set.
      registerReaders();
   }

   @BeforeStep
   public void beforeStep(StepExecution stepExecution) {
      this.stepExecution = stepExecution;
      this.stepExecution.getExecutionContext().put(AbstractCompositeItemReader.FINISH_READ, "false");
   }

   /**
    * Runs one count query per reader on each call; rows that accept() would reject are still
    * counted.
    */
   public Long getCount() {
      long totalCount = 0;
      for (CountingItemReader<? extends Replicable<S, U>> reader : readers) {
         totalCount += reader.count();
      }
      return totalCount;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int getTotalRecords() {
      return getCount().intValue();
   }
}
