/*
 * Base for background re-synchronisation of one entity type. sincronizar selects ids with an RSQL
 * search, splits them into batches and hands each batch to runInNewTransaction. There each entity
 * is replicated through its UnicoCrudService and published as an UPDATED outbox event. Progress
 * lives in a StatusRepublishDTO that handleCommunication writes to Redis under the status key and
 * pushes to a tenant-specific websocket topic. Cancellation is signalled by a second Redis key,
 * the status key plus SincronizarConstants.CANCELADO, which is checked before each batch and read
 * for each entity. Subclasses supply getExchange and the concrete repository and service.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.core.exception.NoRollbackForException;
import br.com.ralronex.core.rsql.RsqlUtils;
import br.com.ralronex.core.service.support.CrudSavingStatus;
import br.com.ralronex.core.utils.ReflectionUtils;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.constants.SincronizarConstants;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.domain.support.EntityPublisher;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.TopicSocketDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.dto.enums.StatusPublishEnum;
import br.com.ralronex.di.repository.support.UnicoCrudRepository;
import br.com.ralronex.di.service.support.UnicoCrudService;
import br.com.ralronex.lib.painel.dto.WebSocketMessage;
import br.com.ralronex.multitenant.filter.TenantContextHolder;
import br.com.ralronex.outbox.domain.OutboxActions;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.EntityEventPayload;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Root;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.ListUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Async;

@Slf4j
@RequiredArgsConstructor
public abstract class AbstractSincronizarService<E extends EloDomain<K> & EntityPublisher<D, K>, K extends Serializable, D extends EntityEventPayload<K>> {

    /**
     * Upper bound on both batch size and the progress-push interval; it is reached from 12,500 ids
     * upward.
     */
    private static final int QTD_MAX_LOTE = 125;
    private static final double ATUALIZACAO_RATIO = 0.01;

    private final ObjectProvider<Publisher> publisher;
    private final TransactionHandlerComponent transactionHandlerComponent;
    private final RedisTemplate<String, StatusRepublishDTO> redisTemplate;
    private final NotificationWebSocketFeign notificationWebSocketFeign;
    private final ObjectMapper objectMapper;
    private final EntityManager entityManager;
    private final UnicoCrudRepository<E, K> repository;
    private final UnicoCrudService<E, K> service;

    private static final int TIMEOUT = 1;

    /**
     * The exchange both selects the implementation through appliesTo and names the status and
     * websocket topic.
     */
    abstract ExchangesEnum getExchange();

    public boolean appliesTo(final ExchangesEnum exchange) {
        return getExchange().equals(exchange);
    }

    public String createKey(String exchange) {
        // The current tenant id is part of the key, so two tenants syncing the same exchange get
        // different topics.
        return String.format(SincronizarConstants.KEY, exchange, TenantContextHolder.getCurrentTenantId());
    }

    /**
     * Called through the Spring proxy, this returns at once and the work runs on another thread;
     * progress is visible only through Redis and the websocket.
     */
    @Async
    public void sincronizar(final String search) {
        StatusRepublishDTO status = StatusRepublishDTO.buildObject(this.getExchange(), search);
        status.iniciar();

        // Pushed before the id query so listeners learn the run has started even when the query is
        // slow; the second push adds the total.
        handleCommunication(status);

        List<Long> ids = this.findToSincronizar(search);

        status.setQuantidadeTotal(ids.size());
        handleCommunication(status);

        // Example: 250 ids give batches of 3, 50,000 ids give 125, and no ids still give 1, which
        // ListUtils.partition needs because it rejects sizes below 1.
        int qtdLote = gerarQuantidadeTotalDoLote(status);

        try {
            List<List<Long>> idListList = ListUtils.partition(ids, qtdLote);

            for (List<Long> idList : idListList) {
                // Cancellation is noticed only between batches; a batch already started runs to
                // its end.
                if (this.verificarSeStatusCancelado(status)) {
                    status.cancelar();
                    handleCommunication(status);
                    return;
                }

                // Only ids are passed in; the batch's entities are loaded inside the call through
                // findByIdIn.
                transactionHandlerComponent.runInNewTransaction(() -> this.sincronizacaoInterna(idList, status));
            }
        } finally {
            // Runs on normal end, on the cancel return and on an exception. It removes the cancel
            // key so a later run with the same key does not stop at its first batch. The key's
            // stored status, or EXECUTANDO when it is absent, decides the final state.
            final var statusRecuperado = this.deletarCanceladoRedisKey(status);
            status.finalizar(statusRecuperado);
            handleCommunication(status);
        }
    }

    public void cancelarSincronizacao(final StatusRepublishDTO status) {
        status.cancelando();
        handleCommunication(status);
    }

    private boolean verificarSeStatusCancelado(final StatusRepublishDTO status) {
        // Only the key's presence matters here; the stored value is ignored.
        final String key = status.getKey() + SincronizarConstants.CANCELADO;
        return redisTemplate.opsForValue().get(key) != null;
    }

    private StatusPublishEnum deletarCanceladoRedisKey(final StatusRepublishDTO status) {
        final String key = status.getKey() + SincronizarConstants.CANCELADO;
        final StatusRepublishDTO statusRecuperado = redisTemplate.opsForValue().getAndDelete(key);
        return Optional.ofNullable(statusRecuperado)
            .map(StatusRepublishDTO::getStatus)
            .orElse(StatusPublishEnum.EXECUTANDO);

    }

    private List<Long> findToSincronizar(final String search) {
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> query = builder.createQuery(Long.class);
        Root<E> root = query.from(ReflectionUtils.getClassParameterizedType(getClass(), 0));

        var spec = RsqlUtils.createSpecFrom(entityManager, search, Optional.empty());
        // Only the id column is selected; whole entities are loaded per batch later.
        query.select(root.get("id")).where((Expression) spec.toPredicate(root, query, builder));
        return entityManager.createQuery(query).getResultList();
    }

    private void sincronizacaoInterna(final List<Long> ids, StatusRepublishDTO status) {
        List<E> entidades = repository.findByIdIn(ids);

        // Same formula as in sincronizar, so progress is pushed every qtdLote entities.
        final int qtdLote = gerarQuantidadeTotalDoLote(status);

        entidades.forEach(entidade -> {
            final var foundStatus = getRedisStatus(status.getKey());
            // The cancel-key status is read for each entity and handed to the status, so a cancel
            // request shows up in progress mid-batch while the loop goes on.
            status.executar(foundStatus);
            try {
                this.service.internalReplicate(entidade);
                // The flush sends the replicated changes to the database now, so a database error
                // lands in the catch below before any event is published.
                entityManager.flush();

                this.publisher.ifAvailable(publish -> publish.publish(
                    OutboxActions.valueOf(CrudSavingStatus.UPDATED.name()), entidade.convertToEvent().setIsLoteTrue()
                ));
            } catch (Exception ex) {
                log.error(ex.getMessage(), ex);
                // The failure is recorded with the entity id and pushed at once, then rethrown
                // wrapped. The rethrow leaves the loop, so the rest of the batch is not processed.
                status.handleErro(ex, entidade.getId(), foundStatus);
                this.handleCommunication(status);
                throw new NoRollbackForException(ex.getMessage(), ex);
            }
            status.incrementAndGet();

            // Modulo check on the running count: with qtdLote 3, pushes happen after the 3rd, 6th
            // and 9th entity.
            if (status.getQuantidadeExecutada().intValue() % qtdLote == 0) {
                handleCommunication(status);
            }
        });
    }

    private StatusPublishEnum getRedisStatus(final String key) {
        final Optional<StatusRepublishDTO> statusRepublishDTO = Optional.ofNullable(redisTemplate.opsForValue().get(key + SincronizarConstants.CANCELADO));
        return statusRepublishDTO.isPresent() ? statusRepublishDTO.get().getStatus() : StatusPublishEnum.EXECUTANDO;
    }

    private void handleCommunication(StatusRepublishDTO status) {
        this.handleRedis(status);
        this.handleWebSocket(status);
    }

    private void handleRedis(final StatusRepublishDTO status) {
        // Each write resets a one-day expiry, so a stalled run's status disappears a day after its
        // last update.
        redisTemplate.opsForValue()
            .set(
                status.getKey(), status.atualizar(), TIMEOUT, TimeUnit.DAYS
            );
    }

    private TopicSocketDTO buildTopic(final ExchangesEnum exchange) {
        return TopicSocketDTO.builder()
            .topic(createKey(exchange.getNome()))
            .build();
    }

    /**
     * SneakyThrows lets Jackson's checked serialization exception escape unchecked.
     */
    @SneakyThrows
    private void handleWebSocket(StatusRepublishDTO status) {
        String jsonPayload = objectMapper.writeValueAsString(status);
        final String topic = this.buildTopic(status.getExchange()).getTopic();
        final WebSocketMessage webSocketMessage = WebSocketMessage.builder()
            .topic(topic)
            .payload(jsonPayload)
            .build();

        notificationWebSocketFeign.publish(webSocketMessage);
    }

    // 1% do total, limitado a QTD_MAX_LOTE e nunca menor que 1
    private int gerarQuantidadeTotalDoLote(final StatusRepublishDTO status) {
        final double qtdLote = status.getQuantidadeTotal().intValue() * ATUALIZACAO_RATIO;
        return Math.max(1, (int) Math.ceil(Math.min(qtdLote, QTD_MAX_LOTE)));
    }

}
