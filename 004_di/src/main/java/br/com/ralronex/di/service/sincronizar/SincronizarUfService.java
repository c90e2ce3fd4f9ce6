/*
 * Wires AbstractSincronizarService to the UF entity with Long ids and UfDTO, backed by the
 * UnidadesFederacao repository and UnidadeFederacaoService. Only the exchange constant is defined
 * here.
 */
package br.com.ralronex.di.service.sincronizar;

import br.com.ralronex.client.painel.feign.NotificationWebSocketFeign;
import br.com.ralronex.di.components.TransactionHandlerComponent;
import br.com.ralronex.di.domain.UF;
import br.com.ralronex.di.dto.StatusRepublishDTO;
import br.com.ralronex.di.dto.enums.ExchangesEnum;
import br.com.ralronex.di.repository.UnidadesFederacao;
import br.com.ralronex.di.service.UnidadeFederacaoService;
import br.com.ralronex.outbox.publisher.Publisher;
import br.com.ralronex.unico.client.dto.UfDTO;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Profile;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Limited to the cloud and test profiles. The suppression annotation silences one static-analysis
 * rule for this class and has no effect at runtime.
 */
@Service
@SuppressWarnings("squid:S110")
@Profile({"cloud", "test"})
public class SincronizarUfService extends AbstractSincronizarService<UF, Long, UfDTO> {

    // Takes the same dependency set as the other services in this package and passes it to super
    // in the base constructor's order. The ObjectProvider lets the Publisher bean be resolved
    // later rather than at construction.
    public SincronizarUfService(
            RedisTemplate<String, StatusRepublishDTO> redisTemplate,
            NotificationWebSocketFeign notificationWebSocketFeign,
            ObjectMapper objectMapper,
            UnidadesFederacao repository,
            UnidadeFederacaoService service,
            ObjectProvider<Publisher> publisher,
            EntityManager entityManager,
            TransactionHandlerComponent transactionHandlerComponent) {
        super(publisher, transactionHandlerComponent, redisTemplate, notificationWebSocketFeign, objectMapper, entityManager, repository, service);
    }

    // Reports UF_TOPIC as the UF exchange.
    @Override
    public ExchangesEnum getExchange() {
        return ExchangesEnum.UF_TOPIC;
    }

}
