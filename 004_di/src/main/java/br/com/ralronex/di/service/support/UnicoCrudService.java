package br.com.ralronex.di.service.support;

import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.core.service.support.CrudSavingStatus;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.core.service.support.CrudServiceException;
import br.com.ralronex.core.validation.EloViolation;
import br.com.ralronex.di.batch.job.BatchContextHolder;
import br.com.ralronex.di.config.UnicoProperties;
import br.com.ralronex.di.domain.AppParams;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.di.replicate.support.Replicable;
import br.com.ralronex.di.replicate.support.ReplicateAise;
import br.com.ralronex.di.replicate.support.ReplicateProtocolo;
import br.com.ralronex.di.replicate.support.Replicator;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.publisher.Publisher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * {@link CrudService} intermediário usado no projeto Unico.
 * 
 * Inclui hooks para replicação de objetos. Isso é realizado por meio da injeção de
 * implementações de {@link Replicator} (total de classe para classe referentes a tipos
 * existentes nas outras aplicações) no campo {@link #setReplicators(List)}
 * Cada entidade que queira replicar dados tem de ter um {@link Replicator}. Uma mesma entidade
 * pode ter vários {@link Replicator} responsáveis de realizar a cópia (apenas de campos) para uma entidade em outra
 * aplicação.
 * 
 * 
 * <h1>Replicação</h1>
 * A replicação é executada com base a partir de classe do total de classe (Replicator) informada. Ele realizar
 * a conversão total para cada classe Replicable.
 * 
 * Pode ser usado o método replicate ({@link #replicate(Serializable, Consumer)})
 * para introduzir um hook de modificação antes da replicação. 
 * 
 *
 * @param <T>
 * @param <K>
 */
@Transactional
public class UnicoCrudService<T extends EloDomain<K>, K extends Serializable>
    extends CrudService<T, K> implements InitializingBean {

    private final transient Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private List<Replicator<T, K, ? extends Replicable<T, K>>> replicators;
    
    @PersistenceUnit
    private EntityManagerFactory emf;
    
    @Autowired
    private UnicoProperties unicoProperties;

    @Autowired
    private AppParams appParams;
    
    public Logger getLog() {
        return log;
    }
    
    public Authentication getAuthentication() {
        return SecurityContextHolder.getContext().getAuthentication();
    }
    
    public List<Replicator<T, K, ? extends Replicable<T, K>>> getReplicators() {
        return replicators;
    }
    
    public UnicoProperties getUnicoProperties() {
        return unicoProperties;
    }
    
    public boolean isUnicoCloud() {
        return unicoProperties.getCloud();
    }
    
    public void setUnicoProperties(UnicoProperties unicoProperties) {
        this.unicoProperties = unicoProperties;
    }
    
    private UnicoCrudRepository<T,K> getUnicoRepository() { 
        return ((UnicoCrudRepository<T,K>)super.getCrudRepository()); 
    }
    
    public void setReplicators(List<Replicator<T, K, ? extends Replicable<T, K>>> replicators) {
        this.replicators = replicators;
    }
    
    /**
     * Adiciona algumas validações para o usuário. Esse método é chamado depois dos validadores
     * padrões.
     * @param entity
     * @param authentication
     * @param violations
     */
    protected void validateEntity(T entity, Authentication authentication, List<EloViolation> violations) {};
    
    @Value("${ralronex.outbox-data-integration.producer.enabled:false}")
    private Boolean outboxEnabled = Boolean.FALSE;
    
    public Boolean getOutboxEnabled() {
        return outboxEnabled;
    }
    
    public void setOutboxEnabled(Boolean value) {
        this.outboxEnabled = value;
    }
    
    @Override
    protected void beforeSave(T entity, Authentication authentication) {
        super.beforeSave(entity, authentication);
        // Violations are collected in this order: default validators, then validateEntity. They
        // are thrown together, so validateEntity sees and can extend the default list.
        List<EloViolation> listViolations = getValidatorExecutor().validate(entity);
        // recebe os viodlations e possibilida que a entidade específica seja validada
        validateEntity(entity, authentication, listViolations);
        CrudServiceException.throwExceptionViolations(listViolations);
        
        // valida registro duplicado
        if (entity.isNew() && !BatchContextHolder.isRunning()) {
            List<T> list = getUnicoRepository().findAllByHashString(entity.hashString());
            if (!list.isEmpty()) 
                CrudServiceException.throwDuplicateRecordException(list);
        }
    }
    
    @Override
    protected void afterSave(T saved, Authentication authentication) {
        // forçar o flush das alterações antes de ler novamente
        getEm().flush();
        // faz a replicação dos dados
        internalReplicate(saved);        
    }
    
    /**
     * Realiza a replicação interna de {@link EloDomain} para hibernar as classes
     * legadas. 
     * @param saved
     */
    public void internalReplicate(T saved) {
        CrudServiceReplicate<T,K> crudServiceReplicate = internalCreateReplicator(saved);
        crudServiceReplicate.replicateAfterSave(saved, getEm());        
    }
    
    
    /**
     * Cria {@link CrudServiceReplicate} apropriado considerando se o sistema está em ambiente
     * cloud.
     * @param entity
     * @return
     */
    private CrudServiceReplicate<T, K> internalCreateReplicator(T entity) {
        // In cloud mode, a replicator runs only if its class is assignable to a type mapped from
        // one of the tenant's modules. A tenant with no mapped module gets an empty list and
        // nothing is replicated. This branch bypasses createReplicator overrides, and a null
        // unicoProperties takes the non-cloud path.
        if (unicoProperties != null && unicoProperties.getCloud()) {
            List<Replicator<T, K, ? extends Replicable<T, K>>> activeReplicators = replicators.stream()
                .filter(r -> TenantContextHolder.getTenant().getModulos()
                    .stream()
                    .map(this::findReplicateByModulo)
                    .filter(Objects::nonNull)
                    .anyMatch(modulo -> modulo.isAssignableFrom(r.getClass())))
                .collect(Collectors.toList());
            return new CrudServiceReplicate<>(activeReplicators);
        }
        return createReplicator(entity);
    }
    
    /**
     * Cria um replicator.
     * @return
     */
    protected CrudServiceReplicate<T, K> createReplicator(T entity) {
        return new CrudServiceReplicate<>(replicators);
    }
    
    /**
     * Realiza a replicação do objeto informado.
     * @param id
     * @param customize
     */
    public void replicate(K id, Consumer<T> customize) {
        // This method never calls save. It feeds the loaded entity, after customize runs, to the
        // replicators, so customize can shape replicas.
        T loaded = findOne(id);
        Assert.notNull(loaded, "Entidade não encontrado com id " + id);
        customize.accept(loaded);
        CrudServiceReplicate<T, K> crudServiceReplicate = internalCreateReplicator(loaded);
        crudServiceReplicate.replicateAfterSave(loaded, getEm());
    }
    
    @Override
    protected void afterDelete(T entity, Authentication authentication) {
        // Replicas are removed before the DELETED event is published. A replication failure
        // therefore prevents the event.
        CrudServiceReplicate<T,K> crudServiceReplicate = internalCreateReplicator(entity);
        crudServiceReplicate.replicateAfterDelete(entity, getEm());
        publishOutboxEvent(OutboxActions.DELETED, entity);
    }
    
    /**
     * Método similar ao {@link #save(EloDomain, Authentication)} porém usa automaticamente o {@link Authentication} atual da sessão.
     * @param entity
     * @return
     */
    public T save(T entity) {
        return super.save(entity, getAuthentication());
    }
    
    /**
     * Método similar ao {@link #delete(EloDomain, Authentication)} porém usa automaticamente o {@link Authentication} atual da sessão.
     * @param entity
     */
    public void delete(T entity) {
        super.delete(entity, getAuthentication());
    }
    
    /**
     * Salvar e realizar o flush do repositório.
     * @param entity
     * @return
     */
    @Transactional
    public T saveAndFlush(T entity) {
        T saved = super.save(entity, getAuthentication());
        getCrudRepository().flush();;
        return saved;
    }
    
    /**
     * Realiza a persistência imediata do objeto. Cria uma nova transação em separado
     * e, por isso, essa chamada possui um custo transacional desnecessário. Use esse método em situação
     * especiais e em HOOKs do JPA ou demais objetos construídos pelo hibernate onde não seja possível
     * realizar uma injeção de dependência. 
     * 
     * Essa operação não é muito performática. Use com cuidado.
     * 
     * @param entity
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public T persistAndFlushStateless(T entity) {
        // This path runs beforeSave itself but not afterSave or afterSaveWithStatus, so no outbox
        // event is published. The argument is returned even when merge produced a separate managed
        // copy.
        executeOnNewTransaction(entityManager -> {
            beforeSave(entity, getAuthentication());
            if (entity.isNew())
                entityManager.persist(entity);
            else
                entityManager.merge(entity);            
            CrudServiceReplicate<T,K> crudServiceReplicate = internalCreateReplicator(entity);
            crudServiceReplicate.replicateAfterSave(entity, entityManager);            
            entityManager.flush();
        });
        return entity;
    }
        
    /**
     * Executa uma operação dentro de uma nova transação.
     * @param function
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void executeOnNewTransaction(Consumer<EntityManager> function) {
        // This returns null when no transaction is bound to emf, which the assertion turns into a
        // failure.
        EntityManager entityManager = EntityManagerFactoryUtils.getTransactionalEntityManager(emf);
        Assert.notNull(entityManager, "No transaction entity manager found");
        function.accept(entityManager);
    }

    /**
     * Salva uma lista
     * @param entities
     * @return
     */
    @Transactional
    public List<T> saveAll(List<T> entities) {
        List<T> result = new ArrayList<T>();
        // An exception from any save stops the loop, and the remaining entities are not saved.
        for (T entity : entities) {
            result.add(save(entity));
        }
        return result;
    }
    
    @Override
    public void afterPropertiesSet() {
        // Startup fails unless the repository is a UnicoCrudRepository, which the cast in
        // getUnicoRepository relies on.
        Assert.isAssignable(UnicoCrudRepository.class, getRepository().getClass());
    }
    
    protected boolean shouldRefreshAfterSave() {
        return true;
    }
    
    @Override
    protected void afterSaveWithStatus(T saved, CrudSavingStatus crudSavingStatus) {
        // Only CREATED and UPDATED publish an event; any other status publishes nothing.
        if (CrudSavingStatus.CREATED.equals(crudSavingStatus)) {
            publishOutboxEvent(OutboxActions.CREATED, saved);
        } else if (CrudSavingStatus.UPDATED.equals(crudSavingStatus)) {
            publishOutboxEvent(OutboxActions.UPDATED, saved);
        }
    }

    @Autowired
    private Optional<Publisher> publisher;

    protected void publishOutboxEvent(OutboxActions action, T entity) {
        // All three flags must be true. Enabling the outbox without a Publisher bean throws, while
        // entities that are not EntityPublisher are skipped silently.
        if (outboxEnabled && appParams.isCloud() && unicoProperties.getCloud()) {
            if (!publisher.isPresent()) {
                throw new IllegalStateException("A integração do Outbox está ativa mais não foi encontrada a dependência do Publisher.");
            }

            if (entity instanceof EntityPublisher) {
                publisher.get().publish(action, ((EntityPublisher) entity).convertToEvent());
            }
        }
    }

    /**
     * Modules other than these two map to null, which the caller filters out.
     */
    private Class<?> findReplicateByModulo(Modulo modulo) {
        if(Modulo.OXY_TRIBUTOS.equals(modulo)) {
            return ReplicateAise.class;
        } else if(Modulo.OXY_PROCESSOS.equals(modulo)) {
            return ReplicateProtocolo.class;
        } else {
            return null;
        }
    }
}
